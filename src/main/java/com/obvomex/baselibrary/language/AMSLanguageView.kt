/*
 * Builds the language picker as a vertical layout of a title bar over a Compose list.
 * createLanguageView copies settings from an AMSLanguageValue into the title bar and into a state
 * field holding the marked language, then fills the list. That state drives the radio buttons, so
 * writes from taps or from the listener's callbacks redraw them. The listener is read from the
 * value at each event, not captured once.
 */
package com.obvomex.baselibrary.language

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.app1.utililty.Utils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The language picker: a title bar and the app's languages by English name with their own name,
 * the current one chosen. Picking another asks the [AMSLanguageListener] to confirm; the choice
 * stays marked once confirmed and returns to the current one when the confirmation is dismissed.
 */
class AMSLanguageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleBar = AMSTitleBar(context)
    private val list = ComposeView(context)
    private var selected by mutableStateOf("")

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 makes the list fill whatever height the title bar leaves.
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun createLanguageView(value: AMSLanguageValue) {
        // A null button from the Java value becomes NONE here, though the value itself defaults to
        // BACK.
        titleBar.setLeftButton(value.titleBarLeftButton ?: AMSTitleBar.LeftButtonType.NONE)
        titleBar.setTitleBarStaticHeading(value.titleHeading ?: "")
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                value.languageListener?.onLeftButtonClicked(leftButton)
            }
        })
        // Each call resets the mark to the value's language; null or a name not in the list leaves
        // no row marked.
        selected = value.selectedLanguage ?: ""
        // The sort uses case-sensitive string order, so names starting in upper case come before
        // lower-case ones.
        val languages = Utils.getAllLanguages().sortedBy { it.name }
        list.setContent {
            val primary = AMSThemeColorUtils.defaultPrimaryColor
            LazyColumn(Modifier.fillMaxSize().background(AMSThemeColorUtils.defaultBackgroundColor)) {
                items(languages) { language ->
                    Row(
                        Modifier.fillMaxWidth().clickable {
                            // Tapping the row already marked asks nothing of the listener.
                            if (language.name == selected) return@clickable
                            // The old mark is kept so the dismiss callback can restore it.
                            // Example: with English marked, a tap on French marks French at once;
                            // dismiss sets English back, and confirm keeps French. With no
                            // listener, French stays marked.
                            val previous = selected
                            selected = language.name
                            value.languageListener?.onLanguageSelected(
                                language.name, language.code, language.title,
                                { selected = previous },
                                { selected = language.name }
                            )
                        }.padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(language.name, color = primary, fontSize = 16.sp, fontFamily = AMSFontUtils.currentParagraphFont)
                            Text(language.title, color = AMSThemeColorUtils.defaultSecondaryColor, fontSize = 13.sp)
                        }
                        // onClick is null, so taps go to the row's clickable and the button only
                        // shows the state.
                        RadioButton(
                            selected = language.name == selected, onClick = null,
                            colors = RadioButtonDefaults.colors(selectedColor = primary)
                        )
                    }
                    // A 1 dp separator follows every row, the last one included.
                    Box(
                        Modifier.fillMaxWidth().height(1.dp).background(AMSThemeColorUtils.defaultSepColor)
                    )
                }
            }
        }
    }
}
