package com.obvomex.baselibrary.utils

import android.graphics.Typeface
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.R

/**
 * The fonts the screens draw text with. The app hands over the paragraph and heading fonts it
 * downloaded for its theme, in both forms (Typeface for classic views, FontFamily for Compose);
 * until then, and after [clearDynamicFonts], the library's own Outfit family is used.
 */
object AMSFontUtils {

    private var paragraphTypeface: Typeface? = null
    private var headingTypeface: Typeface? = null
    private var paragraphFont: FontFamily? = null
    private var headingFont: FontFamily? = null
    private var paragraphFontUrl: String? = null
    private var headingFontUrl: String? = null

    private val defaultFontFamily: FontFamily by lazy {
        FontFamily(
            Font(R.font.outfit_light, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_medium, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )
    }

    /** True once the app has handed over downloaded fonts. */
    val hasDynamicFonts: Boolean
        @JvmName("hasDynamicFonts") get() = paragraphTypeface != null || headingTypeface != null

    fun getHasDynamicFonts(): Boolean = hasDynamicFonts

    val currentParagraphTypeface: Typeface?
        @JvmName("currentParagraphTypeface") get() = paragraphTypeface

    fun getCurrentParagraphTypeface(): Typeface? = paragraphTypeface

    /** The heading typeface; the paragraph one when only that was downloaded. */
    val currentHeadingTypeface: Typeface?
        @JvmName("currentHeadingTypeface") get() = headingTypeface ?: paragraphTypeface

    fun getCurrentHeadingTypeface(): Typeface? = currentHeadingTypeface

    val currentParagraphFont: FontFamily?
        @JvmName("currentParagraphFont") get() = paragraphFont

    fun getCurrentParagraphFont(): FontFamily? = paragraphFont

    /** The heading font family; the paragraph one when only that was converted. */
    val currentHeadingFont: FontFamily?
        @JvmName("currentHeadingFont") get() = headingFont ?: paragraphFont

    fun getCurrentHeadingFont(): FontFamily? = currentHeadingFont

    /** Font of the profile screens: the downloaded paragraph font, else Outfit. */
    val profileScreenFont: FontFamily
        @JvmName("profileScreenFont") get() = paragraphFont ?: defaultFontFamily

    fun getProfileScreenFont(): FontFamily = profileScreenFont

    /** Font of the checkout review screens: the downloaded paragraph font, else Outfit. */
    val reviewScreenFont: FontFamily
        @JvmName("reviewScreenFont") get() = paragraphFont ?: defaultFontFamily

    fun getReviewScreenFont(): FontFamily = reviewScreenFont

    /**
     * The URL of the downloaded heading or paragraph font, for an @font-face rule in web content;
     * "" when none was downloaded, so that the rule falls back to its local font.
     */
    fun getCssFontUrl(isHeading: Boolean): String {
        val url = if (isHeading) headingFontUrl ?: paragraphFontUrl else paragraphFontUrl
        return url ?: ""
    }

    fun updateFontsWithBothFormats(
        paragraphFontTypeface: Typeface,
        headingFontTypeface: Typeface,
        paragraphFontFamily: FontFamily?,
        headingFontFamily: FontFamily?,
        paragraphFontUrl: String?,
        headingFontUrl: String?
    ) {
        paragraphTypeface = paragraphFontTypeface
        headingTypeface = headingFontTypeface
        paragraphFont = paragraphFontFamily
        headingFont = headingFontFamily
        this.paragraphFontUrl = paragraphFontUrl
        this.headingFontUrl = headingFontUrl
    }

    /** Only a Typeface is known: classic views use it, Compose keeps its font families. */
    fun updateCurrentFontWithTypeface(typeface: Typeface) {
        paragraphTypeface = typeface
    }

    fun clearDynamicFonts() {
        paragraphTypeface = null
        headingTypeface = null
        paragraphFont = null
        headingFont = null
        paragraphFontUrl = null
        headingFontUrl = null
    }
}
