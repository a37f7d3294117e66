/*
 * Downloads up to two font files, one for headings and one for paragraphs, from URLs taken from
 * the app's default theme data, keeps them under the app's files directory, and serves them as
 * Typeface objects with Typeface.DEFAULT as the fallback. A URL given to setFontUrls passes to
 * downloadFontsIfNeeded, which asks isFontDownloaded whether the stored URL and file already
 * match. If not, downloadFont writes the file and records its path and URL in shared preferences,
 * and loadFontsIntoMemory then turns the recorded paths into typefaces in fontCache. These steps
 * share the in-memory URL fields, fontCache, the preferences and the font directory, and the
 * background work runs in one coroutine scope that cleanup cancels for good. Each background pass
 * ends by asking DynamicFontUtils to refresh the base library fonts.
 */
package com.obvomex.app1.base.utils

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.edit
import com.obvomex.app1.network.ApiData
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.CommonUtils
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Singleton holding the application context, so it can outlive whichever Activity first asked for
 * it; obtain it only through getInstance.
 */
class DynamicFontManager private constructor(private val context: Context) {
    
    companion object {
        private const val TAG = "DynamicFontManager"
        /**
         * Directory under context.filesDir that holds both font files; downloadFontsIfNeeded
         * spells the same name as a literal, and clearFontCache deletes the directory whole.
         */
        private const val FONTS_DIR = "dynamic_fonts"
        /**
         * Preferences file in which each font key maps to the saved file path, and the key plus
         * "_url" maps to the URL that file came from, e.g. heading_font and heading_font_url.
         */
        private const val FONT_CACHE_PREFS = "font_cache_prefs"
        private const val HEADING_FONT_KEY = "heading_font"
        private const val PARAGRAPH_FONT_KEY = "paragraph_font"
        
        @Volatile
        private var INSTANCE: DynamicFontManager? = null
        
        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside synchronized stops two threads from both building an instance.
         */
        fun getInstance(context: Context): DynamicFontManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DynamicFontManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    /**
     * Typefaces keyed by HEADING_FONT_KEY or PARAGRAPH_FONT_KEY; a concurrent map because it is
     * written on Default-dispatcher threads and read by the getters from any thread.
     */
    private val fontCache = ConcurrentHashMap<String, Typeface>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so a later setFontUrls or
     * initializeFonts call can still start work.
     */
    private val coroutineScope = CoroutineScope(Default + SupervisorJob())
    private val httpClient = OkHttpClient()
    
    /**
     * Held only in memory, so both start as null in every new process; setFontUrls compares
     * against these fields to decide whether to download.
     */
    private var headingFontUrl: String? = null
    private var paragraphFontUrl: String? = null
    
    fun getHeadingFontUrl(): String? = headingFontUrl
    fun getParagraphFontUrl(): String? = paragraphFontUrl
    
    /**
     * Initialize fonts - this will check if fonts are already downloaded and load them, or start downloading them
     */
    fun initializeFonts() {
        CommonUtils.showLogs("[$TAG] 🚀 === App Launch - Font Initialization Started ===")
        CommonUtils.showLogs("[$TAG]    Current heading URL: ${headingFontUrl ?: "null"}")
        CommonUtils.showLogs("[$TAG]    Current paragraph URL: ${paragraphFontUrl ?: "null"}")
        
        // Both branches end the same way and differ only in whether a download attempt comes
        // first. Right after launch the URL fields are usually still null, so
        // downloadFontsIfNeeded fetches nothing and only fonts already on disk get loaded.
        coroutineScope.launch {
            try {
                // Needs both files; with only the heading file present this is false and the
                // download branch runs.
                if (areFontsDownloaded()) {
                    CommonUtils.showLogs("[$TAG] ✅ Fonts already downloaded - loading into memory...")
                    loadFontsIntoMemory()
                    logFontStatus()
                    // Update base library fonts
                    DynamicFontUtils.updateBaseLibraryFonts(context)
                } else {
                    // Check if URLs are available to download
                    CommonUtils.showLogs("[$TAG] 📥 Fonts not downloaded - checking for URLs...")
                    downloadFontsIfNeeded()
                    loadFontsIntoMemory()
                    logFontStatus()
                    // Update base library fonts
                    DynamicFontUtils.updateBaseLibraryFonts(context)
                }
            } catch (e: Exception) {
                CommonUtils.showLogs("[$TAG] ❌ Error initializing fonts: ${e.message}")
            }
        }
    }
    
    /**
     * Initialize fonts from the font URLs found in the default data
     */
    fun initializeFontsFromDefaultData(context: Context, onComplete: (() -> Unit)? = null) {
        CommonUtils.showLogs("[$TAG] ⚙️ === Settings Loaded - Checking for Font URLs ===")
        try {
            // Each branch below passes onComplete on: it is invoked directly when there is nothing
            // to download or an exception is caught, and otherwise it is handed to setFontUrls.
            val defaultData = ApiData.getInstance().getDefaultData(context)
            val baseStyle = defaultData?.theme?.base_style
            
            if (baseStyle != null) {
                val headingUrl = baseStyle.theme_heading_font_url
                val paragraphUrl = baseStyle.theme_paragraph_font_url
                
                CommonUtils.showLogs("[$TAG] 🔍 Font URLs from settings:")
                CommonUtils.showLogs("[$TAG]    Heading: ${headingUrl ?: "null"}")
                CommonUtils.showLogs("[$TAG]    Paragraph: ${paragraphUrl ?: "null"}")
                
                // One usable URL is enough; e.g. a null heading URL and a set paragraph URL still
                // call setFontUrls, which then fetches only the paragraph font.
                if (!headingUrl.isNullOrEmpty() || !paragraphUrl.isNullOrEmpty()) {
                    CommonUtils.showLogs("[$TAG] ✅ Font URLs found - setting URLs for download")
                    setFontUrls(headingUrl, paragraphUrl, onComplete)
                } else {
                    CommonUtils.showLogs("[$TAG] ℹ️ No font URLs found in settings")
                    onComplete?.invoke()
                }
            } else {
                CommonUtils.showLogs("[$TAG] ⚠️ No base_style found in settings")
                onComplete?.invoke()
            }
        } catch (e: Exception) {
            CommonUtils.showLogs("[$TAG] ❌ Error initializing fonts from settings: ${e.message}")
            onComplete?.invoke()
        }
    }
    
    /**
     * Set font URLs and trigger download if URLs changed
     * @param headingUrl URL for heading font
     * @param paragraphUrl URL for paragraph font
     * @param onComplete Optional callback when download is complete
     */
    fun setFontUrls(headingUrl: String?, paragraphUrl: String?, onComplete: (() -> Unit)? = null) {
        CommonUtils.showLogs("[$TAG] 🔗 === Setting Font URLs ===")
        CommonUtils.showLogs("[$TAG]    Previous heading URL: ${headingFontUrl ?: "null"}")
        CommonUtils.showLogs("[$TAG]    New heading URL: ${headingUrl ?: "null"}")
        CommonUtils.showLogs("[$TAG]    Previous paragraph URL: ${paragraphFontUrl ?: "null"}")
        CommonUtils.showLogs("[$TAG]    New paragraph URL: ${paragraphUrl ?: "null"}")
        
        // Compares with the in-memory fields, not with preferences, so the first call in a process
        // with any non-null URL counts as a change. downloadFontsIfNeeded then checks preferences
        // and skips files already fetched from the same URL, leaving only a reload.
        val urlsChanged = headingFontUrl != headingUrl || paragraphFontUrl != paragraphUrl
        // The fields are set before the launch so that downloadFontsIfNeeded, which reads them,
        // sees the new values.
        headingFontUrl = headingUrl
        paragraphFontUrl = paragraphUrl
        
        // Only download if URLs changed
        if (urlsChanged) {
            CommonUtils.showLogs("[$TAG] 🔄 Font URLs changed - triggering download")
            // Start download in background
            coroutineScope.launch {
                // Runs on a Default-dispatcher thread, so onComplete below is called off the main
                // thread here, while the unchanged branch calls it on the caller's thread.
                downloadFontsIfNeeded()
                // After downloading, load fonts into memory
                loadFontsIntoMemory()
                logFontStatus()
                // Update base library fonts when new fonts are downloaded
                DynamicFontUtils.updateBaseLibraryFonts(context)
                // Call completion callback
                onComplete?.invoke()
            }
        } else {
            CommonUtils.showLogs("[$TAG] ℹ️ Font URLs unchanged - no download needed")
            onComplete?.invoke()
        }
    }
    
    /**
     * Download fonts if needed (only if URLs are provided and fonts are not already downloaded)
     */
    private suspend fun downloadFontsIfNeeded() {
        CommonUtils.showLogs("[$TAG] 📥 === Checking Font Download Status ===")
        
        // Create a directory for dynamic fonts
        val fontsDir = File(context.filesDir, "dynamic_fonts")
        // mkdirs does no harm when the directory already exists.
        fontsDir.mkdirs()
        CommonUtils.showLogs("[$TAG] 📁 Fonts directory: ${fontsDir.absolutePath}")
        
        // Download heading font if URL is provided
        headingFontUrl?.let { url ->
            CommonUtils.showLogs("[$TAG] 🔍 Checking heading font: $url")
            // A changed URL makes this false even when a file exists, so the new font is
            // downloaded over the same file name.
            if (!isFontDownloaded(HEADING_FONT_KEY, url)) {
                CommonUtils.showLogs("[$TAG] ⬇️ Heading font not downloaded - starting download")
                // The file name is fixed per key, so a new URL replaces the previous file once
                // fully written. The ".ttf" name is used whatever format the server returns.
                val headingFile = File(fontsDir, "${HEADING_FONT_KEY}.ttf")
                // Suspends until this download finishes, so the paragraph font is checked only
                // afterwards and the two downloads run one after the other.
                downloadFont(url, headingFile, HEADING_FONT_KEY)
            } else {
                CommonUtils.showLogs("[$TAG] ✅ Heading font already downloaded")
            }
        } ?: CommonUtils.showLogs("[$TAG] ℹ️ No heading font URL provided")
        
        // Download paragraph font if URL is provided
        paragraphFontUrl?.let { url ->
            CommonUtils.showLogs("[$TAG] 🔍 Checking paragraph font: $url")
            if (!isFontDownloaded(PARAGRAPH_FONT_KEY, url)) {
                CommonUtils.showLogs("[$TAG] ⬇️ Paragraph font not downloaded - starting download")
                val paragraphFile = File(fontsDir, "${PARAGRAPH_FONT_KEY}.ttf")
                downloadFont(url, paragraphFile, PARAGRAPH_FONT_KEY)
            } else {
                CommonUtils.showLogs("[$TAG] ✅ Paragraph font already downloaded")
            }
        } ?: CommonUtils.showLogs("[$TAG] ℹ️ No paragraph font URL provided")
    }
    
    /**
     * Check if a font is already downloaded for the given URL
     */
    private fun isFontDownloaded(fontKey: String, url: String): Boolean {
        val preferences = context.getSharedPreferences(FONT_CACHE_PREFS, Context.MODE_PRIVATE)
        val cachedUrl = preferences.getString("${fontKey}_url", null)
        val cachedPath = preferences.getString(fontKey, null)
        // True only when all three hold: the stored URL equals url, a path is stored, and that
        // file still exists. E.g. stored URL A with the file deleted gives false, and so does URL
        // B with the file present.
        return cachedUrl == url && cachedPath != null && File(cachedPath).exists()
    }
    
    private suspend fun downloadFont(url: String, fontFile: File, fontKey: String) {
        CommonUtils.showLogs("[$TAG] ⬇️ === Downloading Font: $fontKey ===")
        CommonUtils.showLogs("[$TAG]    URL: $url")
        CommonUtils.showLogs("[$TAG]    Target file: ${fontFile.absolutePath}")
        
        try {
            // The blocking OkHttp execute call runs inside this Default-dispatcher block, so it
            // stays off the main thread.
            withContext(Default) {
                val request = Request.Builder()
                    .url(url)
                    .build()

                CommonUtils.showLogs("[$TAG] 🌐 Starting HTTP request...")
                // use closes the response, and with it the body, whether or not the branches below
                // throw.
                httpClient.newCall(request).execute().use { response ->
                CommonUtils.showLogs("[$TAG] 📡 HTTP response code: ${response.code}")

                // A non-2xx response only logs: the existing file and preferences stay as they
                // were, so the previous font keeps being used.
                if (response.isSuccessful) {
                    // A null body means nothing is written and preferences stay unchanged.
                    response.body?.let { responseBody ->
                        CommonUtils.showLogs("[$TAG] 📦 Response body received, size: ${responseBody.contentLength()} bytes")

                        // Save the font file
                        val tempFile = File(fontFile.path + ".tmp")
                        // Writes to a .tmp sibling first; the Sentry factory wraps the plain
                        // FileOutputStream so that Sentry's file I/O instrumentation records the
                        // write.
                        SentryFileOutputStream.Factory.create(FileOutputStream(tempFile), tempFile).use { outputStream ->
                            responseBody.byteStream().use { inputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }
                        // If the rename fails, the IOException is caught below, preferences are
                        // not updated, and the old file stays in place.
                        if (!tempFile.renameTo(fontFile)) throw IOException("Could not replace ${fontFile.name}")

                        CommonUtils.showLogs("[$TAG] 💾 Font file saved to: ${fontFile.absolutePath}")
                        CommonUtils.showLogs("[$TAG] 📏 File size: ${fontFile.length()} bytes")

                        // Save to preferences
                        context.getSharedPreferences(FONT_CACHE_PREFS, Context.MODE_PRIVATE).edit {
                            // Preferences are written only after the rename, so the stored path
                            // never points at a half-written file. edit without commit=true
                            // applies asynchronously, but the new values are already visible to
                            // the next getString, which loadFontsIntoMemory relies on.
                            putString(fontKey, fontFile.absolutePath)
                            putString("${fontKey}_url", url)
                        }

                        CommonUtils.showLogs("[$TAG] ✅ Font downloaded successfully: $fontKey")
                        CommonUtils.showLogs("[$TAG]    Saved to preferences: ${fontFile.absolutePath}")
                    }
                } else {
                    CommonUtils.showLogs("[$TAG] ❌ Failed to download font: ${response.code}")
                    CommonUtils.showLogs("[$TAG]    Response message: ${response.message}")
                }
                }
            }
        } catch (e: Exception) {
            // Every failure in this method, such as a URL the request builder rejects or a network
            // error, ends here, so downloadFontsIfNeeded carries on with the next font.
            CommonUtils.showLogs("[$TAG] ❌ Error downloading font: $fontKey: ${e.message}")
        }
    }
    
    /**
     * Load downloaded fonts from their saved files into the in-memory cache
     */
    private suspend fun loadFontsIntoMemory() {
        withContext(Default) {
            try {
                val preferences = context.getSharedPreferences(FONT_CACHE_PREFS, Context.MODE_PRIVATE)

                // Load heading font
                val headingPath = preferences.getString(HEADING_FONT_KEY, null)
                // Entries are only added or replaced here, never removed; a key whose file has
                // gone keeps its old typeface in fontCache.
                if (headingPath != null && File(headingPath).exists()) {
                    // If createFromFile throws, control jumps to the catch below and the paragraph
                    // font is not loaded either.
                    val headingTypeface = Typeface.createFromFile(headingPath)
                    fontCache[HEADING_FONT_KEY] = headingTypeface
                    CommonUtils.showLogs("[$TAG] ✅ Heading font loaded into memory: $headingTypeface")
                }
                
                // Load paragraph font
                val paragraphPath = preferences.getString(PARAGRAPH_FONT_KEY, null)
                if (paragraphPath != null && File(paragraphPath).exists()) {
                    val paragraphTypeface = Typeface.createFromFile(paragraphPath)
                    fontCache[PARAGRAPH_FONT_KEY] = paragraphTypeface
                    CommonUtils.showLogs("[$TAG] ✅ Paragraph font loaded into memory: $paragraphTypeface")
                } else {
                    CommonUtils.showLogs("[$TAG] ❌ Paragraph font not loaded into memory")
                }
            } catch (e: Exception) {
                CommonUtils.showLogs("[$TAG] ❌ Error loading fonts into memory: ${e.message}")
            }
        }
    }
    
    /**
     * Log final font status
     */
    private fun logFontStatus() {
        CommonUtils.showLogs("[$TAG] 📊 === Final Font Status ===")
        
        // Reads fontCache only and changes nothing; it reflects whatever the preceding load step
        // left there.
        val hasHeadingFont = fontCache.containsKey(HEADING_FONT_KEY)
        val hasParagraphFont = fontCache.containsKey(PARAGRAPH_FONT_KEY)
        
        if (hasHeadingFont) {
            val headingTypeface = fontCache[HEADING_FONT_KEY]
            CommonUtils.showLogs("[$TAG] ✅ Heading font available: $headingTypeface")
        } else {
            CommonUtils.showLogs("[$TAG] ℹ️ Heading font not available - using default")
        }
        
        if (hasParagraphFont) {
            val paragraphTypeface = fontCache[PARAGRAPH_FONT_KEY]
            CommonUtils.showLogs("[$TAG] ✅ Paragraph font available: $paragraphTypeface")
        } else {
            CommonUtils.showLogs("[$TAG] ℹ️ Paragraph font not available - using default")
        }
        
        if (!hasHeadingFont && !hasParagraphFont) {
            CommonUtils.showLogs("[$TAG] ℹ️ No dynamic fonts available - using default fonts")
        } else {
            CommonUtils.showLogs("[$TAG] 🎉 Dynamic fonts are available and ready to use!")
        }
    }
    
    /**
     * Get the heading font - returns the downloaded font if available, otherwise default
     */
    fun getHeadingFont(): Typeface {
        // Falls back to Typeface.DEFAULT until loadFontsIntoMemory has filled the cache, so
        // callers that ask early get the default font.
        val downloadedFont = fontCache[HEADING_FONT_KEY] ?: getDefaultHeadingFont()
        CommonUtils.showLogs("[$TAG] 🔤 Getting heading font: $downloadedFont")
        return downloadedFont
    }
    
    /**
     * Get the paragraph font - returns the downloaded font if available, otherwise default
     */
    fun getParagraphFont(): Typeface {
        val downloadedFont = fontCache[PARAGRAPH_FONT_KEY] ?: getDefaultParagraphFont()
        CommonUtils.showLogs("[$TAG] 🔤 Getting paragraph font: $downloadedFont")
        return downloadedFont
    }
    
    /**
     * Get the current font family for compose text - always the default font family
     */
    fun getCurrentFontFamily(): FontFamily {
        // Returns FontFamily.Default whatever has been downloaded; Compose text does not receive
        // the dynamic fonts through this method.
        return FontFamily.Default
    }
    
    /**
     * Get the file path of the heading font if it exists
     * @return The file path of the heading font, or null if not available
     */
    fun getHeadingFontFilePath(): String? {
        return try {
            val headingPath = context.getSharedPreferences(FONT_CACHE_PREFS, Context.MODE_PRIVATE)
                .getString(HEADING_FONT_KEY, null)
            // Checks the file on disk rather than fontCache, so it can return a path before the
            // font has been loaded into memory.
            if (headingPath != null && File(headingPath).exists()) {
                CommonUtils.showLogs("[$TAG] 📁 Heading font file found: $headingPath")
                headingPath
            } else {
                CommonUtils.showLogs("[$TAG] ⚠️ Heading font file not found")
                null
            }
        } catch (e: Exception) {
            CommonUtils.showLogs("[$TAG] ❌ Error getting heading font file path: ${e.message}")
            null
        }
    }
    
    /**
     * Get the file path of the paragraph font if it exists
     * @return The file path of the paragraph font, or null if not available
     */
    fun getParagraphFontFilePath(): String? {
        // Same lookup as getHeadingFontFilePath, applied to the paragraph key.
        return try {
            val paragraphPath = context.getSharedPreferences(FONT_CACHE_PREFS, Context.MODE_PRIVATE)
                .getString(PARAGRAPH_FONT_KEY, null)
            if (paragraphPath != null && File(paragraphPath).exists()) {
                CommonUtils.showLogs("[$TAG] 📁 Paragraph font file found: $paragraphPath")
                paragraphPath
            } else {
                CommonUtils.showLogs("[$TAG] ⚠️ Paragraph font file not found")
                null
            }
        } catch (e: Exception) {
            CommonUtils.showLogs("[$TAG] ❌ Error getting paragraph font file path: ${e.message}")
            null
        }
    }
    
    /**
     * Check if fonts are downloaded and available
     * @return true if both heading and paragraph fonts are downloaded, false otherwise
     */
    fun areFontsDownloaded(): Boolean {
        val preferences = context.getSharedPreferences(FONT_CACHE_PREFS, Context.MODE_PRIVATE)
        val headingPath = preferences.getString(HEADING_FONT_KEY, null)
        val paragraphPath = preferences.getString(PARAGRAPH_FONT_KEY, null)
        
        val headingExists = headingPath != null && File(headingPath).exists()
        val paragraphExists = paragraphPath != null && File(paragraphPath).exists()
        
        // Both fonts are required; e.g. having only the paragraph file on disk gives false.
        return headingExists && paragraphExists
    }
    
    private fun getDefaultHeadingFont(): Typeface {
        return Typeface.DEFAULT
    }
    
    private fun getDefaultParagraphFont(): Typeface {
        return Typeface.DEFAULT
    }
    
    /**
     * Clear all cached fonts and preferences
     */
    fun clearFontCache() {
        // Also removes the _url entries, so isFontDownloaded returns false afterwards. The URL
        // fields are not reset, though, so a setFontUrls call with the same URLs sees no change
        // and downloads nothing.
        fontCache.clear()
        context.getSharedPreferences(FONT_CACHE_PREFS, Context.MODE_PRIVATE).edit { clear() }
        
        // Delete downloaded font files
        val fontsDir = File(context.filesDir, FONTS_DIR)
        if (fontsDir.exists()) {
            fontsDir.deleteRecursively()
        }
    }
    
    /**
     * Cleanup resources
     */
    fun cleanup() {
        // Cancelling is final: the singleton keeps this scope, and coroutines launched into it
        // afterwards are cancelled before they run.
        coroutineScope.cancel()
    }
    
    /**
     * Clear all fonts and reset font manager state
     */
    fun clearAllFonts() {
        // Unlike clearFontCache, this leaves files and preferences in place. A later setFontUrls
        // call with the old URLs therefore counts as a change but finds the files already
        // downloaded, so it only reloads them.
        CommonUtils.showLogs("[$TAG] 🗑️ === Clearing all cached fonts ===")
        
        // Clear memory cache
        fontCache.clear()
        
        // Reset font URLs
        headingFontUrl = null
        paragraphFontUrl = null
        
        // Clear dynamic fonts from AMSFontUtils
        AMSFontUtils.clearDynamicFonts()
        
        CommonUtils.showLogs("[$TAG] ✅ All fonts cleared")
    }
}
