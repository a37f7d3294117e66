package com.obvomex.baselibrary.database

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The translation of an original text into one target language. Removing the original text
 * removes its translations.
 */
@Entity(
    tableName = "translation_cache",
    foreignKeys = [ForeignKey(
        entity = OriginalTextEntity::class,
        parentColumns = ["id"],
        childColumns = ["originalTextId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["originalTextId", "targetLang"], unique = true)]
)
data class TranslationEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val originalTextId: Long,
    val translatedText: String,
    val targetLang: String
)
