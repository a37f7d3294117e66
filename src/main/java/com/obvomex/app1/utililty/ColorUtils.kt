/*
 * Turns the theme colors, fonts and flags in a DefaultData object into AMSColorModel values and
 * hex strings, and pushes them into the base library's AMSColorUtils. updateColorTheme is the main
 * entry point: it stores the data, clears the cached models, then calls each getter and forwards
 * the result. Most getters walk the same kind of fallback chain: a gradient object first, then a
 * plain hex string, then a hard-coded black or white. Header and button models are cached in
 * private fields until clearThemes runs, while the bottom bar string getters re-read defaultData
 * on every call. Color mode and the offline choice are saved through Prefs under "api_theme" and
 * "offline_mode" and mirrored to AMSColorUtils.
 */
package com.obvomex.app1.utililty

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color

import androidx.compose.ui.graphics.Color as ComposeColor

import com.obvomex.app1.R
import com.obvomex.app1.network.models.defaultData.AppData
import com.obvomex.app1.network.models.defaultData.AppDataHeader
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSColorUtils.ColorMode
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.CommonUtils

import kotlin.math.roundToInt

object ColorUtils {
    /**
     * Shared source for every getter below, normally set through updateColorTheme. Assigning it
     * directly skips clearThemes, so cached header and button models keep the values taken from
     * the previous data.
     */
    var defaultData: DefaultData? = null

    //--------------Colors---------------
    private var titleBackgroundColorValue: AMSColorModel? = null
    /**
     * Lazy caches, each filled by its getter and reset to null by clearThemes. Null means not
     * computed yet, so the getter reads defaultData again. Branches that fall back to a plain
     * string or a hard-coded color mostly return a fresh model without storing it.
     */
    private var bottomBackgroundColorValue: AMSColorModel? = null
    private var buttonTextColorValue: AMSColorModel? = null
    private var titleTextColor: AMSColorModel? = null
    private var buttonBackgroundColorValue: AMSColorModel? = null
    private var titleIconColor: AMSColorModel? = null
    /**
     * Written only by updateLanguage, which forwards it to AMSColorUtils.setRTL.
     */
    private var isRTL: Boolean = false
    /**
     * Kept here and also forwarded to AMSColorUtils by setNavigationHeight.
     */
    var navHeight: Int = 0
    /**
     * Holds the resolved mode. updateColorMode and getColorMode turn DEFAULT into DARK or LIGHT
     * before storing it, so isDarkMode can compare against DARK alone.
     */
    var colorMode = ColorMode.LIGHT
    var isFirstLaunch: Boolean = true
    var isFirstDefault: Boolean = true
    /**
     * True only when the user chose offline mode and the theme allows it; see
     * saveOfflineModeSelection.
     */
    var isOfflineMode = false
    @JvmName("offlineMode") fun isOfflineMode(): Boolean = isOfflineMode

    /**
     * Returns the theme's header_font_name when one is set, otherwise "outfit_regular". Any
     * exception while reading the theme is printed and the default is kept.
     */
    private fun getHeaderFont(): String {
        var headerFont = "outfit_regular"
        try {
            if (defaultData !== null && defaultData!!.theme?.base_style?.header_font_name !== null) headerFont =
                defaultData!!.theme?.base_style?.header_font_name.toString()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return headerFont
    }

    /**
     * Resets all six cached color models so the next getter calls rebuild them from the current
     * defaultData. updateColorTheme calls it before reading the new theme.
     */
    private fun clearThemes() {
        titleBackgroundColorValue = null
        bottomBackgroundColorValue = null
        titleTextColor = null
        buttonBackgroundColorValue = null
        buttonTextColorValue = null
        titleIconColor = null
    }

    /**
     * return custom title text color
     */
    private fun getTitleCustomTextColor(): AMSColorModel? {
        // Checks in order: header_text_color_object, then header_secondary_color_object, then the
        // header_secondary_color string, then black. Only the two object branches write the cache.
        // getCustomTextColor returns null when app_data or its colors are null, and that null can
        // be both stored and returned, so the next call tries again.
        if (defaultData !== null && titleTextColor == null) {
            if (defaultData!!.theme?.base_style?.header_text_color_object !== null) {
                titleTextColor =
                    getCustomTextColor(defaultData!!.theme?.base_style?.header_text_color_object?.app_data)
                return titleTextColor
            } else if (defaultData!!.theme?.base_style?.header_secondary_color_object !== null) {
                titleTextColor =
                    getCustomTextColor(defaultData!!.theme?.base_style?.header_secondary_color_object?.app_data)
                return titleTextColor
            } else return if (defaultData!!.theme?.base_style?.header_secondary_color != null) {
                getCustomColorString(defaultData!!.theme?.base_style?.header_secondary_color!!, "1")
            } else {
                getCustomColorString("#000000", "1")
            }
        }
        // Reached when defaultData is null or a model is already cached; a missing cache gives a
        // fresh black model.
        return (if (titleTextColor != null) {
            titleTextColor!!
        } else {
            getCustomColorString("#000000", "1")
        })
    }

    /**
     * return custom title icon color
     */
    private fun getTitleIconColor(): AMSColorModel? {
        // Uses the same chain as the title text color, header icon object first, but each object
        // branch requires non-null app_data. Exceptions are printed and control falls to the final
        // return.
        if (defaultData !== null) {
            try {
                if (titleIconColor == null) {
                    if (defaultData!!.theme?.base_style?.header_icon_color_object?.app_data != null) {
                        titleIconColor =
                            getCustomTextColor(defaultData!!.theme?.base_style?.header_icon_color_object?.app_data)
                        return titleIconColor
                    } else if (defaultData!!.theme?.base_style?.header_secondary_color_object?.app_data != null) {
                        titleIconColor =
                            getCustomTextColor(defaultData!!.theme?.base_style?.header_secondary_color_object?.app_data)
                        return titleIconColor
                    } else {
                        return if (defaultData!!.theme?.base_style?.header_secondary_color != null) {
                            getCustomColorString(defaultData!!.theme?.base_style?.header_secondary_color!!, "1")
                        } else {
                            getCustomColorString("#000000", "1")
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // Without a cached model this builds a new black one on each call.
        return titleIconColor ?: getCustomColorString("#000000", "1")
    }

    /**
     * Tries bottom_menu_bg_colour_object when its app_data is set and ViewUtils.hasData accepts
     * its colors. Otherwise it uses the bottom_menu_bg_colour string, which is cached and returned
     * by the final line. With neither, it returns an uncached white model.
     */
    fun getBottomBarBackgroundColor(): AMSColorModel? {
        if (defaultData !== null) {
            try {
                if (bottomBackgroundColorValue == null) {
                    if (defaultData!!.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_bg_colour_object?.app_data != null
                        && ViewUtils.hasData(defaultData!!.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_bg_colour_object?.app_data?.colors)) {
                        bottomBackgroundColorValue =
                            getCustomBackgroundColor(defaultData!!.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_bg_colour_object?.app_data)
                        return bottomBackgroundColorValue
                    } else {
                        if (defaultData!!.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_bg_colour != null) {
                            bottomBackgroundColorValue =
                                getCustomColorString(defaultData!!.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_bg_colour!!, "1")
                        } else {
                            return getCustomColorString("#FFFFFF", "1")
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return bottomBackgroundColorValue ?: getCustomColorString("#FFFFFF", "1")
    }

    /**
     * Reads the alpha of the first color in the border color object. The result stays 1.0 when
     * there is no data, when the first color has no alpha, or when reading throws.
     */
    fun getBottomBarBorderAlpha(): Float {
        var alpha: Float = 1.0f
        try {
            if (defaultData !== null) {
                if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour_object?.app_data != null
                    && ViewUtils.hasData(defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour_object?.app_data?.colors)) {
                    alpha =
                        defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour_object?.app_data?.colors?.get(
                            0
                        )?.alpha ?: 1f
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return alpha
    }

    /**
     * Returns "-1" when no border color is configured, otherwise the first color's hex from the
     * border object or, failing that, the bottom_menu_border_colour string. Callers can treat "-1"
     * as "no border".
     */
    fun getBottomBarBorderColor(): String {
        var borderColor = "-1"
        try {
            if (defaultData !== null) {
                if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour_object?.app_data != null
                    && ViewUtils.hasData(defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour_object?.app_data?.colors)) {
                    borderColor =
                        defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour_object?.app_data?.colors?.get(
                            0
                        )?.hex ?: "-1"
                } else {
                    // Null or empty string leaves the "-1" default in place.
                    if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour.isNullOrEmpty()) {
                    } else {
                        borderColor =
                            defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_border_colour.toString()
                    }

                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return borderColor
    }

    /**
     * The object color wins, otherwise bottom_menu_icon_and_text_colour is used, a setting the
     * normal text color also reads. If the first color's hex is null, the !! throws; the catch
     * prints it and the black default stays.
     */
    fun getBottomBarNormalIconColor(): String {
        var normalIconColor = "#000000"
        try {

            if (defaultData !== null) {

                if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_icon_colour_object?.app_data != null
                    && ViewUtils.hasData(defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_icon_colour_object?.app_data?.colors)) {
                    normalIconColor =
                        defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_icon_colour_object?.app_data?.colors?.get(
                            0
                        )?.hex!!
                } else {
                    if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_icon_and_text_colour.isNullOrEmpty()) {
                    } else {
                        normalIconColor =
                            defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_icon_and_text_colour.toString()
                    }
                }

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // An empty hex from the color object becomes black here, because isNullOrEmpty already
        // blocks an empty string setting.
        return if (normalIconColor.isNotEmpty()) normalIconColor else "#000000"
    }

    /**
     * Same pattern as the normal icon color, with bottom_menu_text_colour_object first and the
     * shared bottom_menu_icon_and_text_colour string second; starts from black.
     */
    fun getBottomBarNormalTextColor(): String {
        var normalTextColor: String? = "#000000"
        try {

            if (defaultData !== null) {

                if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_text_colour_object?.app_data != null
                    && ViewUtils.hasData(defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_text_colour_object?.app_data?.colors)) {
                    normalTextColor =
                        defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_text_colour_object?.app_data?.colors?.get(
                            0
                        )?.hex
                } else {
                    if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_icon_and_text_colour.isNullOrEmpty()) {
                    } else {
                        normalTextColor =
                            defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_icon_and_text_colour.toString()
                    }

                }

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return normalTextColor!!
    }

    /**
     * Reads bottom_menu_selected_icon_colour_object first, then bottom_menu_selected_item_colour,
     * a string shared with the selected text color; starts from black.
     */
    fun getBottomBarSelectedIconColor(): String {
        var selectedIconColor: String? = "#000000"
        try {
            if (defaultData !== null) {

                if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_icon_colour_object?.app_data != null
                    && ViewUtils.hasData(defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_icon_colour_object?.app_data?.colors)) {
                    selectedIconColor =
                        defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_icon_colour_object?.app_data?.colors!![
                            0
                        ].hex
                } else {
                    if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_item_colour.isNullOrEmpty()) {
                    } else {
                        selectedIconColor =
                            defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_item_colour.toString()
                    }
                }

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return selectedIconColor!!
    }

    /**
     * Reads bottom_menu_selected_text_colour_object first, then the shared
     * bottom_menu_selected_item_colour string; starts from black.
     */
    fun getBottomBarSelectedTextColor(): String {
        var selectedTextColor: String? = "#000000"
        try {

            if (defaultData !== null) {
                if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_text_colour_object?.app_data != null
                    && ViewUtils.hasData(defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_text_colour_object?.app_data?.colors)) {
                    selectedTextColor =
                        defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_text_colour_object?.app_data?.colors?.get(
                            0
                        )?.hex
                } else {
                    if (defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_item_colour.isNullOrEmpty()) {
                    } else {
                        selectedTextColor =
                            defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_selected_item_colour.toString()
                    }
                }

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return selectedTextColor!!
    }

    /**
     * Returns custom Button background color
     */
    fun getButtonBackgroundColor(): AMSColorModel? {
        // Order: button_background_color_object, then button_color_object (each needs data that
        // ViewUtils.hasData accepts), then the button_color string, then white. The first three
        // results are cached. For example, no objects and a button_color of "#FF5500" give a
        // single-color NORMAL model that later calls return from the cache.
        if (defaultData !== null && buttonBackgroundColorValue == null) {
            if (defaultData?.theme?.base_style?.button_background_color_object?.app_data != null
                && ViewUtils.hasData(defaultData?.theme?.base_style?.button_background_color_object?.app_data?.colors)) {
                buttonBackgroundColorValue =
                    getCustomBackgroundColor(defaultData?.theme?.base_style?.button_background_color_object?.app_data)
                return buttonBackgroundColorValue
            } else if (defaultData?.theme?.base_style?.button_color_object?.app_data != null
                && ViewUtils.hasData(defaultData?.theme?.base_style?.button_color_object?.app_data?.colors)) {
                buttonBackgroundColorValue =
                    getCustomBackgroundColor(defaultData?.theme?.base_style?.button_color_object?.app_data)
                return buttonBackgroundColorValue
            } else if (defaultData?.theme?.base_style?.button_color != null) {
                buttonBackgroundColorValue =
                    getCustomColorString(defaultData?.theme?.base_style?.button_color ?: "#FFFFFF", "1")
                return buttonBackgroundColorValue
            } else {
                return getCustomColorString("#FFFFFF", "1")
            }
        }
        return (buttonBackgroundColorValue ?: getCustomColorString("#FFFFFF", "1"))
    }

    /**
     * Returns custom Button color text
     */
    fun getButtonCustomTextColor(): AMSColorModel {
        // Tries the text color object first, then the button_text_color string when it is not
        // empty, then black. The string branch stores its model without returning it and reaches
        // the final return below.
        if (defaultData !== null && buttonTextColorValue == null) {
            if (defaultData?.theme?.base_style?.button_text_color_object?.app_data != null
                && ViewUtils.hasData(defaultData?.theme?.base_style?.button_text_color_object?.app_data?.colors)) {
                buttonTextColorValue =
                    getCustomTextColor(defaultData?.theme?.base_style?.button_text_color_object?.app_data)
                // getCustomTextColor can yield null, so black is substituted here without being
                // cached.
                return buttonTextColorValue ?: getCustomColorString("#000000", "1")
            } else if (!defaultData?.theme?.base_style?.button_text_color.isNullOrEmpty()) {
                buttonTextColorValue =
                    getCustomColorString(defaultData?.theme?.base_style?.button_text_color ?: "#000000", "1")
            } else {
                return getCustomColorString("#000000", "1")
            }
        }
        return (buttonTextColorValue ?: getCustomColorString("#000000", "1"))
    }

    /**
     * Saves the offline mode selection in [Prefs] and also
     * passes it to [AMSColorUtils.setOfflineModeEnabled].
     *
     */
    fun saveOfflineModeSelection(isEnabled: Boolean, context: Context) {
        // The effective flag needs both the user's choice and the theme's enable_offline_mode. The
        // raw choice is what gets saved: with isEnabled true and the theme setting off,
        // isOfflineMode becomes false but "true" is still written to Prefs.
        this.isOfflineMode =
            (isEnabled && ViewUtils.isEnabled(defaultData?.theme?.app_settings?.general_settings?.enable_offline_mode))
        AMSColorUtils.setOfflineModeEnabled(this.isOfflineMode)
        Prefs.saveString(context, "offline_mode", isEnabled.toString())
    }

    /**
     * Get saved offline mode from Prefs.
     *
     * If the saved value is true or empty, returns true.
     * Otherwise returns false.
     *
     */
    fun isOfflineModeEnabled(context: Context): Boolean {
        // Reads only the saved user choice and does not check the theme's enable_offline_mode the
        // way saveOfflineModeSelection does.
        val savedAppTheme = Prefs.getString(context, "offline_mode")
        return (savedAppTheme == "true" || savedAppTheme == "")
    }

    /**
     * Creating custom color string
     */
    fun getCustomColorString(colorStr: String, alpha: String): AMSColorModel {
        // A colorStr that doesn't start with "#" is replaced by a fixed gray.
        var colorStringNew = colorStr
        if (!colorStr.startsWith("#", false)) {
            colorStringNew = "#a1a1a1"
        }
        val hexString = Utils.convert3DigToHex(colorStringNew)
        val colorList: ArrayList<AMSColorItem> = arrayListOf()
        val colorType = AMSViewUtils.ColorType.NORMAL
        val colorItem = AMSColorItem()
        colorItem.setHex(hexString)
        // alpha must parse as a Float or toFloat throws NumberFormatException; every call in this
        // object passes "1".
        colorItem.setAlpha(alpha.toFloat())
        try {
            val loc = ""
            colorItem.setLocation(loc)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        colorList.add(colorItem)
        val colorAngle = 0f
        // Always a single-color NORMAL model with angle 0, which the getters use as their
        // plain-string and hard-coded fallbacks.
        return AMSColorModel.Builder.setColorAngle(colorAngle).setColorType(colorType)
            .setColorList(colorList).build()
    }

    /**
     * Creating custom background color from the given color data
     */
    fun getCustomBackgroundColor(appData: AppDataHeader?): AMSColorModel {
        // Builds one AMSColorItem per color, copying hex and alpha. A location is attached only
        // when the locations list has an entry at the same index, so a shorter locations list
        // leaves the later items without one. For example, two colors with type "linear" and angle
        // 90 give a LINEAR model with angle 90 and two items. No colors at all gives plain white.
        return if (appData !== null) {
            val colorList = arrayListOf<AMSColorItem>()
            val colors = appData.colors
            val locations = appData.locations
            val colorAngle = appData.angle?.toFloat()
            val colorType1 = appData.type
            var colorType = AMSViewUtils.ColorType.NORMAL
            if (colors != null && colors.size > 0) {
                for ((i) in colors.withIndex()) {
                    val colorItem = AMSColorItem()
                    colorItem.setHex(colors[i].hex)
                    colorItem.setAlpha(colors[i].alpha)
                    if (locations!=null && locations.size>i){
                        colorItem.setLocation(locations[i])
                    }
                    colorList.add(colorItem)
                }
            }
            if (ViewUtils.hasData(colorList)) {
                // equals on a nullable String is false for null, so a missing type or any other
                // value keeps NORMAL.
                if (colorType1.equals("linear")) colorType = AMSViewUtils.ColorType.LINEAR
                if (colorType1.equals("circle")) colorType = AMSViewUtils.ColorType.CIRCLE
                AMSColorModel.Builder.setColorAngle(colorAngle ?: 0f)
                    .setColorType(colorType)
                    .setColorList(colorList).build()
            } else {
                getCustomColorString("#FFFFFF", "1")
            }
        } else {
            getCustomColorString("#FFFFFF", "1")
        }
    }
    /**
     * The same conversion as the AppDataHeader overload, for the AppData model type.
     */
    fun getCustomBackgroundColor(appData: AppData?): AMSColorModel {
        return if (appData !== null) {
            val colorList = arrayListOf<AMSColorItem>()
            val colors = appData.colors
            val locations = appData.locations
            val colorAngle = appData.angle?.toFloat()
            val colorType1 = appData.type
            var colorType = AMSViewUtils.ColorType.NORMAL
            if (colors != null && colors.size > 0) {
                for ((i) in colors.withIndex()) {
                    val colorItem = AMSColorItem()
                    colorItem.setHex(colors[i].hex)
                    colorItem.setAlpha(colors[i].alpha)
                    if (locations!=null && locations.size>i){
                        colorItem.setLocation(locations[i])
                    }
                    colorList.add(colorItem)
                }
            }
            if (ViewUtils.hasData(colorList)) {
                if (colorType1.equals("linear")) colorType = AMSViewUtils.ColorType.LINEAR
                if (colorType1.equals("circle")) colorType = AMSViewUtils.ColorType.CIRCLE
                AMSColorModel.Builder.setColorAngle(colorAngle ?: 0f)
                    .setColorType(colorType)
                    .setColorList(colorList).build()
            } else {
                getCustomColorString("#FFFFFF", "1")
            }
        } else {
            getCustomColorString("#FFFFFF", "1")
        }
    }
    /**
     * Wraps the given string as one opaque NORMAL color. Unlike getCustomColorString, it does not
     * check for "#" and does not pass the string through Utils.convert3DigToHex.
     */
    fun getCustomBackgroundColor(color:String): AMSColorModel {
        val colorList = arrayListOf<AMSColorItem>()
        val colorType = AMSViewUtils.ColorType.NORMAL
            val item = AMSColorItem().apply {
            this.setHex(color)
            this.setAlpha(1f)
        }
        colorList.add(item)

        return AMSColorModel.Builder.setColorAngle(0f)
            .setColorType(colorType)
            .setColorList(colorList).build()
    }

    /** To check whether the current theme is dark mode or light mode */

    fun isDarkMode(): Boolean {
        // Only the stored colorMode counts, which both update paths have already resolved from
        // DEFAULT.
        return (colorMode == ColorMode.DARK)
    }

    /** To get the color mode saved in prefs */

    fun getSavedColorMode(context: Context): ColorMode {
        // Unlike getColorMode, this returns DEFAULT unresolved and does not touch colorMode. "0"
        // and any value that matches no status string map to LIGHT.
        val savedAppTheme = Prefs.getString(context, "api_theme")
        if (savedAppTheme == "0") {
            return  ColorMode.LIGHT
        } else if (savedAppTheme == ColorMode.LIGHT.getStatusString()) {
            return  ColorMode.LIGHT
        } else if (savedAppTheme == ColorMode.DARK.getStatusString()) {
            return  ColorMode.DARK
        } else if (savedAppTheme == ColorMode.DEFAULT.getStatusString()) {
            return  ColorMode.DEFAULT
        }
        return  ColorMode.LIGHT
    }

    /** Returns true when at least half of the colors are dark */
    fun getStatusColor(colorValue: AMSColorModel?): Boolean {
        // Parses each non-null hex, applies its alpha scaled to 0..255 (0.5 × 255 = 127.5 rounds
        // to 128), and asks AMSComposeViewUtils.isColorDark about each color. For example, 2 dark
        // out of 3 gives 0.67, so true; 1 out of 2 gives exactly 0.5, which also counts as dark.
        // If every hex is null, 0 / 0 gives NaN, the comparison fails, and the result is false.
        var isDark = false
        if (colorValue !== null && ViewUtils.hasData(colorValue.getColorList())) {
            val colorList: List<AMSColorItem> =
                (colorValue.getColorList() ?: listOf(AMSColorItem()))
            val gradientColor = ArrayList<ComposeColor>()
            for ((i) in colorList.withIndex()) {
                if (colorList[i].getHex() != null) {
                    val hex = (colorList[i].getHex() ?: "#000000")
                    val alphaFloat = colorList[i].getAlpha()
                    val alpha = (alphaFloat ?: 1f)
                    val alphaColor = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.parseColor(hex), (alpha * 255).roundToInt())
                    gradientColor.add(ComposeColor(alphaColor))
                }
            }
            val gradientDarkness = gradientColor.map { AMSComposeViewUtils.isColorDark(it) }
            val dark = gradientDarkness.count { it }
            isDark = dark.toDouble() / gradientDarkness.size >= 0.5
            CommonUtils.showLogsError("--------Status----------Dark--------- $isDark")
        }
        return isDark
    }

    /**
     * Updating the current theme and saving its status string
     */

    fun updateColorMode(color1: ColorMode, context: Context) {
        // The unresolved choice is saved first, so DEFAULT is stored as DEFAULT. The in-memory
        // mode is then resolved against the system night-mode bit of uiMode, and only the resolved
        // mode is forwarded to AMSColorUtils.
        this.colorMode = color1
        Prefs.saveString(context, "api_theme", color1.getStatusString())
        this.colorMode = if (color1 == ColorMode.DEFAULT) {
            if (context.resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                ColorMode.DARK
            } else {
                ColorMode.LIGHT
            }
        } else {
            color1
        }
        AMSColorUtils.updateColorMode(this.colorMode)
    }

    /**
     * Keeps the local flag and the library's RTL setting in step.
     */
    fun updateLanguage(isRTL: Boolean) {
        this.isRTL = isRTL
        AMSColorUtils.setRTL(this.isRTL)
    }

    /**
     * Stores the height locally and forwards it to the library.
     */
    fun setNavigationHeight(height: Int) {
        navHeight = height
        AMSColorUtils.setNavigationHeight(height = navHeight)
    }

    /**
     * Forwards the height to AMSColorUtils.setTitleHeight without keeping a local copy.
     */
    fun setStatusHeight(height: Int) {
        AMSColorUtils.setTitleHeight(height = height)
    }

    /**
     * Replaces defaultData and turns the shimmer effect on even when data is null. With null data
     * or a null theme, nothing else is pushed and the old caches are kept.
     */
    fun updateColorTheme(
        data: DefaultData?,
        context: Context){
        this.defaultData = data
        AMSColorUtils.setShimmerEffect(isShimmer = true)

        if (defaultData != null && defaultData?.theme !== null) {
            // Must run before the getters below, or their caches would still hold models from the
            // previous theme.
            clearThemes()
            // A white_label_feature status of 0 marks the client as free plan; any other value,
            // including a missing one, does not.
            if (defaultData?.theme?.subscription_add_ons?.white_label_feature?.status == 0) {
                AMSColorUtils.setClientFreePlan(isFreePlan = true)
            } else {
                AMSColorUtils.setClientFreePlan(isFreePlan = false)
            }
            if (data?.theme != null) {
                if (data.theme?.base_style != null) {
                    // getTitleBarColor is called twice. The second call reuses the cache when an
                    // object branch filled it, but the plain-string fallbacks rebuild an equal
                    // model.
                    AMSColorUtils.setTitleBackColorValue(titleBackColor = getTitleBarColor())
                    AMSColorUtils.setPrimaryColor(titlePrimaryColor = getTitleBarColor())
                }
            }
            AMSColorUtils.setBottomBackgroundColor(bottomBackgroundColor = getBottomBarBackgroundColor())
            AMSColorUtils.setSecondaryColor(titleSecondaryColor = getTitleCustomTextColor())
            AMSColorUtils.setHeaderIconColor(headerIconColor = getTitleIconColor())
            AMSColorUtils.setButtonCustomTextColor(buttonCustomTextColor = getButtonCustomTextColor())
            AMSColorUtils.setButtonCustomBackgroundColor(buttonCustomBackgroundColor = getButtonBackgroundColor())
            AMSColorUtils.setButtonTextSize(buttonTextSize = 16f)
            AMSColorUtils.setTitleFontName(titleFontName = getHeaderFont())
            AMSColorUtils.setButtonTextFont(buttonTextFont = R.font.outfit_regular)
            // getColorMode also rewrites the colorMode field from Prefs as a side effect.
            AMSColorUtils.updateColorMode(colorMode = getColorMode(context))
            // Pushes the current in-memory flag and does not re-read the saved preference.
            AMSColorUtils.setOfflineModeEnabled(isOfflineMode = isOfflineMode)
        }
    }

    /**
     * Like getSavedColorMode, except that DEFAULT is resolved through the system night-mode bit
     * and the result is stored in colorMode. A saved value that matches nothing leaves the
     * previous colorMode unchanged and returns it.
     */
    fun getColorMode(context: Context): ColorMode {
        val savedAppTheme = Prefs.getString(context, "api_theme")
        if (savedAppTheme == "0") {
            this.colorMode = ColorMode.LIGHT
        } else if (savedAppTheme == ColorMode.LIGHT.getStatusString()) {
            this.colorMode = ColorMode.LIGHT
        } else if (savedAppTheme == ColorMode.DARK.getStatusString()) {
            this.colorMode = ColorMode.DARK
        } else if (savedAppTheme == ColorMode.DEFAULT.getStatusString()) {
            val isDefaultDark =
                (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
            this.colorMode = if (isDefaultDark) {
                ColorMode.DARK
            } else {
                ColorMode.LIGHT
            }
        }
        return this.colorMode
    }
    /**
     * Always produces a NORMAL model, so a "linear" or "circle" type in the data is ignored,
     * though the angle is still copied. It returns null when appData or its colors are null, and
     * an empty colors list gives a model with no items instead of a white fallback.
     */
    fun getCustomTextColor(appData: AppDataHeader?): AMSColorModel? {
        return if (appData !== null) {
            val colorList = arrayListOf<AMSColorItem>()
            val colors = appData.colors
            if (colors != null) {
                val locations = appData.locations
                val colorAngle = appData.angle?.toFloat()
                val colorType = AMSViewUtils.ColorType.NORMAL
                for (i in 0 until colors.size) {
                    val colorItem = AMSColorItem()
                    colorItem.setHex(colors[i].hex)
                    colorItem.setAlpha(colors[i].alpha)
                    if (locations != null) {
                        try {
                            if (locations.size > i) {
                                colorItem.setLocation(locations[i])
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }

                    colorList.add(colorItem)
                }
                AMSColorModel.Builder.setColorAngle(colorAngle ?: 0f).setColorType(colorType)
                    .setColorList(colorList).build()
            } else {
                null
            }
        } else {
            null
        }
    }
    /**
     * The same text color conversion for the AppData model type.
     */
    fun getCustomTextColor(appData: AppData?): AMSColorModel? {
        return if (appData !== null) {
            val colorList = arrayListOf<AMSColorItem>()
            val colors = appData.colors
            if (colors != null) {
                val locations = appData.locations
                val colorAngle = appData.angle?.toFloat()
                val colorType = AMSViewUtils.ColorType.NORMAL
                for (i in 0 until colors.size) {
                    val colorItem = AMSColorItem()
                    colorItem.setHex(colors[i].hex)
                    colorItem.setAlpha(colors[i].alpha)
                    if (locations != null) {
                        try {
                            if (locations.size > i) {
                                colorItem.setLocation(locations[i])
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }

                    colorList.add(colorItem)
                }
                AMSColorModel.Builder.setColorAngle(colorAngle ?: 0f).setColorType(colorType)
                    .setColorList(colorList).build()
            } else {
                null
            }
        } else {
            null
        }
    }
    /**
     * Order: header_background_color_object, then header_primary_color_object, then the
     * header_primary_color string, then white. The object branches check only that app_data is
     * non-null, so empty colors reach getCustomBackgroundColor, which turns them into white, and
     * that white is cached.
     */
    fun getTitleBarColor(): AMSColorModel? {
        if (defaultData !== null) {
            try {
                if (titleBackgroundColorValue == null) {
                    if (defaultData!!.theme?.base_style?.header_background_color_object?.app_data !== null) {
                        titleBackgroundColorValue =
                            getCustomBackgroundColor(defaultData!!.theme?.base_style?.header_background_color_object?.app_data)
                        return titleBackgroundColorValue
                    } else if (defaultData!!.theme?.base_style?.header_primary_color_object?.app_data != null) {
                        titleBackgroundColorValue =
                            getCustomBackgroundColor(defaultData!!.theme?.base_style?.header_primary_color_object?.app_data)
                        return titleBackgroundColorValue
                    } else {
                        return if (defaultData!!.theme?.base_style?.header_primary_color != null) {
                            getCustomColorString(defaultData!!.theme?.base_style?.header_primary_color!!, "1")
                        } else {
                            getCustomColorString("#FFFFFF", "1")
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return titleBackgroundColorValue ?: getCustomColorString("#FFFFFF", "1")
    }
}
