package com.obvomex.baselibrary.changePassword

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Texts, rules and the listener of the change-password screen.
 */
class AMSChangePasswordValue {
    var listener: AMSChangePasswordListener? = null
    var titleBarHeading: String = ""
    var oldPasswordLabel: String = ""
    var oldPasswordError: String = ""
    var newPasswordLabel: String = ""
    var newPasswordEmptyError: String = ""
    var invalidPasswordLength: String = ""
    var sameCurrentNewPasswordError: String = ""
    var reenterNewPasswordLabel: String = ""
    var reenterNewPasswordEmptyError: String = ""
    var passwordNotMatchingError: String = ""
    var continueBtnText: String = ""

    /** Minimum length of the new password; -1 for none. */
    var passwordCharacterLimit: Int = -1

    /** While false, the continue button does nothing. */
    var btnEnabled: Boolean = true

    /** Message under an empty new password. */
    val newPasswordError: String get() = newPasswordEmptyError

    /** Message under a re-entered password that does not match the new one. */
    val confirmMatchError: String get() = passwordNotMatchingError

    /** The continue button with the three passwords: passed to the listener. */
    var continueBtnClicked: (String, String, String) -> Unit = { current, new, reentered ->
        listener?.performChangePassword(current, new, reentered)
    }

    /** The title bar's back button: passed to the listener. */
    var backClicked: () -> Unit = {
        listener?.onTitleBarLeftButtonClick(AMSTitleBar.LeftButtonType.BACK)
    }
}
