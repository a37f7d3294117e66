package com.obvomex.baselibrary.floatingIcon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * The floating round button of the Compose screens: [drawableResId] on a [backgroundColor] circle,
 * with [lable] under it when [showImgText] is set and there is a label. [isMarginRequire] keeps it
 * clear of the screen edges. A tap calls [onItemClick].
 */
@Composable
fun AMSFloatingComposeView(
    lable: String,
    @DrawableRes drawableResId: Int,
    showImgText: Boolean,
    isMarginRequire: Boolean,
    backgroundColor: Brush,
    onItemClick: () -> Unit
) {
    Column(
        Modifier.padding(if (isMarginRequire) 16.dp else 0.dp).clickable(onClick = onItemClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(drawableResId),
            contentDescription = lable.ifEmpty { null },
            modifier = Modifier.size(56.dp).clip(CircleShape).background(backgroundColor).padding(14.dp)
        )
        if (showImgText && lable.isNotEmpty()) {
            Text(lable, fontSize = 12.sp, fontFamily = AMSFontUtils.currentParagraphFont, modifier = Modifier.padding(top = 4.dp))
        }
    }
}
