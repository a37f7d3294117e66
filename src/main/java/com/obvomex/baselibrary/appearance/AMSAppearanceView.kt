package com.obvomex.baselibrary.appearance

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/** Colour-mode picker: one row per mode with its label, the selected one marked, and the version. */
class AMSAppearanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    private val content = ComposeView(context)
    private var selected by mutableStateOf<AMSColorUtils.ColorMode?>(null)

    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
        addView(titleBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(content, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /** [modes] and [labels] pair by index; a tap selects the mode and hands it to [onModeSelected]. */
    fun createAppearanceView(
        value: AMSAppearanceValue, modes: List<AMSColorUtils.ColorMode>, labels: List<String>,
        onLeftButton: (AMSTitleBar.LeftButtonType) -> Unit, onModeSelected: (AMSColorUtils.ColorMode) -> Unit
    ) {
        selected = value.selectedAppearance
        value.titleBarLeftButton?.let { titleBar.setLeftButton(it) }
        titleBar.setTitleBarHeading(value.titleHeading ?: "")
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = onLeftButton(leftButton)
        })
        content.setContent {
            Column {
                modes.zip(labels).forEach { (mode, label) ->
                    val pick = { selected = mode; onModeSelected(mode) }
                    Row(Modifier.fillMaxWidth().clickable(onClick = pick).padding(horizontal = 16.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        Text(label, color = AMSThemeColorUtils.defaultPrimaryColor, fontSize = 15.sp,
                            fontFamily = AMSFontUtils.currentParagraphFont, modifier = Modifier.weight(1f))
                        RadioButton(mode == selected, onClick = pick,
                            colors = RadioButtonDefaults.colors(selectedColor = AMSThemeColorUtils.defaultPrimaryColor))
                    }
                }
                Text(value.version ?: "", color = AMSThemeColorUtils.defaultSecondaryColor, fontSize = 12.sp,
                    modifier = Modifier.padding(16.dp))
            }
        }
    }
}
