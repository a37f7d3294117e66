/*
 * Builds the appearance settings screen as a vertical LinearLayout, with an AMSTitleBar on top and
 * a ComposeView filling the rest. createAppearanceView fills both from an AMSAppearanceValue, and
 * the screen shows nothing until it is called. The selected mode is held in Compose state, so the
 * radio marks redraw when the saved mode is applied or a row is tapped. The version line first
 * shows value.version and then shows whatever AMSLanguageUtils.downloadLanguageStaticModel passes
 * to its callback.
 */
package com.obvomex.baselibrary.appearance

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The appearance picker: a title bar, one choice per colour mode (labelled by the matching item)
 * with the saved one marked, and the app version. Picking a mode and the left button are passed
 * to the given callbacks.
 */
class AMSAppearanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleBar = AMSTitleBar(context)
    private val options = ComposeView(context)
    /**
     * Snapshot state read inside the rows, so assigning it redraws the radio marks. It is null
     * until createAppearanceView runs, and then no row is marked.
     */
    private var selected by mutableStateOf<AMSColorUtils.ColorMode?>(null)

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 makes the options area take all the height the title bar
        // leaves.
        addView(options, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /**
     * Calling this again replaces the title bar listener and the whole Compose content, so the
     * latest callbacks and lists are the ones used.
     */
    fun createAppearanceView(
        value: AMSAppearanceValue,
        colorModes: List<AMSColorUtils.ColorMode>,
        items: List<String>,
        leftButtonAction: (AMSTitleBar.LeftButtonType) -> Unit,
        colorModeAction: (AMSColorUtils.ColorMode) -> Unit
    ) {
        titleBar.setLeftButton(value.titleBarLeftButton)
        titleBar.setTitleBarStaticHeading(value.titleHeading)
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = leftButtonAction(leftButton)
        })
        // Assigned before setContent so the first composition already marks the saved mode.
        selected = value.selectedAppearance
        options.setContent {
            val primary = AMSThemeColorUtils.defaultPrimaryColor
            // Remembered so that the text delivered by the callback survives recompositions
            // instead of falling back to value.version.
            var version by remember { mutableStateOf(value.version) }
            // Keyed on value.version, so the request runs on the first composition and again only
            // if that key changes.
            LaunchedEffect(value.version) {
                AMSLanguageUtils.downloadLanguageStaticModel(value.version) { version = it }
            }
            Column(Modifier.fillMaxSize().background(AMSThemeColorUtils.defaultBackgroundColor).padding(16.dp)) {
                Column(Modifier.fillMaxWidth().border(1.dp, AMSThemeColorUtils.defaultSepColor, RoundedCornerShape(8.dp))) {
                    // zip pairs modes and labels by position and stops at the shorter list. For
                    // example, 3 modes and 2 labels give 2 rows, and the third mode is never
                    // offered.
                    colorModes.zip(items).forEach { (mode, label) ->
                        Row(
                            Modifier.fillMaxWidth().clickable {
                                // The local mark moves first, whatever the callback then does with
                                // the mode.
                                selected = mode
                                colorModeAction(mode)
                            }.padding(horizontal = 16.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(label, color = primary, fontSize = 16.sp, fontFamily = AMSFontUtils.currentParagraphFont, modifier = Modifier.weight(1f))
                            // onClick is null because the whole row handles the tap, so the radio
                            // button only shows the state.
                            RadioButton(selected = mode == selected, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = primary))
                        }
                    }
                }
                // The weighted spacer takes the leftover height and pushes the version text to the
                // bottom.
                Spacer(Modifier.weight(1f))
                Text(
                    version, color = AMSThemeColorUtils.defaultSecondaryColor, fontSize = 12.sp,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
        }
    }
}
