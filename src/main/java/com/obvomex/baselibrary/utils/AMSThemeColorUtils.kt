/*
 * Maps each screen element to a colour or picture at the moment it is read. The private Role
 * palette holds a light and a dark ARGB value per role, and color() picks one by asking
 * AMSColorUtils for the current mode on every call. Nothing is cached, so a mode switch shows on
 * the next read. Element colours go through configured(), configuredBackground() or the button
 * chain buttonBack()/buttonText(), which fall back to palette roles when the app configuration
 * gives nothing usable. The many public getters are thin aliases over these helpers, and several
 * come as a property and a get-function that return the same value.
 */
package com.obvomex.baselibrary.utils

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * The colours and pictures each screen is drawn with. Every screen colour belongs to a role of the
 * theme palette (background, boxes, borders, text ...), which has a light and a dark variant picked
 * by [AMSColorUtils]'s colour mode. Colours the app configuration sets for a screen element are
 * used in light mode; in dark mode the dark palette wins so that text stays readable. Buttons keep
 * the configured button colours in both modes.
 */
object AMSThemeColorUtils {

    /**
     * Each constant stores two ARGB values as Long, which Color(Long) reads as 0xAARRGGBB, so
     * every palette colour is fully opaque. Roles stay separate even where their values match:
     * PRIMARY, REVERSE and ICON hold the same pair, so retuning one leaves the others alone.
     */
    private enum class Role(val light: Long, val dark: Long) {
        BACK(0xFFFFFFFF, 0xFF121212),
        SURFACE(0xFFFFFFFF, 0xFF1E1E1E),
        BOX(0xFFF8F8F8, 0xFF1E1E1E),
        PRIMARY(0xFF333333, 0xFFFFFFFF),
        /**
         * SECONDARY and SECONDARY2 swap their two greys between modes. SECONDARY2 is the lighter
         * 0xFFA1A1A1 in light mode and the darker 0xFF6F6F6F in dark mode, so it stays the fainter
         * of the two on either background.
         */
        SECONDARY(0xFF6F6F6F, 0xFFA1A1A1),
        SECONDARY2(0xFFA1A1A1, 0xFF6F6F6F),
        REVERSE(0xFF333333, 0xFFFFFFFF),
        BORDER(0xFFE3E3E3, 0xFF2E2E2E),
        SEPARATOR(0xFFEEEEEE, 0xFF2A2A2A),
        ICON(0xFF333333, 0xFFFFFFFF),
        ARROW(0xFFA1A1A1, 0xFF6F6F6F),
        SHIMMER(0xFFE6E6E6, 0xFF2C2C2C),
        SHIMMER_BACK(0xFFFFFFFF, 0xFF121212),
        SHIMMER_BOX(0xFFF2F2F2, 0xFF1E1E1E),
        GREEN(0xFF00AB56, 0xFF00C864),
        RED(0xFFEA5455, 0xFFFF6B6C)
    }

    /**
     * Every colour decision in this object goes through here, so the mode is whatever
     * AMSColorUtils reports at the time of the read.
     */
    private fun isDark(): Boolean = AMSColorUtils.isDarkMode()

    private fun color(role: Role): Color = Color(if (isDark()) role.dark else role.light)

    /**
     * Gives the role as a six-digit CSS hex with the alpha byte masked off. For example, dark
     * PRIMARY 0xFFFFFFFF becomes "#FFFFFF" and light 0xFF333333 becomes "#333333".
     */
    private fun hexOf(role: Role): String {
        val argb = if (isDark()) role.dark else role.light
        return String.format("#%06X", argb and 0xFFFFFF)
    }

    /**
     * True only when the model exists, has a list, and at least one entry has a non-empty hex; a
     * null model, a null list or all-empty entries give false.
     */
    private fun hasColors(model: AMSColorModel?): Boolean =
        model?.colorList?.any { !it.hex.isNullOrEmpty() } == true

    /**
     * Takes the first entry with a non-empty hex; if that entry fails to parse, the result is null
     * and later entries are not tried.
     */
    private fun firstColor(model: AMSColorModel?): Color? =
        model?.colorList?.firstOrNull { !it.hex.isNullOrEmpty() }?.let { colorOf(it) }

    /**
     * Conversion is left to AMSComposeViewUtils.toColor. Only IllegalArgumentException is turned
     * into null; any other exception reaches the caller.
     */
    private fun colorOf(item: AMSColorItem?): Color? {
        if (item?.hex.isNullOrEmpty()) return null
        return try {
            // item is non-null here, because a null item makes item?.hex null and returns above.
            AMSComposeViewUtils.toColor(item!!)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Normalises the text with AMSComposeViewUtils.normalizeHex before
     * android.graphics.Color.parseColor, which throws IllegalArgumentException on text it cannot
     * read; that case gives null.
     */
    private fun colorOf(hex: String?): Color? {
        if (hex.isNullOrEmpty()) return null
        return try {
            Color(android.graphics.Color.parseColor(AMSComposeViewUtils.normalizeHex(hex)))
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Wraps one colour as a single-entry NORMAL model with angle 0, the shape the background
     * helpers return. The hex drops alpha, so alpha is carried in item.alpha; for example, dark
     * SURFACE 0xFF1E1E1E gives hex "#1E1E1E" and alpha 1.0.
     */
    private fun solid(color: Color): AMSColorModel {
        val item = AMSColorItem()
        item.hex = String.format("#%06X", color.toArgb() and 0xFFFFFF)
        item.alpha = color.alpha
        return AMSColorModel.Builder.setColorAngle(0f).setColorType(AMSViewUtils.ColorType.NORMAL)
            .setColorList(arrayListOf(item)).build()
    }

    /** A configured element colour (item, else hex) in light mode; the palette role otherwise. */
    private fun configured(item: AMSColorItem?, hex: String?, role: Role): Color {
        // In dark mode configured values are ignored entirely, even valid ones.
        if (isDark()) return color(role)
        // The order is item, then hex, then role. An item whose hex fails to parse falls through
        // to the hex rather than straight to the role.
        return colorOf(item) ?: colorOf(hex) ?: color(role)
    }

    /** A configured background in light mode; a solid palette colour in dark mode. */
    private fun configuredBackground(model: AMSColorModel?, role: Role): AMSColorModel {
        // A model counts as configured only when hasColors finds a non-empty hex, which also makes
        // the !! hold. It is returned as given, so its angle and type are kept.
        if (!isDark() && hasColors(model)) return model!!
        return solid(color(role))
    }

    /** The given button colour, else the app's button colour, else the primary text colour. */
    private fun buttonBack(model: AMSColorModel?): AMSColorModel {
        // The mode is never consulted for the given or app-wide button colour, so configured
        // buttons look the same in dark mode.
        if (hasColors(model)) return model!!
        val appButton = AMSColorUtils.buttonBackgroundColor
        if (hasColors(appButton)) return appButton!!
        // Only this last fallback follows the mode: PRIMARY is 0xFF333333 in light mode but white
        // in dark mode, so an unconfigured button turns white there.
        return solid(color(Role.PRIMARY))
    }

    /**
     * The given button text colour, else the app's, else white or black, whichever reads on the
     * button.
     */
    private fun buttonText(item: AMSColorItem?): Color {
        // A given item wins, then the app-wide button text colour, each only when its hex parses.
        colorOf(item)?.let { return it }
        firstColor(AMSColorUtils.buttonCustomTextColor)?.let { return it }
        // Passes null, so contrast is judged against the app button colour or the PRIMARY
        // fallback, not against a button colour a caller may have given the back-colour getter.
        // White is used when isColorDark reports that background as dark, black otherwise.
        val back = firstColor(buttonBack(null)) ?: color(Role.PRIMARY)
        return if (AMSComposeViewUtils.isColorDark(back)) Color.White else Color.Black
    }

    /**
     * Reads the mode straight from AMSColorUtils; this object keeps no copy of it.
     */
    fun getColorMode(): AMSColorUtils.ColorMode = AMSColorUtils.colorMode

    /** A "#RRGGBB", "#AARRGGBB" or "#RGB" colour; black when the text is no colour. */
    fun stringColor(hex: String): Color = colorOf(hex) ?: Color.Black

    /** Flat icons, and black icons in dark mode, are tinted with the screen's icon colour. */
    fun checkFlatTheme(isFlatIcon: Boolean, isBlackIcon: Boolean): Boolean =
        isFlatIcon || (isBlackIcon && isDark())

    /** The configured login background picture is shown in light mode only. */
    fun displayLoginBackgroundImage(): Boolean = !isDark()

    /** CSS colour of the text in web content shown on detail pages. */
    fun getPageDetailTextHtmlColor(): String = hexOf(Role.PRIMARY)

    /** Title and navigation bar colour: the configured header colour, or the surface in dark mode. */
    val navbarBackground: Color
        get() = if (isDark()) color(Role.SURFACE)
        else firstColor(AMSColorUtils.getTitleBackColor()) ?: color(Role.BACK)

    /**
     * The CP, EP, login and floating button getters all share buttonBack and buttonText, so a
     * change to either chain reaches all of them.
     */
    fun getButtonBackColor(model: AMSColorModel?): AMSColorModel = buttonBack(model)

    fun getButtonTextColor(item: AMSColorItem?): Color = buttonText(item)

    fun getCPButtonBackColor(model: AMSColorModel?): AMSColorModel = buttonBack(model)

    fun getCPButtonTextColor(item: AMSColorItem?): Color = buttonText(item)

    /**
     * Passes no hex, so an unusable item goes straight to the PRIMARY role.
     */
    fun getCPPrimaryColor(item: AMSColorItem?): Color = configured(item, null, Role.PRIMARY)

    fun getEPButtonBackColor(model: AMSColorModel?): AMSColorModel = buttonBack(model)

    fun getEPButtonTextColor(item: AMSColorItem?): Color = buttonText(item)

    /** Background of the secondary (outlined) button of the edit-profile screens. */
    fun getEPButtonBack2Color(model: AMSColorModel?): Color =
        if (isDark()) color(Role.BOX) else firstColor(model) ?: color(Role.BOX)

    fun getLoginButtonBackColor(model: AMSColorModel?): AMSColorModel = buttonBack(model)

    fun getLoginButtonTextColor(item: AMSColorItem?): Color = buttonText(item)

    fun getLoginPrimaryColor(item: AMSColorItem?): Color = configured(item, null, Role.PRIMARY)

    fun getLoginSecondaryColor(item: AMSColorItem?): Color = configured(item, null, Role.SECONDARY)

    fun getLoginForgetPasswordTextColor(item: AMSColorItem?): Color = configured(item, null, Role.SECONDARY)

    /** The configured button paint, else the configured plain button colour, else the default button. */
    fun getDefaultButtonColor(model: AMSColorModel?, color: Color?): Brush {
        // There is no mode check here: a configured model or plain colour is used in dark mode
        // too, and only the last fallback follows the mode through buttonBack.
        if (hasColors(model)) return AMSComposeViewUtils.getComposeBackgroundColor(model)
        if (color != null) return SolidColor(color)
        return AMSComposeViewUtils.getComposeBackgroundColor(buttonBack(null))
    }

    /**
     * The model is non-null but may hold no usable hex; in that case the app button colour or
     * PRIMARY is used.
     */
    fun getFloatingBackColor(model: AMSColorModel): AMSColorModel = buttonBack(model)

    /**
     * In dark mode the banner always gets a solid BOX model, 0xFF1E1E1E, whatever is configured.
     */
    fun getHomeBannerBackColor(model: AMSColorModel): AMSColorModel = configuredBackground(model, Role.BOX)

    fun getHomeBannerTextColor(item: AMSColorItem?, hex: String?): Color = configured(item, hex, Role.PRIMARY)

    /**
     * This Color overload and the model overload below apply the same mode rule. In light mode an
     * empty or unreadable hex gives BOX, 0xFFF8F8F8.
     */
    fun getHomeBlogCatBackColor(hex: String): Color =
        if (isDark()) color(Role.BOX) else colorOf(hex) ?: color(Role.BOX)

    fun getHomeBlogCatBackColor(model: AMSColorModel): AMSColorModel = configuredBackground(model, Role.BOX)

    fun getHomeBlogCatTextColor(item: AMSColorItem?, hex: String?): Color = configured(item, hex, Role.PRIMARY)

    /**
     * A null, empty or unreadable hex gives the BACK role, white in light mode.
     */
    fun getHomeSectionBackColor(hex: String?): Color =
        if (isDark()) color(Role.BACK) else colorOf(hex) ?: color(Role.BACK)

    fun getHomeSectionBackColorModel(model: AMSColorModel): AMSColorModel = configuredBackground(model, Role.BACK)

    fun getHomeSectionBack2Color(hex: String?): Color =
        if (isDark()) color(Role.BOX) else colorOf(hex) ?: color(Role.BOX)

    fun getHomeSectionBack2ColorModel(model: AMSColorModel): AMSColorModel = configuredBackground(model, Role.BOX)

    /**
     * Only a hex is taken; in dark mode the ICON role, white, is used instead.
     */
    fun getHomeSectionBackIconColor(hex: String?): Color = configured(null, hex, Role.ICON)

    fun getHomeSectionIconColor(item: AMSColorItem?, hex: String?): Color = configured(item, hex, Role.ICON)

    fun getHomeSectionTextColor(item: AMSColorItem?, hex: String?): Color = configured(item, hex, Role.PRIMARY)

    /** Badge colours carry the shop's sale colours, the same in both modes. */
    fun getProductDiscBadgeColor(defaultHex: String): Color = stringColor(defaultHex)

    /**
     * Like the badge colour, this ignores the mode and gives black when the text is not a colour.
     */
    fun getProductDiscountTextColor(defaultHex: String): Color = stringColor(defaultHex)

    /**
     * These properties have getters, so each read re-runs color() and follows a mode change; a
     * stored value would keep the mode of its first access.
     */
    val bottomSheetButtonBorderColor: Color get() = color(Role.BORDER)

    val bottomSheetCancelTextColor: Color get() = color(Role.SECONDARY)

    val bottomSheetDefaultBackColor: Color get() = color(Role.BACK)

    val bottomSheetTextColor: Color get() = color(Role.SECONDARY)

    val bottomSheetTitleColor: Color get() = color(Role.PRIMARY)

    val cartDefaultBackColor: Color get() = color(Role.BACK)

    val cartImageArrowColor: Color
        @JvmName("cartImageArrowColor") get() = color(Role.ARROW)

    fun getCartImageArrowColor(): Color = cartImageArrowColor

    val cartImageColor: Color get() = color(Role.ICON)

    val cartPlusMinusColor: Color get() = color(Role.PRIMARY)

    val cartPrimaryColor: Color
        @JvmName("cartPrimaryColor") get() = color(Role.PRIMARY)

    fun getCartPrimaryColor(): Color = cartPrimaryColor

    val cartQtyTextColor: Color get() = color(Role.PRIMARY)

    val cartSecondaryListColor: Color get() = color(Role.SECONDARY)

    val defaultBackgroundColor: Color
        @JvmName("defaultBackgroundColor") get() = color(Role.BACK)

    fun getDefaultBackgroundColor(): Color = defaultBackgroundColor

    val defaultImageColor: Color
        @JvmName("defaultImageColor") get() = color(Role.ICON)

    fun getDefaultImageColor(): Color = defaultImageColor

    val defaultPrimaryColor: Color
        @JvmName("defaultPrimaryColor") get() = color(Role.PRIMARY)

    fun getDefaultPrimaryColor(): Color = defaultPrimaryColor

    val defaultSecondaryColor: Color
        @JvmName("defaultSecondaryColor") get() = color(Role.SECONDARY)

    fun getDefaultSecondaryColor(): Color = defaultSecondaryColor

    val defaultSepColor: Color
        @JvmName("defaultSepColor") get() = color(Role.SEPARATOR)

    fun getDefaultSepColor(): Color = defaultSepColor

    val homeBlockColor: Color
        @JvmName("homeBlockColor") get() = color(Role.BOX)

    fun getHomeBlockColor(): Color = homeBlockColor

    val homeDefaultHeadingColor: Color get() = color(Role.PRIMARY)

    val homeDefaultMoreColor: Color get() = color(Role.SECONDARY)

    val homeSepartor: Color
        @JvmName("homeSepartor") get() = color(Role.SEPARATOR)

    fun getHomeSepartor(): Color = homeSepartor

    val mergeTextColor: Color get() = color(Role.PRIMARY)

    val orderPrimaryColor: Color
        @JvmName("orderPrimaryColor") get() = color(Role.PRIMARY)

    fun getOrderPrimaryColor(): Color = orderPrimaryColor

    val orderSecondary2Color: Color
        @JvmName("orderSecondary2Color") get() = color(Role.SECONDARY2)

    fun getOrderSecondary2Color(): Color = orderSecondary2Color

    val orderSecondaryColor: Color
        @JvmName("orderSecondaryColor") get() = color(Role.SECONDARY)

    fun getOrderSecondaryColor(): Color = orderSecondaryColor

    val productDetailBorderColor: Color
        @JvmName("productDetailBorderColor") get() = color(Role.BORDER)

    fun getProductDetailBorderColor(): Color = productDetailBorderColor

    val productDetailPrimaryColor: Color
        @JvmName("productDetailPrimaryColor") get() = color(Role.PRIMARY)

    fun getProductDetailPrimaryColor(): Color = productDetailPrimaryColor

    val productDetailReviewBorderColor: Color
        @JvmName("productDetailReviewBorderColor") get() = color(Role.BORDER)

    fun getProductDetailReviewBorderColor(): Color = productDetailReviewBorderColor

    val productDetailSecondary2Color: Color
        @JvmName("productDetailSecondary2Color") get() = color(Role.SECONDARY2)

    fun getProductDetailSecondary2Color(): Color = productDetailSecondary2Color

    val productDetailSecondaryColor: Color
        @JvmName("productDetailSecondaryColor") get() = color(Role.SECONDARY)

    fun getProductDetailSecondaryColor(): Color = productDetailSecondaryColor

    val productItemBackColor: Color get() = color(Role.BOX)

    val productShortInfoBackColor: Color get() = color(Role.BOX)

    val productShortInfoItemPrimaryColor: Color get() = color(Role.PRIMARY)

    val productShortInfoItemSecondary2Color: Color get() = color(Role.SECONDARY2)

    val productShortInfoItemSecondaryColor: Color get() = color(Role.SECONDARY)

    val searchDefaultBackColor: Color get() = color(Role.BACK)

    val settingsArrowColor: Color get() = color(Role.ARROW)

    val settingsBackColor: Color get() = color(Role.BACK)

    val settingsBorderColor: Color get() = color(Role.BORDER)

    val settingsBoxBackColor: Color get() = color(Role.BOX)

    val settingsImageColor: Color get() = color(Role.ICON)

    val settingsText2Color: Color get() = color(Role.SECONDARY)

    val settingsTextColor: Color get() = color(Role.PRIMARY)

    val settingsVersionColor: Color get() = color(Role.SECONDARY2)

    /**
     * The three shimmer roles have their own values, so loading placeholders can be tuned apart
     * from BACK and BOX, even though SHIMMER_BACK holds the same pair as BACK.
     */
    val shimmerBackColor: Color
        @JvmName("shimmerBackColor") get() = color(Role.SHIMMER_BACK)

    fun getShimmerBackColor(): Color = shimmerBackColor

    val shimmerBackColorBox: Color
        @JvmName("shimmerBackColorBox") get() = color(Role.SHIMMER_BOX)

    fun getShimmerBackColorBox(): Color = shimmerBackColorBox

    val shimmerColor: Color
        @JvmName("shimmerColor") get() = color(Role.SHIMMER)

    fun getShimmerColor(): Color = shimmerColor

    val transPrimaryColor: Color get() = color(Role.PRIMARY)

    val transSecondary2Color: Color get() = color(Role.SECONDARY2)

    val transSecondaryColor: Color get() = color(Role.SECONDARY)

    /**
     * The get-functions from here down to the pictures read only the palette; none of them takes
     * configured colours.
     */
    fun getCartTileBackColor(): Color = color(Role.BOX)

    fun getCPBackgroundColor(): Color = color(Role.BACK)

    fun getCPBorderColor(): Color = color(Role.BORDER)

    fun getCursorColor(): Color = color(Role.PRIMARY)

    fun getEPBackgroundColor(): Color = color(Role.BACK)

    fun getEPBorderColor(): Color = color(Role.BORDER)

    fun getEPCursorColor(): Color = color(Role.PRIMARY)

    fun getEPDropBackColor(): Color = color(Role.BOX)

    /**
     * Error text uses RED: 0xFFEA5455 in light mode and the brighter 0xFFFF6B6C in dark mode.
     */
    fun getEPErrorTextColor(): Color = color(Role.RED)

    fun getEPLineColor(): Color = color(Role.BORDER)

    fun getEPPrimary2Color(): Color = color(Role.SECONDARY2)

    fun getEPPrimaryColor(): Color = color(Role.PRIMARY)

    fun getEPSecondaryColor(): Color = color(Role.SECONDARY)

    fun getGalleryCloseColor(): Color = color(Role.ICON)

    fun getGreenColor(): Color = color(Role.GREEN)

    fun getRedColor(): Color = color(Role.RED)

    fun getItemPrimaryColor(): Color = color(Role.PRIMARY)

    fun getLoginBackgroundColor(): Color = color(Role.BACK)

    fun getLoginCloseBackColor(): Color = color(Role.BOX)

    /**
     * This sign-in button sits on SURFACE, white in light mode and 0xFF1E1E1E in dark mode, a step
     * above the dark BACK of 0xFF121212.
     */
    fun getLoginGoogleBackColor(): Color = color(Role.SURFACE)

    fun getLoginGoogleBorderColor(): Color = color(Role.BORDER)

    fun getLoginGoogleTextColor(): Color = color(Role.PRIMARY)

    fun getOrderBackColor(): Color = color(Role.BACK)

    fun getOrderBoxBackColor(): Color = color(Role.BOX)

    fun getProductDetailBackColor(): Color = color(Role.BACK)

    fun getProductDetailBlockColor(): Color = color(Role.BOX)

    fun getProductGreenColor(): Color = color(Role.GREEN)

    fun getProductRedColor(): Color = color(Role.RED)

    /**
     * REVERSE holds the same pair as PRIMARY, so this reverse text currently reads the same as
     * primary text.
     */
    fun getProductReverseTextColor(): Color = color(Role.REVERSE)

    fun getProfileArrowColor(): Color = color(Role.ARROW)

    fun getProfileBackColor(): Color = color(Role.BACK)

    fun getProfileBorderColor(): Color = color(Role.BORDER)

    fun getProfileBoxBackColor(): Color = color(Role.BOX)

    fun getProfileImageColor(): Color = color(Role.ICON)

    fun getProfileText2Color(): Color = color(Role.SECONDARY)

    fun getProfileTextColor(): Color = color(Role.PRIMARY)

    fun getProfileVersionColor(): Color = color(Role.SECONDARY2)

    fun getRewardsBackColor(): Color = color(Role.BACK)

    fun getRewardsPrimaryColor(): Color = color(Role.PRIMARY)

    fun getRewardsSecondaryColor(): Color = color(Role.SECONDARY)

    fun getSearchCloseImageColor(): Color = color(Role.ARROW)

    fun getSearchLeftImageColor(): Color = color(Role.ARROW)

    fun getSearchTextColor(): Color = color(Role.PRIMARY)

    /**
     * Pictures are drawable resource ids, and only placeHolderImage checks the mode here.
     */
    val cartEmpty: Int
        @DrawableRes get() = R.drawable.ams_cart_empty

    val noInternet: Int
        @DrawableRes @JvmName("noInternet") get() = R.drawable.ic_no_internet

    @DrawableRes
    fun getNoInternet(): Int = noInternet

    val noPost: Int
        @DrawableRes get() = R.drawable.ic_no_blogs

    val placeHolderImage: Int
        /**
         * Chooses the dark placeholder pattern when the mode is dark, checked again on each read
         * like the colours.
         */
        @DrawableRes @JvmName("placeHolderImage") get() = if (isDark()) R.drawable.logo_pattern_image_back_dark else R.drawable.logo_pattern_image_back

    @DrawableRes
    fun getPlaceHolderImage(): Int = placeHolderImage

    val productRewardsImage: Int
        @DrawableRes get() = R.drawable.ams_product_rewards

    val settingEmpty: Int
        @DrawableRes get() = R.drawable.ams_setting_empty

    val timeOut: Int
        @DrawableRes get() = R.drawable.icon_request_timeout

    @DrawableRes
    fun getOrderEmpty(): Int = R.drawable.ams_order_empty

    @DrawableRes
    fun getProfileImage(): Int = R.drawable.ams_profile_image

    /**
     * The ticked and unticked checkbox pictures are returned as fixed ids, with no mode check.
     */
    @DrawableRes
    fun getDefaultCheckTickInt(): Int = R.drawable.ic_check_checkbox_selected

    @DrawableRes
    fun getDefaultUnCheckInt(): Int = R.drawable.ic_check_checkbox

}
