package com.obvomex.baselibrary.login

import android.widget.RelativeLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils

class AMSLoginComposeView: RelativeLayout {

    private var isAccountVerified = false

    private var isNewAccount = false

    private var isErrorEmail = false

    private var isErrorPassword = false

    /**
     * One message field is shared by the email, password and OTP errors, so the most recent error
     * overwrites it.
     */
    private var isErrorText = ""

    var amsLoginValue: AMSLoginValue? = null

    private var loginListener: AMSLoginListener? = null

    var btnBackgroundColor: Brush = SolidColor(Color.Unspecified)

    var btnTextColor: Color = Color.Unspecified

    var primaryColor: Color = Color.Unspecified

    var secondaryColor: Color = Color.Unspecified

    var forgotPasswordColor: Color = Color.Unspecified

    var borderColor: Color = Color.Unspecified

    var googleTextColor: Color = Color.Unspecified

    var googleBackColor: Color = Color.Unspecified

    var loginBackColor: Color = Color.Unspecified

    var loginCloseBackColor: Color = Color.Unspecified

    @OptIn(ExperimentalTextApi::class)
    val outfitFamily = FontFamily(
        Font(R.font.outfit_thin, FontWeight.Thin),
        Font(R.font.outfit_extra_light, FontWeight.ExtraLight),
        Font(R.font.outfit_light, FontWeight.Light),
        Font(R.font.outfit_regular, FontWeight.Normal),
        Font(R.font.outfit_medium, FontWeight.Medium),
        Font(R.font.outfit_semi_bold, FontWeight.SemiBold),
        Font(R.font.outfit_bold, FontWeight.Bold),
        Font(R.font.outfit_extra_bold, FontWeight.ExtraBold),
        Font(R.font.outfit_black, FontWeight.Black),
        Font(R.font.outfit_bold, FontWeight.Bold, variationSettings = FontVariation.Settings(
            FontVariation.weight(570))),
    )

    /**
     * Only body1, subtitle1 and caption get the outfit family; other text styles keep their
     * defaults.
     */
    val fontStyle = Typography(
        body1 = TextStyle(fontFamily = outfitFamily),
        subtitle1 = TextStyle(fontFamily = outfitFamily),
        caption = TextStyle(fontFamily = outfitFamily)
    )

    /**
     * Both branches apply the caller's modifier to a fresh width modifier: fill the width when the
     * condition holds, otherwise wrap the content.
     */
    fun Modifier.conditional(
        condition: Boolean,
        modifier: (Modifier) -> Modifier
    ): Modifier {
        // The width modifier is chained after the receiver, so earlier modifiers in the chain
        // still take effect.
        return if (condition) {
            then(modifier(Modifier.fillMaxWidth()))
        } else {
            then(modifier(Modifier.wrapContentWidth()))
        }
    }

    fun displayInlineError(errorMessage: String) {
        isErrorPassword = true
        // The error text is filled in from the callback, while the password error flag is set at
        // once.
        AMSLanguageUtils.downloadLanguageStaticModel(errorMessage) {
            isErrorText = it
        }
        callComposeView()
    }

    fun displayInvalidOTPError(errorMessage: String) {
        isErrorPassword = true
        AMSLanguageUtils.downloadLanguageStaticModel(errorMessage) {
            isErrorText = it
        }
        callComposeView()
    }

    fun onEmailVerified(isNewUser: Boolean) {
        isAccountVerified = true
        isNewAccount = isNewUser

        callComposeView()

    }

    fun onErrorDisplay() {
        isErrorEmail = true
        // With no login settings yet, an empty string is passed in place of the invalid email
        // message.
        AMSLanguageUtils.downloadLanguageStaticModel(amsLoginValue?.invalidEmailErrorString ?: "") {
            isErrorText = it
        }
        callComposeView()

    }

    // Helper function to get dynamic font family or fallback to outfit
    fun getDynamicFontFamily(): FontFamily {
        // Get the current paragraph font from AMSFontUtils
        val hasDynamicFonts = AMSFontUtils.hasDynamicFonts
        var currentFont = AMSFontUtils.getCurrentParagraphFont()

        // Log for debugging
        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] 🔍 hasDynamicFonts: $hasDynamicFonts")
        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] 📝 currentFont: ${currentFont?.toString() ?: "null"}")

        // Check if dynamic font is available and valid
        if (hasDynamicFonts && currentFont != null) {
            CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] ✅ Using dynamic fonts")
            return currentFont
        }

        // Fallback to default outfit font
        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] \u2139\ufe0f Using fallback outfit fonts")
        return outfitFamily
    }

    fun openLoginScreen(loginSettings: AMSLoginValue) {
        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] 🚀 === openLoginScreen called ===")
        // The settings are stored before the view is redrawn.
        amsLoginValue = loginSettings

        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] 📱 Calling callComposeView")
        callComposeView()
    }

    fun openTnC() {
        // Nothing happens when no listener has been set.
        loginListener?.let { listener ->
            loginListener?.openTnc()
        }
    }

    // Refreshes the login view
    public fun refreshLoginView() {
        callComposeView()
    }

    /**
     * A later call replaces the earlier listener.
     */
    fun setListener(listener: AMSLoginListener) {
        loginListener = listener
    }

    public enum class SOCIAL_LOGIN {
        GOOGLE,
        FACEBOOK
    }
}
