/*
 * Builds the settings screen as a vertical LinearLayout, with an AMSTitleBar on top and a
 * ComposeView below it that draws the rows. Each setter writes one piece of snapshot state, and
 * the Compose rows recompose to show or hide themselves. Taps on the rows and the title bar's left
 * button are forwarded to the AMSSettingsListener set by the caller. The rows always appear in the
 * same order, whatever order the setters are called in.
 */
package com.obvomex.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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

/**
 * Settings screen built from rows the caller enables: notifications (with a switch), sites,
 * chat, language, terms and account deletion. Each tap goes to the settings listener.
 */
class AMSSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The listener is read at tap time, so it may be set before or after the rows appear.
     */
    private var listener: AMSSettingsListener? = null
    private val titleBar = AMSTitleBar(context)
    /**
     * notification controls whether the row is shown; notificationOn controls the switch position
     * only.
     */
    private var notification by mutableStateOf(false)
    private var notificationOn by mutableStateOf(false)
    /**
     * For these rows, null hides the row and any string is its label (chat, sites) or shown value
     * (language).
     */
    private var multisite by mutableStateOf<String?>(null)
    private var mergeName by mutableStateOf("")
    private var chat by mutableStateOf<String?>(null)
    private var language by mutableStateOf<String?>(null)
    private var terms by mutableStateOf(false)
    private var deleteAccount by mutableStateOf(false)

    /**
     * The title bar takes its natural height, and the ComposeView has height 0 with weight 1 so it
     * fills the rest of the screen.
     */
    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.settingsBackColor.toArgb())
        addView(titleBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(ComposeView(context).apply { setContent { Rows() } },
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // Only the left button is forwarded, and only once a settings listener is set.
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                listener?.onLeftButtonClicked(leftButton)
            }
        })
    }

    @Composable
    private fun SettingRow(label: String, value: String = "", onClick: () -> Unit, trailing: @Composable () -> Unit = {}) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(label, color = AMSThemeColorUtils.settingsTextColor, fontSize = 15.sp, fontFamily = AMSFontUtils.currentParagraphFont)
                if (value.isNotEmpty()) Text(value, color = AMSThemeColorUtils.settingsText2Color, fontSize = 13.sp)
            }
            trailing()
        }
    }

    @Composable
    private fun Rows() {
        Column {
            // The row and the switch both call the same method. The switch does not move on its
            // own; its position changes only through setNotificationSwitch.
            if (notification) SettingRow("Notifications", onClick = { listener?.onPushNotificationClicked() }) {
                Switch(notificationOn, onCheckedChange = { listener?.onPushNotificationClicked() },
                    colors = SwitchDefaults.colors(checkedThumbColor = AMSThemeColorUtils.settingsTextColor))
            }
            // The sites row shows the merged app name under its label; an empty name shows no
            // second line.
            multisite?.let { SettingRow(it, mergeName, onClick = { listener?.onMultiSiteClicked() }) }
            chat?.let { SettingRow(it, onClick = { listener?.onChatClicked() }) }
            // An enabled row with an empty language string shows just "Language".
            language?.let { SettingRow("Language", it, onClick = { listener?.onLanguageClicked() }) }
            if (terms) SettingRow("Terms & Conditions", onClick = { listener?.onTermsConditionsClicked() })
            if (deleteAccount) SettingRow("Delete account", onClick = { listener?.onDeleteAccountClicked() })
        }
    }

    fun setSettingListener(listener: AMSSettingsListener) {
        this.listener = listener
    }

    fun setLeftButton(leftButton: AMSTitleBar.LeftButtonType) {
        titleBar.setLeftButton(leftButton)
    }

    fun setTitleHeading(heading: String) {
        titleBar.setTitleBarHeading(heading)
    }

    fun setMergeAppName(name: String) {
        mergeName = name
    }

    fun enableNotification(enable: Boolean) {
        notification = enable
    }

    fun setNotificationSwitch(isOn: Boolean) {
        notificationOn = isOn
    }

    /** The sites row, labelled [label]; it shows the merged app's name. */
    fun enableMultisite(enable: Boolean, label: String = "Sites") {
        // Disabling sets the state to null, which hides the row; enabling shows it with the given
        // label.
        multisite = label.takeIf { enable }
    }

    fun enableChat(enable: Boolean, label: String = "Chat") {
        chat = label.takeIf { enable }
    }

    /** The language row showing the current [language]. */
    fun enableLanguage(enable: Boolean, language: String = "") {
        // When disabled, the language is dropped along with the row.
        this.language = language.takeIf { enable }
    }

    fun enableTerms(enable: Boolean) {
        terms = enable
    }

    fun enableDeleteAccount(enable: Boolean) {
        deleteAccount = enable
    }
}
