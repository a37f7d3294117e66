package com.obvomex.baselibrary.changePassword

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Actions of the change-password screen.
 */
interface AMSChangePasswordListener {
    /** The three passwords, once they passed the screen's checks. */
    fun performChangePassword(currentPassword: String, newPassword: String, reenterNewPassword: String)

    fun onTitleBarLeftButtonClick(buttonType: AMSTitleBar.LeftButtonType)
}
