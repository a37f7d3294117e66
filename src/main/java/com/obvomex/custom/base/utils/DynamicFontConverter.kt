package com.obvomex.custom.base.utils

import android.content.Context
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.obvomex.app1.base.utils.DynamicFontManager
import com.obvomex.baselibrary.utils.CommonUtils
import java.io.File

/**
 * Makes Compose font families of the fonts the app downloaded for its theme, so that Compose
 * screens use the same paragraph and heading fonts as the classic views.
 */
object DynamicFontConverter {

    /** The downloaded paragraph font as a font family, or null when there is none. */
    fun convertParagraphTypefaceToFontFamily(context: Context): FontFamily? {
        return fontFamilyOf(DynamicFontManager.getInstance(context).getParagraphFontFilePath())
    }

    /** The downloaded heading font as a font family, or null when there is none. */
    fun convertHeadingTypefaceToFontFamily(context: Context): FontFamily? {
        return fontFamilyOf(DynamicFontManager.getInstance(context).getHeadingFontFilePath())
    }

    private fun fontFamilyOf(path: String?): FontFamily? {
        if (path == null) return null
        return try {
            FontFamily(Font(File(path)))
        } catch (e: Exception) {
            CommonUtils.showException(e)
            null
        }
    }
}
