package com.obvomex.baselibrary.login

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

// The constructors set up the login colours, the Outfit font family and the text styles,
// then hand over to the view setup.
class AMSLoginComposeView : RelativeLayout {

    internal var loginListener: AMSLoginListener? = null

    private lateinit var btnBackgroundColor: Brush
    /**
     * These colours have no initializer and are not lateinit, so Kotlin requires every constructor
     * below to assign each one. A new colour field has to be set in all four constructors.
     */
    private var btnTextColor: Color
    private var primaryColor: Color
    private var secondaryColor: Color
    private var forgotPasswordColor: Color
    private var borderColor: Color
    private var googleTextColor: Color
    private var googleBackColor: Color
    private var loginBackColor: Color
    private var loginCloseBackColor: Color


    /**
     * Both are vals, so each constructor assigns them exactly once.
     */
    private val outfitFamily: FontFamily
    private val fontStyle: Typography

    private var appContext:Context?=null

    constructor(context: Context) : super(context) {
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getLoginButtonBackColor(
                AMSColorUtils.buttonBackgroundColor
            )
        )
        // This yields null when there is no custom button text colour or no colour list. Only the
        // first colour of the list is used, and an empty list throws at get(0).
        btnTextColor = AMSThemeColorUtils.getLoginButtonTextColor(
            AMSColorUtils.buttonCustomTextColor?.colorList?.get(0)
        )
        primaryColor = AMSThemeColorUtils.getLoginPrimaryColor(null)
        secondaryColor = AMSThemeColorUtils.getLoginSecondaryColor(null)
        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(null)
        borderColor = AMSThemeColorUtils.getLoginGoogleBorderColor()
        googleTextColor = AMSThemeColorUtils.getLoginGoogleTextColor()
        googleBackColor = AMSThemeColorUtils.getLoginGoogleBackColor()
        loginBackColor = AMSThemeColorUtils.getLoginBackgroundColor()
        loginCloseBackColor = AMSThemeColorUtils.getLoginCloseBackColor()

        outfitFamily = FontFamily(
            Font(R.font.outfit_light, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_medium, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )

        // h1 and h3 are both 16sp and differ only in weight (Normal vs Bold). h2 and h4 are both
        // 14sp Normal, with h4 also centred. h5 is the smallest at 10sp, centred.
        val h1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h2 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h3 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = dynamicFontFamily
        )

        val h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        val h5 = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        // Typography slots not named here keep their Material defaults.
        fontStyle = Typography(h1 = h1, h2 = h2, h3 = h3, h4 = h4, h5 = h5)

        // appContext and every styling field are assigned before initView, which runs last so
        // anything it reads is already set.
        this.appContext = context
        initView(context)
    }


    /**
     * This runs the same setup as the single-argument constructor. attrs is only passed on to
     * RelativeLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getLoginButtonBackColor(
                AMSColorUtils.buttonBackgroundColor
            )
        )
        btnTextColor = AMSThemeColorUtils.getLoginButtonTextColor(
            AMSColorUtils.buttonCustomTextColor?.colorList?.get(0)
        )
        primaryColor = AMSThemeColorUtils.getLoginPrimaryColor(null)
        secondaryColor = AMSThemeColorUtils.getLoginSecondaryColor(null)
        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(null)
        borderColor = AMSThemeColorUtils.getLoginGoogleBorderColor()
        googleTextColor = AMSThemeColorUtils.getLoginGoogleTextColor()
        googleBackColor = AMSThemeColorUtils.getLoginGoogleBackColor()
        loginBackColor = AMSThemeColorUtils.getLoginBackgroundColor()
        loginCloseBackColor = AMSThemeColorUtils.getLoginCloseBackColor()

        outfitFamily = FontFamily(
            Font(R.font.outfit_light, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_medium, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )

        val h1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h2 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h3 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = dynamicFontFamily
        )

        val h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        val h5 = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        fontStyle = Typography(h1 = h1, h2 = h2, h3 = h3, h4 = h4, h5 = h5)

        this.appContext = context
        initView(context)
    }

    /**
     * defStyle is only passed on to RelativeLayout. The body repeats the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getLoginButtonBackColor(
                AMSColorUtils.buttonBackgroundColor
            )
        )
        btnTextColor = AMSThemeColorUtils.getLoginButtonTextColor(
            AMSColorUtils.buttonCustomTextColor?.colorList?.get(0)
        )
        primaryColor = AMSThemeColorUtils.getLoginPrimaryColor(null)
        secondaryColor = AMSThemeColorUtils.getLoginSecondaryColor(null)
        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(null)
        borderColor = AMSThemeColorUtils.getLoginGoogleBorderColor()
        googleTextColor = AMSThemeColorUtils.getLoginGoogleTextColor()
        googleBackColor = AMSThemeColorUtils.getLoginGoogleBackColor()
        loginBackColor = AMSThemeColorUtils.getLoginBackgroundColor()
        loginCloseBackColor = AMSThemeColorUtils.getLoginCloseBackColor()

        outfitFamily = FontFamily(
            Font(R.font.outfit_light, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_medium, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )

        val h1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h2 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h3 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = dynamicFontFamily
        )

        val h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        val h5 = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        fontStyle = Typography(h1 = h1, h2 = h2, h3 = h3, h4 = h4, h5 = h5)

        this.appContext = context
        initView(context)
    }

    /**
     * This delegates to the four-argument RelativeLayout constructor, which exists only from API
     * 21 on. The body repeats the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    ) {
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getLoginButtonBackColor(
                AMSColorUtils.buttonBackgroundColor
            )
        )
        btnTextColor = AMSThemeColorUtils.getLoginButtonTextColor(
            AMSColorUtils.buttonCustomTextColor?.colorList?.get(0)
        )
        primaryColor = AMSThemeColorUtils.getLoginPrimaryColor(null)
        secondaryColor = AMSThemeColorUtils.getLoginSecondaryColor(null)
        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(null)
        borderColor = AMSThemeColorUtils.getLoginGoogleBorderColor()
        googleTextColor = AMSThemeColorUtils.getLoginGoogleTextColor()
        googleBackColor = AMSThemeColorUtils.getLoginGoogleBackColor()
        loginBackColor = AMSThemeColorUtils.getLoginBackgroundColor()
        loginCloseBackColor = AMSThemeColorUtils.getLoginCloseBackColor()
        outfitFamily = FontFamily(
            Font(R.font.outfit_light, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_medium, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )

        val h1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h2 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h3 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = dynamicFontFamily
        )

        val h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        val h5 = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        fontStyle = Typography(h1 = h1, h2 = h2, h3 = h3, h4 = h4, h5 = h5)
        this.appContext = context
        initView(context)
    }

    /**
     * These are declared after the constructors, but Kotlin runs property initializers before any
     * secondary constructor body. So these fields already hold their defaults when initView is
     * called.
     */
    private var composeView: ComposeView? = null
    private var emailText = ""
    private var passwordText = ""
    private var isError = false
    private var isErrorEmail = false
    private var isErrorPassword = false
    private var isErrorText = ""
    private var isAccountVerified = false
    private var isNewAccount = false
    var amsLoginValue: AMSLoginValue? = null
    private var shouldResetOTP = false

}
