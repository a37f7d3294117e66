package com.obvomex.baselibrary.language

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import java.util.Locale

/**
 * Language picker: the languages the device knows, each in its own name and in English, the
 * selected one marked. A tap asks the listener to confirm the change; it stays selected only once
 * confirmed.
 */
class AMSLanguageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    private var value: AMSLanguageValue? = null
    private var selected by mutableStateOf("")
    private val languages = Locale.getAvailableLocales().map { it.language }.filter { it.isNotEmpty() }.distinct()
        .map { Locale(it) }.sortedBy { it.getDisplayLanguage(Locale.ENGLISH) }

    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
        addView(titleBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(ComposeView(context).apply {
            setContent {
                LazyColumn {
                    items(languages) { locale ->
                        val code = locale.language
                        val pick: () -> Unit = {
                            val previous = selected
                            selected = code
                            value?.languageListener?.onLanguageSelected(
                                locale.getDisplayLanguage(Locale.ENGLISH), code, locale.getDisplayLanguage(locale),
                                { selected = previous }, { selected = code })
                        }
                        Row(Modifier.fillMaxWidth().clickable(onClick = pick).padding(horizontal = 16.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            Text(locale.getDisplayLanguage(locale), color = AMSThemeColorUtils.defaultPrimaryColor, fontSize = 15.sp,
                                fontFamily = AMSFontUtils.currentParagraphFont, modifier = Modifier.weight(1f))
                            RadioButton(code == selected, onClick = pick,
                                colors = RadioButtonDefaults.colors(selectedColor = AMSThemeColorUtils.defaultPrimaryColor))
                        }
                    }
                }
            }
        }, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                value?.languageListener?.onLeftButtonClicked(leftButton)
            }
        })
    }

    fun createLanguageView(value: AMSLanguageValue) {
        this.value = value
        selected = value.selectedLanguage?.substringBefore("-") ?: ""
        value.titleBarLeftButton?.let { titleBar.setLeftButton(it) }
        titleBar.setTitleBarHeading(value.titleHeading ?: "")
    }
}
