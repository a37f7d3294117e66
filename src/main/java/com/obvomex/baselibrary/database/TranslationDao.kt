package com.obvomex.baselibrary.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Reads and writes the translation cache.
 */
@Dao
interface TranslationDao {

    /** The stored translation of [text] from [sourceLang] into [targetLang], or null. */
    @Query(
        "SELECT t.translatedText FROM translation_cache t INNER JOIN original_text o ON t.originalTextId = o.id " +
                "WHERE o.text = :text AND o.sourceLang = :sourceLang AND t.targetLang = :targetLang LIMIT 1"
    )
    fun getTranslation(text: String, sourceLang: String, targetLang: String): String?

    /** The id of the stored original text, or null when it is not stored yet. */
    @Query("SELECT id FROM original_text WHERE text = :text AND sourceLang = :sourceLang LIMIT 1")
    fun getOriginalTextId(text: String, sourceLang: String): Long?

    /** Stores an original text; gives -1 when the same text and language are stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOriginalText(originalText: OriginalTextEntity): Long

    /** Stores a translation, replacing an earlier one for the same text and target language. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTranslation(translation: TranslationEntity): Long
}
