/*
 * Holds the theme as mutable singleton state that the whole process shares. The app calls the
 * setters and screens read the matching getters, so anything read before its setter was called
 * keeps its default: null colours, 16f button text size, zero heights, false switches and LIGHT
 * mode. Nothing is synchronised or observed, so screens see a change only when they read again.
 * The review-screen colours are worked out from the colour mode on every read, as hex strings that
 * parseToLongColor can turn into packed colour longs.
 */
package com.obvomex.baselibrary.utils

import androidx.annotation.FontRes
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * The app's theme as the library's screens see it: the colour mode, the header and button colours
 * taken from the app configuration, sizes of the system bars and a few global switches. The app
 * fills it whenever its configuration or the chosen appearance changes.
 */
object AMSColorUtils {

    /** Light, dark, or following the system; [statusString] is how the choice is stored. */
    enum class ColorMode(@get:JvmName("statusString") val statusString: String) {
        /**
         * DEFAULT is stored as its own value, but isDarkMode counts only DARK, so DEFAULT behaves
         * like LIGHT for every colour worked out here.
         */
        LIGHT("light"), DARK("dark"), DEFAULT("default");

        fun getStatusString(): String = statusString
    }

    /**
     * Only updateColorMode writes this; other objects can read it but not assign it.
     */
    var colorMode: ColorMode = ColorMode.LIGHT
        private set

    private var titleBackColor: AMSColorModel? = null
    private var titlePrimaryColor: AMSColorModel? = null
    private var titleSecondaryColor: AMSColorModel? = null
    private var headerIconColorValue: AMSColorModel? = null
    private var bottomBackgroundColorValue: AMSColorModel? = null
    private var buttonBackgroundColorValue: AMSColorModel? = null
    private var buttonCustomTextColorValue: AMSColorModel? = null
    private var buttonTextSizeValue: Float = 16f
    /**
     * 0 means no font resource has been set, since Android never gives 0 as a resource id.
     */
    private var buttonTextFontValue: Int = 0
    private var titleFontNameValue: String = ""
    /**
     * These global switches all start false and are written only by their setters; the offline
     * flag is read through isOfflineModeEnabled rather than a property.
     */
    private var rtl: Boolean = false
    private var clientFreePlan: Boolean = false
    private var shimmerEffect: Boolean = false
    private var isOfflineMode: Boolean = false
    /**
     * Kept as an Int, but getTitleHeight hands it back as a Float.
     */
    private var titleHeight: Int = 0
    private var navigationHeightValue: Int = 0

    val primaryColor: AMSColorModel? get() = titlePrimaryColor
    val secondaryColor: AMSColorModel? get() = titleSecondaryColor
    val headerIconColor: AMSColorModel? get() = headerIconColorValue
    val bottomBackgroundColor: AMSColorModel? get() = bottomBackgroundColorValue
    val buttonTextSize: Float get() = buttonTextSizeValue
    val buttonTextFont: Int @FontRes get() = buttonTextFontValue
    val titleFontName: String get() = titleFontNameValue
    val isRTL: Boolean get() = rtl
    val isClientFreePlan: Boolean get() = clientFreePlan
    val isShimmerEffect: Boolean get() = shimmerEffect
    val navigationHeight: Int get() = navigationHeightValue

    val buttonBackgroundColor: AMSColorModel?
        @JvmName("buttonBackgroundColor") get() = buttonBackgroundColorValue

    val buttonCustomTextColor: AMSColorModel?
        @JvmName("buttonCustomTextColor") get() = buttonCustomTextColorValue

    fun getButtonBackgroundColor(): AMSColorModel? = buttonBackgroundColorValue

    fun getButtonCustomTextColor(): AMSColorModel? = buttonCustomTextColorValue

    fun getTitleBackColor(): AMSColorModel? = titleBackColor

    fun updateColorMode(colorMode: ColorMode) {
        this.colorMode = colorMode
    }

    /**
     * For example, after updateColorMode(DEFAULT) this returns false, so every review colour takes
     * its light value.
     */
    fun isDarkMode(): Boolean = colorMode == ColorMode.DARK

    fun setTitleBackColorValue(titleBackColor: AMSColorModel?) {
        this.titleBackColor = titleBackColor
    }

    fun setPrimaryColor(titlePrimaryColor: AMSColorModel?) {
        this.titlePrimaryColor = titlePrimaryColor
    }

    fun setSecondaryColor(titleSecondaryColor: AMSColorModel?) {
        this.titleSecondaryColor = titleSecondaryColor
    }

    fun setHeaderIconColor(headerIconColor: AMSColorModel?) {
        headerIconColorValue = headerIconColor
    }

    fun setBottomBackgroundColor(bottomBackgroundColor: AMSColorModel?) {
        bottomBackgroundColorValue = bottomBackgroundColor
    }

    /**
     * Writes the field that buttonBackgroundColor and getButtonBackgroundColor read, even though
     * this setter's name differs from theirs.
     */
    fun setButtonCustomBackgroundColor(buttonCustomBackgroundColor: AMSColorModel?) {
        buttonBackgroundColorValue = buttonCustomBackgroundColor
    }

    /**
     * The parameter is non-null, so once this colour is set it cannot be cleared back to null.
     */
    fun setButtonCustomTextColor(buttonCustomTextColor: AMSColorModel) {
        buttonCustomTextColorValue = buttonCustomTextColor
    }

    fun setButtonTextSize(buttonTextSize: Float) {
        buttonTextSizeValue = buttonTextSize
    }

    fun setButtonTextFont(@FontRes buttonTextFont: Int) {
        buttonTextFontValue = buttonTextFont
    }

    fun setTitleFontName(titleFontName: String) {
        titleFontNameValue = titleFontName
    }

    fun setRTL(isRTL: Boolean) {
        rtl = isRTL
    }

    fun setClientFreePlan(isFreePlan: Boolean) {
        clientFreePlan = isFreePlan
    }

    fun setShimmerEffect(isShimmer: Boolean) {
        shimmerEffect = isShimmer
    }

    fun setOfflineModeEnabled(isOfflineMode: Boolean) {
        this.isOfflineMode = isOfflineMode
    }

    fun isOfflineModeEnabled(): Boolean = isOfflineMode

    /** Height of the status bar above the title bar, in pixels. */
    fun setTitleHeight(height: Int) {
        titleHeight = height
    }

    /**
     * For example, setTitleHeight(63) makes this return 63.0f.
     */
    fun getTitleHeight(): Float = titleHeight.toFloat()

    /** Height of the navigation bar below the screens, in pixels. */
    fun setNavigationHeight(height: Int) {
        navigationHeightValue = height
    }

    /** A "#RRGGBB" / "#AARRGGBB" colour as a packed sRGB colour long. */
    fun parseToLongColor(hex: String): Long {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
        // Color.pack stores the ARGB int as an sRGB colour long; for example, "#FF0000" is parsed
        // as 0xFFFF0000 before packing.
        return android.graphics.Color.pack(android.graphics.Color.parseColor(hex))
    }

    // Colours of the checkout review screen fields, as hex strings for parseToLongColor.
    val reviewScreenFieldText: String
        get() = if (isDarkMode()) "#FFFFFF" else "#333333"

    /**
     * Like the other review colours, this is worked out again on every read, so a change of mode
     * shows up on the next read without any refresh call.
     */
    val reviewScreenFieldDetailText: String
        get() = if (isDarkMode()) "#A1A1A1" else "#6F6F6F"

    val reviewScreenFieldDetailBorder: String
        get() = if (isDarkMode()) "#3A3A3A" else "#E3E3E3"

    val reviewScreenFieldDetailBack: String
        get() = if (isDarkMode()) "#1E1E1E" else "#FFFFFF"
}
