/*
 * Hands out the heading and paragraph Typefaces held by DynamicFontManager, applies them to
 * TextViews, and pushes them into AMSFontUtils. The central path is updateBaseLibraryFonts: it
 * checks that at least one font differs from Typeface.DEFAULT and fetches both Typefaces. It then
 * converts them to Compose FontFamily objects through DynamicFontConverter and passes both forms
 * plus the manager's font URLs to AMSFontUtils; if the paragraph Typeface or FontFamily is null,
 * it passes only the paragraph Typeface. In either case it logs status and then calls each
 * listener in the shared fontUpdateListeners list. getCurrentFontFamily does not read the dynamic
 * fonts and always builds a SpaceMono family from app resources.
 */
package com.obvomex.app1.base.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.app1.R
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.custom.base.utils.DynamicFontConverter

object DynamicFontUtils {
    
    /**
     * Process-wide list owned by the object and called in insertion order. remove() compares
     * lambdas by identity, so callers must keep the exact instance they added in order to
     * unregister it.
     */
    private val fontUpdateListeners = mutableListOf<() -> Unit>()
    
    /**
     * Gets the heading or paragraph font as a Typeface
     */
    fun getFont(context: Context, isHeading: Boolean): Typeface {
        // The manager is looked up on every call, and no Typeface is cached here, so each call
        // reflects whatever the manager currently holds.
        val fontManager = DynamicFontManager.getInstance(context)
        val typeface = if (isHeading) {
            fontManager.getHeadingFont()
        } else {
            fontManager.getParagraphFont()
        }
        
        CommonUtils.showLogs("[DynamicFontManager] \ud83c\udfa8 Getting ${if (isHeading) "heading" else "paragraph"} font: $typeface")
        return typeface
    }
    
    /**
     * Applies the heading font to a TextView
     */
    fun applyHeadingFont(context: Context, textView: TextView) {
        // The old typeface is read only for the log line; a view with no typeface logs "null".
        val currentFont = textView.typeface?.toString() ?: "null"
        val headingFont = getHeadingTypeface(context)
        CommonUtils.showLogs("[DynamicFontManager] \ud83d\udcdd === Applying Heading Font to TextView ===")
        CommonUtils.showLogs("[DynamicFontManager]    Before: $currentFont")
        CommonUtils.showLogs("[DynamicFontManager]    After: $headingFont")
        // The view keeps this Typeface object and not a link to the manager, so it must be
        // reapplied after fonts change, for example from a font update listener.
        textView.typeface = headingFont
        CommonUtils.showLogs("[DynamicFontManager] \u2705 Heading font applied successfully")
    }
    
    /**
     * Applies the paragraph font to a TextView
     */
    fun applyParagraphFont(context: Context, textView: TextView) {
        val currentFont = textView.typeface?.toString() ?: "null"
        val paragraphFont = getParagraphTypeface(context)
        CommonUtils.showLogs("[DynamicFontManager] \ud83d\udcdd === Applying Paragraph Font to TextView ===")
        CommonUtils.showLogs("[DynamicFontManager]    Before: $currentFont")
        CommonUtils.showLogs("[DynamicFontManager]    After: $paragraphFont")
        textView.typeface = paragraphFont
        CommonUtils.showLogs("[DynamicFontManager] \u2705 Paragraph font applied successfully")
    }
    
    /**
     * Gets the heading typeface
     */
    fun getHeadingTypeface(context: Context): Typeface {
        return getFont(context, true)
    }
    
    /**
     * Gets the paragraph typeface
     */
    fun getParagraphTypeface(context: Context): Typeface {
        return getFont(context, false)
    }
    
    /**
     * Updates the base library fonts with the latest dynamic fonts (both Typeface and FontFamily)
     */
    fun updateBaseLibraryFonts(context: Context) {
        CommonUtils.showLogs("[DynamicFontManager] \ud83d\udd04 === updateBaseLibraryFonts called ===")
        // Nothing is pushed or notified unless at least one of the two fonts compares unequal (!=)
        // to Typeface.DEFAULT.
        if (areDynamicFontsAvailable(context)) {
            CommonUtils.showLogs("[DynamicFontManager] \ud83d\udd04 Updating base library fonts with dynamic fonts")
            
            // Get Typeface objects
            val paragraphFontTypeface = getParagraphTypeface(context)
            val headingFontTypeface = getHeadingTypeface(context)

            // Try to get FontFamily objects for Compose
            val paragraphFontFamily = DynamicFontConverter.convertParagraphTypefaceToFontFamily(context)
            // Either conversion may yield null, which is why the values below are null-checked
            // before use.
            val headingFontFamily = DynamicFontConverter.convertHeadingTypefaceToFontFamily(context)
            
            // Add debugging logs
            CommonUtils.showLogs("[DynamicFontManager] \ud83d\udcdd paragraphTypeface: ${paragraphFontTypeface?.toString() ?: "null"}")
            CommonUtils.showLogs("[DynamicFontManager] \ud83d\udcdd headingTypeface: ${headingFontTypeface?.toString() ?: "null"}")
            CommonUtils.showLogs("[DynamicFontManager] \ud83d\udcdd paragraphFontFamily: ${paragraphFontFamily?.toString() ?: "null"}")
            CommonUtils.showLogs("[DynamicFontManager] \ud83d\udcdd headingFontFamily: ${headingFontFamily?.toString() ?: "null"}")
            
            // Only the paragraph pair decides the branch; the heading Typeface and FontFamily are
            // passed on as they are.
            if (paragraphFontTypeface != null && paragraphFontFamily != null) {
                // Both formats available
                CommonUtils.showLogs("[DynamicFontManager] \u2705 Successfully got both Typeface and FontFamily formats")
                
                // Get font URLs from DynamicFontManager for AMSFontUtils
                val fontManager = DynamicFontManager.getInstance(context)
                val paragraphUrl = fontManager.getParagraphFontUrl()
                val headingUrl = fontManager.getHeadingFontUrl()
                
                CommonUtils.showLogs("[DynamicFontManager] \ud83d\udcdd paragraphFontUrl: ${paragraphUrl ?: "null"}")
                CommonUtils.showLogs("[DynamicFontManager] \ud83d\udcdd headingFontUrl: ${headingUrl ?: "null"}")
                
                AMSFontUtils.updateFontsWithBothFormats(
                    paragraphFontTypeface = paragraphFontTypeface,
                    headingFontTypeface = headingFontTypeface,
                    paragraphFontFamily = paragraphFontFamily,
                    headingFontFamily = headingFontFamily,
                    paragraphFontUrl = paragraphUrl,
                    headingFontUrl = headingUrl
                )
                CommonUtils.showLogs("[DynamicFontManager] \u2705 Base library fonts updated with both formats and URLs")
            } else {
                // Fallback to legacy method if FontFamily conversion failed
                CommonUtils.showLogs("[DynamicFontManager] \u26a0\ufe0f Font conversion failed - using legacy method")
                // In this branch only the paragraph Typeface reaches AMSFontUtils, and the heading
                // font and URLs are not passed.
                AMSFontUtils.updateCurrentFontWithTypeface(paragraphFontTypeface)
            }
            
            // Status logging and listener notification run after both branches, but not when
            // dynamic fonts are unavailable, so listeners are never called for default fonts.
            logDynamicFontStatus(context)
            
            // Notify all registered listeners about font update
            notifyFontUpdateListeners()
        } else {
            CommonUtils.showLogs("[DynamicFontManager] \u2139\ufe0f No dynamic fonts available - keeping default fonts")
        }
    }
    
    /**
     * Adds a font update listener
     */
    fun addFontUpdateListener(listener: () -> Unit) {
        // Duplicates are kept: a lambda added twice runs twice per update, and each remove() call
        // deletes one occurrence.
        fontUpdateListeners.add(listener)
    }
    
    /**
     * Removes a font update listener
     */
    fun removeFontUpdateListener(listener: () -> Unit) {
        fontUpdateListeners.remove(listener)
    }
    
    /**
     * Notifies all font update listeners
     */
    private fun notifyFontUpdateListeners() {
        CommonUtils.showLogs("[DynamicFontManager] \ud83d\udd14 Notifying ${fontUpdateListeners.size} font update listeners")
        // Each listener runs inside its own try, so an exception from one is logged and the
        // remaining listeners still run.
        fontUpdateListeners.forEach { listener ->
            try {
                listener()
            } catch (e: Exception) {
                CommonUtils.showLogs("[DynamicFontManager] \u274c Error in font update listener: ${e.message}")
            }
        }
    }
    
    /**
     * Checks if dynamic fonts are available
     */
    fun areDynamicFontsAvailable(context: Context): Boolean {
        val fontManager = DynamicFontManager.getInstance(context)
        // Example: a downloaded heading font with a DEFAULT paragraph font gives true || false, so
        // the result is true; both must be DEFAULT for false.
        val available = fontManager.getHeadingFont() != Typeface.DEFAULT || fontManager.getParagraphFont() != Typeface.DEFAULT
        CommonUtils.showLogs("[DynamicFontManager] \ud83d\udd0d Checking dynamic fonts availability: ${if (available) "\u2705 Available" else "\u2139\ufe0f Not available"}")
        return available
    }
    
    /**
     * Gets the current font family for Compose applications.
     * Typeface conversion is not supported here, so the bundled SpaceMono
     * font family is always returned.
     */
    fun getCurrentFontFamily(context: Context): FontFamily {
        CommonUtils.showLogs("[DynamicFontManager] \ud83c\udfa8 Using default font family for Compose (Typeface conversion not supported)")
        // Compose chooses the bold file for FontWeight.Bold text and the regular file for Normal
        // text; other weights fall back to Compose's nearest-match rules over these two.
        val fontFamily = FontFamily(
            Font(R.font.space_mono_regular, FontWeight.Normal),
            Font(R.font.space_mono_bold, FontWeight.Bold)
        )
        
        CommonUtils.showLogs("[DynamicFontManager] \ud83d\udd24 Font family created: $fontFamily")
        return fontFamily
    }
    
    /**
     * Logs the status of dynamic fonts
     */
    fun logDynamicFontStatus(context: Context) {
        // Any exception from the manager is caught and logged, so a status check can never stop a
        // font update.
        try {
            val fontManager = DynamicFontManager.getInstance(context)
            val areFontsDownloaded = fontManager.areFontsDownloaded()
            val headingFont = fontManager.getHeadingFont()
            val paragraphFont = fontManager.getParagraphFont()
            
            CommonUtils.showLogs("[DynamicFontManager] \ud83d\udd0d === Dynamic Font Status ===")
            CommonUtils.showLogs("[DynamicFontManager]    Downloaded: $areFontsDownloaded")
            CommonUtils.showLogs("[DynamicFontManager]    Heading font: $headingFont")
            CommonUtils.showLogs("[DynamicFontManager]    Paragraph font: $paragraphFont")
            CommonUtils.showLogs("[DynamicFontManager]    =========================")
        } catch (e: Exception) {
            CommonUtils.showLogs("[DynamicFontManager] \u274c Error checking dynamic font status: ${e.message}")
        }
    }

}
