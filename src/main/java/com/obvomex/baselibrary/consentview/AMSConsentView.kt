/*
 * Draws the consent screen in Compose from an AMSConsentViewValue held in Compose state: nothing
 * appears until openConsentScreen stores one, and storing another redraws it. The listener is a
 * plain field read at tap time, so it may be set before or after opening. Text and button colours
 * come from hex strings through hexToComposeColor, each with its own fallback.
 */
package com.obvomex.baselibrary.consentview

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.obvomex.baselibrary.composeview.hexToComposeColor
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils

/**
 * The consent screen shown before the app starts: a background image, the heading and text, an
 * accept button and a close link, aligned as configured. The two taps go to the
 * [AMSConsentViewListener].
 */
class AMSConsentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private var listener: AMSConsentViewListener? = null
    private var value by mutableStateOf<AMSConsentViewValue?>(null)

    fun openConsentScreen(value: AMSConsentViewValue) {
        this.value = value
    }

    fun setConsentListener(listener: AMSConsentViewListener) {
        // Not Compose state: a later listener takes effect on the next tap without redrawing.
        this.listener = listener
    }

    @Composable
    override fun Content() {
        // With no value yet the composition is empty.
        val config = value ?: return
        // Case-insensitive: "left" or "start" gives start, "right" or "end" gives end, anything
        // else, including null or "center", centres. E.g. "RIGHT" lowercases to "right" and aligns
        // the column and the texts to the end.
        val (horizontal, textAlign) = when (config.alignment?.lowercase()) {
            "left", "start" -> Alignment.Start to TextAlign.Start
            "right", "end" -> Alignment.End to TextAlign.End
            else -> Alignment.CenterHorizontally to TextAlign.Center
        }
        // An empty or unparsable hex falls back to black here and dark grey below; the alpha is
        // clamped to 0 to 1.
        val primary = hexToComposeColor(config.primaryTextColor, config.primaryTextColorAlpha, Color.Black)
        val secondary = hexToComposeColor(config.secondaryTextColor, config.secondaryTextColorAlpha, Color.DarkGray)
        Box(Modifier.fillMaxSize().background(Color.White)) {
            // A null or empty URL leaves the plain white box.
            if (!config.background.isNullOrEmpty()) {
                AsyncImage(config.background, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            // Spacing with CenterVertically centres the group when it is shorter than the screen,
            // and the scroll lets a long description overflow; padding after the scroll moves with
            // the content.
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = horizontal
            ) {
                Text(
                    config.consentHeading ?: "", color = primary, fontSize = 24.sp, fontWeight = FontWeight.Bold,
                    textAlign = textAlign, fontFamily = AMSFontUtils.currentHeadingFont
                )
                Text(
                    config.consentDescription ?: "", color = secondary, fontSize = 15.sp,
                    textAlign = textAlign, fontFamily = AMSFontUtils.currentParagraphFont
                )
                // Clip comes before background and clickable so both the colour and the touch
                // ripple follow the theme's button shape.
                Box(
                    Modifier.fillMaxWidth().clip(AMSIconUtils.buttonShape)
                        .background(hexToComposeColor(config.buttonBackgroundColor, config.buttonBackgroundColorAlpha, Color.Black))
                        .clickable { listener?.onAcceptBtnClick() }.padding(14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        config.acceptButtonText ?: "", fontSize = 16.sp, fontFamily = AMSFontUtils.currentParagraphFont,
                        color = hexToComposeColor(config.buttonTextColor, config.buttonTextColorAlpha, Color.White)
                    )
                }
                // Padding after clickable widens the close link's touch area by 8dp on each side.
                Text(
                    config.closeButtonText ?: "", color = primary, fontSize = 15.sp, fontFamily = AMSFontUtils.currentParagraphFont,
                    modifier = Modifier.clickable { listener?.onCloseBtnClick() }.padding(8.dp)
                )
            }
        }
    }
}
