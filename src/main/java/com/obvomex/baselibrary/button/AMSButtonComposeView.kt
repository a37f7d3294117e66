/*
 * Draws a full-width themed button in Compose; its label and enabled flag are Compose state, so
 * createButtonView and setEnabled redraw it in place. A tap calls performClick, so callers attach
 * an ordinary View click listener, which a disabled button never receives.
 */
package com.obvomex.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The theme's action button: the given text on the theme's button colour, shape and font. A tap
 * is delivered to the view's own click listener; a disabled view is drawn faded and ignores taps.
 */
class AMSButtonComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Stays false while the superclass constructor runs, since an overridden setEnabled can be
     * reached before this class's properties, and so the state holders below, exist; init sets it
     * once they do.
     */
    private var ready = false
    private var text by mutableStateOf("")
    private var enabledState by mutableStateOf(true)

    init {
        ready = true
        // Carries the enabled flag settled during construction into state.
        enabledState = isEnabled
    }

    fun createButtonView(value: AMSButtonComposeValue) {
        text = value.buttonText
    }

    fun createButtonView(text: String) {
        this.text = text
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The state write recomposes: faded and untappable when false.
        if (ready) enabledState = enabled
    }

    @Composable
    override fun Content() {
        val shape = AMSIconUtils.buttonShape
        // Uses the theme's button font resource only when its id is non-zero and dynamic fonts are
        // off; an id of 0, or dynamic fonts, falls back to the current paragraph font.
        val font = AMSColorUtils.buttonTextFont.takeIf { it != 0 && !AMSFontUtils.hasDynamicFonts }
            ?.let { FontFamily(Font(it)) } ?: AMSFontUtils.currentParagraphFont
        // Modifier order matters: clip comes before background so the colour takes the button
        // shape, and clickable comes before padding so the padded area is tappable too.
        Box(
            Modifier.fillMaxWidth().heightIn(min = 48.dp).alpha(if (enabledState) 1f else 0.5f).clip(shape)
                .background(AMSComposeViewUtils.getComposeBackgroundColor(AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)))
                .clickable(enabled = enabledState) { performClick() }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text,
                color = AMSThemeColorUtils.getButtonTextColor(AMSColorUtils.buttonCustomTextColor?.colorList?.firstOrNull()),
                fontSize = AMSColorUtils.buttonTextSize.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = font
            )
        }
    }
}
