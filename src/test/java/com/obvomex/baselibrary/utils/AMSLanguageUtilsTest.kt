/*
 * Checks that AMSLanguageUtils.downloadLanguageStaticModel answers with the translation stored in
 * LanguageDatabase for the selected downloaded language, and with the text itself when none is
 * stored. Setup comes first: init with the context, the enabled flag, the source and target
 * languages, then rows written on a worker thread and awaited with get() before any lookup.
 * Switching the target language then picks a different stored row for the same original.
 */
package com.obvomex.baselibrary.utils

import android.app.Application
import android.os.Looper
import com.obvomex.baselibrary.database.LanguageDatabase
import com.obvomex.baselibrary.database.OriginalTextEntity
import com.obvomex.baselibrary.database.TranslationEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AMSLanguageUtilsTest {

    /**
     * Turns the callback into a return value by polling up to 500 times, 10 ms apart (about 5 s),
     * then fails with the text in the message.
     */
    private fun translated(text: String): String {
        var result: String? = null
        AMSLanguageUtils.downloadLanguageStaticModel(text) { result = it }
        repeat(500) {
            // Runs whatever has been posted to the main looper, where the callback may be
            // delivered.
            shadowOf(Looper.getMainLooper()).idle()
            result?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer for \"$text\"")
    }

    @Test
    fun storedTranslationForSelectedLanguageElseOriginalText() {
        val context = RuntimeEnvironment.getApplication()
        AMSLanguageUtils.init(context)
        AMSLanguageUtils.setLanguageEnabled(true)
        AMSLanguageUtils.setSourceLanguage("en")
        AMSLanguageUtils.setDownloadedLanguage("fr")

        // Room keeps database work off the main thread, which is the test's thread here.
        Executors.newSingleThreadExecutor().submit {
            val dao = LanguageDatabase.getDatabase(context).getTranslationDao()
            dao.insertOriginalText(OriginalTextEntity(text = "Settings", sourceLang = "en"))
            // Both translations hang off this one original row through its id.
            val id = dao.getOriginalTextId("Settings", "en")!!
            dao.insertTranslation(TranslationEntity(originalTextId = id, translatedText = "Paramètres", targetLang = "fr"))
            dao.insertTranslation(TranslationEntity(originalTextId = id, translatedText = "Einstellungen", targetLang = "de"))
        }.get()

        assertEquals("Paramètres", translated("Settings"))
        // No row exists for "Language", and the ML Kit Translation in stubs translates a text to
        // itself, so the original comes back.
        assertEquals("Language", translated("Language"))

        // Only the target changes; the "de" row inserted earlier is now the one found.
        AMSLanguageUtils.setDownloadedLanguage("de")
        assertEquals("Einstellungen", translated("Settings"))
    }
}
