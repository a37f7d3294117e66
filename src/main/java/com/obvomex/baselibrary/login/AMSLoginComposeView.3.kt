package com.obvomex.baselibrary.login

import android.content.Context
import android.widget.RelativeLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * Hosts the Compose login buttons inside a classic Android view.
 */
class AMSLoginComposeView @JvmOverloads constructor(
    context: Context
) : RelativeLayout(context) {

    /**
     * Defaults are a black fill with white text and white border. Both button variants draw with
     * these values.
     */
    private var googleBackColor: Color = Color(0xff000000)
    private var googleTextColor: Color = Color(0xffffffff)
    private var borderColor: Color = Color(0xffffffff)

    enum class SOCIAL_LOGIN {
        GOOGLE,
        FACEBOOK
    }

    /**
     * Draws one social login button. With needText false it shows only the icon; otherwise it
     * shows the icon and text across the full width.
     */
    @Composable
    fun CreateButton(
        imgId: Int, text: String, shape: Shape, buttonType: SOCIAL_LOGIN,
        needText: Boolean, type: AMSViewUtils.SocialLoginIconType, isStacked: Boolean = false
    ) {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            // clip comes before clickable, so the press ripple stays inside the shape. Bottom
            // padding is always 10dp; the 10dp top padding is added only when isStacked.
            Column(
                modifier = Modifier
                    .padding(start = 0.dp, top = if (isStacked) 10.dp else 0.dp, end = 0.dp, bottom = 10.dp)
                    .clip(shape)
                    .align(alignment = Alignment.CenterHorizontally)
                    .clickable(
                        onClick = buttonClickAction(buttonType, this@AMSLoginComposeView)
                    ),
                verticalArrangement = Arrangement.Top
            ) {
                if (!needText) {
                    // Icon only; rectangle and oval icons get a wider box
                    var height = 50.dp
                    var width = 50.dp
                    // Wide shapes get 98dp so the icon is not squeezed; every other type stays a
                    // 50dp square.
                    if (type == AMSViewUtils.SocialLoginIconType.RECTANGLE || type == AMSViewUtils.SocialLoginIconType.OVAL) {
                        height = 50.dp
                        width = 98.dp
                    }
                    Box(
                        modifier = Modifier
                            .border(width = 1.dp, color = borderColor, shape = shape)
                            .background(googleBackColor, shape = shape)
                            .clip(shape)
                    ) {
                        // size is applied before padding, so the 16dp inset comes out of that box.
                        // A 50x50 box leaves an 18x18 icon, and a 98x50 box leaves 66x18.
                        Image(
                            painter = painterResource(id = imgId),
                            contentDescription = "",
                            modifier = Modifier
                                .size(width, height)
                                .padding(16.dp)
                        )
                    }
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(width = 1.dp, color = borderColor, shape = shape)
                            .background(googleBackColor, shape = shape)
                            .align(alignment = Alignment.CenterHorizontally)
                            .clip(shape),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 55dp image height sets the row height, and the text is centred
                        // against it.
                        Row(
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Icon followed by the button text
                            Image(
                                modifier = Modifier.size(20.dp, 55.dp),
                                painter = painterResource(id = imgId),
                                contentDescription = ""
                            )
                            Text(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(
                                        start = 7.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    )
                                    .align(alignment = Alignment.CenterVertically),
                                text = text,
                                color = googleTextColor,
                                fontFamily = dynamicFontFamily
                            )
                        }
                    }
                }
            }
        }
    }
}
