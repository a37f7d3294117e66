/*
 * Holds the login screen's settings as mutable properties with defaults and no logic. Texts start
 * empty and colours start null. Of the show flags, only the email group, cancel button and
 * forgot-password link start on.
 */
package com.obvomex.baselibrary.login

import android.graphics.Bitmap
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * Texts, colours, layout and enabled features of the login screen.
 */
class AMSLoginValue {
    /** The background picture, already loaded; [backgroundImage] is its URL. */
    var backgroundBitmap: Bitmap? = null
    var backgroundImage: String = ""
    /**
     * Unlike the background URL, the logo URL may be null, which is also its default.
     */
    var appLogoImage: String? = null
    var welcomeText: String = ""
    var andText: String = ""
    var continueButtonText: String = ""
    var emailHint: String = ""
    var passwordHint: String = ""
    var newPasswordHint: String = ""
    var forgotPasswordString: String = ""
    var privacyPolicyText: String = ""
    var termsAndConditionsText: String = ""
    var tncFullText: String = ""
    /**
     * Font size and style are kept as strings; nothing here parses them.
     */
    var textFontSize: String = ""
    var textFontStyle: String = ""
    /**
     * Every error message starts empty; no fallback text is supplied here.
     */
    var emptyEmailErrorString: String = ""
    var invalidEmailErrorString: String = ""
    var emptyPasswordErrorString: String = ""
    var invalidPasswordLengthErrorMessage: String = ""
    var offlineErrorString: String = ""

    /** Minimum length of a new password; -1 for none. */
    var passwordCharacterLimit: Int = -1

    /**
     * All feature switches, from OTP to the terms link, start off.
     */
    var isOTPEnabled: Boolean = false
    var isFacebookLoginEnabled: Boolean = false
    var isGoogleLoginEnabled: Boolean = false
    var isOldTheme: Boolean = false
    var isTncEnabled: Boolean = false
    var showEmailGroup: Boolean = true
    var showOrGroup: Boolean = false
    var showSocialIcon: Boolean = false
    var showCancelButton: Boolean = true
    var showForgotPassword: Boolean = true

    /** Social login buttons stacked one above the other rather than side by side. */
    var stackStatus: Boolean = false

    /**
     * Layout starts centred, social icons circular.
     */
    var layoutPosition: AMSViewUtils.LoginLayoutPosition = AMSViewUtils.LoginLayoutPosition.CENTER
    var socialIconShape: AMSViewUtils.SocialLoginIconType = AMSViewUtils.SocialLoginIconType.CIRCLE

    /**
     * Only the button colour is an AMSColorModel; every other colour here is a single
     * AMSColorItem.
     */
    var buttonColorObject: AMSColorModel? = null
    var buttonTextColorObject: AMSColorItem? = null
    var opacityColorObject: AMSColorItem? = null
    var primaryColorObject: AMSColorItem? = null
    var primaryTextColorObject: AMSColorItem? = null
    var secondaryColorObject: AMSColorItem? = null
    var secondaryTextColorObject: AMSColorItem? = null
    var textColorObject: AMSColorItem? = null
}
