package com.obvomex.baselibrary.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import com.obvomex.baselibrary.database.LanguageDatabase
import com.obvomex.baselibrary.database.OriginalTextEntity
import com.obvomex.baselibrary.database.TranslationEntity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Shows the app's texts in the language the user selected. Texts are translated on the device
 * from their source language (the app's own labels are English; the store's content is in the
 * store's language) into the selected one, and every translation is kept in [LanguageDatabase] so
 * that a text is translated once. The callback gets the translation, or the text itself when the
 * language feature is off, the languages are the same or the translation fails.
 */
object AMSLanguageUtils {

    /** Language of the labels written in the app itself. */
    private const val STATIC_SOURCE_LANGUAGE = "en"

    /** What language identification answers when it cannot tell. */
    private const val UNDETERMINED_LANGUAGE = "und"

    private var database: LanguageDatabase? = null
    private var sourceLanguage: String = STATIC_SOURCE_LANGUAGE
    private var downloadedLanguage: String? = null
    private var languageEnabled = false
    private var autoTranslateEnabled = false

    private val worker = Executors.newSingleThreadExecutor()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val translators = ConcurrentHashMap<String, Translator>()
    private val htmlTag = Regex("<[^>]*>")
    private val languageIdentifier by lazy { LanguageIdentification.getClient() }

    /** Opens the translation store; called once when the application starts. */
    fun init(context: Context) {
        database = LanguageDatabase.getDatabase(context)
    }

    /** The store's language, that its content is written in. */
    fun setSourceLanguage(language: String) {
        sourceLanguage = language
    }

    fun getSourceLanguage(): String? = sourceLanguage

    /** The language the user selected, whose translation model the app downloaded. */
    fun setDownloadedLanguage(language: String) {
        downloadedLanguage = language
    }

    fun getDownloadedLanguage(): String? = downloadedLanguage

    fun setLanguageEnabled(isEnabled: Boolean) {
        languageEnabled = isEnabled
    }

    fun isLanguageEnabled(): Boolean = languageEnabled

    /** Whether the store's own content (names, descriptions ...) is translated too. */
    fun setAutoTranslateEnabled(isEnabled: Boolean) {
        autoTranslateEnabled = isEnabled
    }

    /** Translates one of the app's own (English) labels. */
    fun downloadLanguageStaticModel(staticModel: String, callback: (String) -> Unit) {
        translate(staticModel, STATIC_SOURCE_LANGUAGE, callback)
    }

    /** As [downloadLanguageStaticModel], for the label it is called on. */
    @JvmName("downloadLanguageStaticModelOf")
    fun String.downloadLanguageStaticModel(callback: (String) -> Unit) {
        downloadLanguageStaticModel(this, callback)
    }

    /** Translates a text of the store's content, when automatic translation is on. */
    fun downloadLanguageModel(text: String, callback: (String) -> Unit) {
        if (!autoTranslateEnabled) {
            callback(text)
            return
        }
        translate(text, sourceLanguage, callback)
    }

    /**
     * Translates one of the app's labels once the model of the selected language is on the device,
     * fetching the model first when it is missing.
     */
    fun downloadLanguageModelIfNeeded(text: String, callback: (String) -> Unit) {
        translate(text, STATIC_SOURCE_LANGUAGE, callback)
    }

    /** Translates a text whose language the caller knows. */
    fun downloadLanguageModelWithSourceString(text: String, sourceLang: String, callback: (String) -> Unit) {
        translate(text, sourceLang, callback)
    }

    /**
     * Finds the language [text] is written in; the callback gets whether it could be told, and
     * the language code.
     */
    fun identifyLanguage(text: String, callback: (Pair<Boolean, String>) -> Unit) {
        worker.execute {
            val language = try {
                Tasks.await(languageIdentifier.identifyLanguage(text))
            } catch (e: Exception) {
                CommonUtils.showException(e)
                UNDETERMINED_LANGUAGE
            }
            mainHandler.post { callback(Pair(language != UNDETERMINED_LANGUAGE, language)) }
        }
    }

    /** Translates the text of an HTML fragment of the store's content, keeping its markup. */
    fun translateHTML(html: String, callback: (String) -> Unit) {
        val target = downloadedLanguage
        if (!autoTranslateEnabled || !needsTranslation(html, sourceLanguage, target)) {
            callback(html)
            return
        }
        worker.execute {
            val result = StringBuilder()
            var last = 0
            for (tag in htmlTag.findAll(html)) {
                result.append(translateSegment(html.substring(last, tag.range.first), target!!))
                result.append(tag.value)
                last = tag.range.last + 1
            }
            result.append(translateSegment(html.substring(last), target!!))
            val translated = result.toString()
            mainHandler.post { callback(translated) }
        }
    }

    /** Forgets every stored translation; must not run on the main thread. */
    fun clearLanguageTable() {
        database?.clearAllTables()
    }

    private fun needsTranslation(text: String, source: String, target: String?): Boolean {
        return languageEnabled && text.isNotBlank() && target != null &&
                languageCode(target) != languageCode(source)
    }

    /** "en_US" and "en-US" both name the model "en". */
    private fun languageCode(language: String): String =
        language.split('_', '-').first().lowercase()

    private fun translate(text: String, source: String, callback: (String) -> Unit) {
        val target = downloadedLanguage
        if (!needsTranslation(text, source, target)) {
            callback(text)
            return
        }
        worker.execute {
            val translated = translateText(text, languageCode(source), languageCode(target!!))
            mainHandler.post { callback(translated) }
        }
    }

    private fun translateSegment(segment: String, target: String): String {
        if (segment.isBlank()) return segment
        val leading = segment.takeWhile { it.isWhitespace() }
        val trailing = segment.takeLastWhile { it.isWhitespace() }
        val core = segment.trim()
        return leading + translateText(core, languageCode(sourceLanguage), languageCode(target)) + trailing
    }

    /**
     * The stored translation of [text], or a new one from the translator, which is then stored.
     * Runs on the worker thread; gives [text] when no translation can be had.
     */
    private fun translateText(text: String, source: String, target: String): String {
        val dao = database?.getTranslationDao()
        try {
            dao?.getTranslation(text, source, target)?.let { return it }
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }
        val translated = try {
            val translator = translators.getOrPut("$source>$target") {
                Translation.getClient(
                    TranslatorOptions.Builder().setSourceLanguage(source).setTargetLanguage(target).build()
                )
            }
            Tasks.await(translator.downloadModelIfNeeded())
            Tasks.await(translator.translate(text))
        } catch (e: Exception) {
            CommonUtils.showException(e)
            null
        }
        if (translated.isNullOrBlank()) return text
        try {
            if (dao != null) {
                dao.insertOriginalText(OriginalTextEntity(text = text, sourceLang = source))
                dao.getOriginalTextId(text, source)?.let { id ->
                    dao.insertTranslation(
                        TranslationEntity(originalTextId = id, translatedText = translated, targetLang = target)
                    )
                }
            }
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }
        return translated
    }
}
