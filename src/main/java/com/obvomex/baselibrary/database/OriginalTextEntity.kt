package com.obvomex.baselibrary.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A text the app showed in its source language; each text and language pair is stored once.
 */
@Entity(
    tableName = "original_text",
    indices = [Index(value = ["text", "sourceLang"], unique = true)]
)
data class OriginalTextEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val text: String,
    val sourceLang: String
)
