/*
 * Keeps one Room database per process for the translation tables, built on the first getDatabase
 * call and then shared by every later caller.
 */
package com.obvomex.baselibrary.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The library's own database: the translations of the texts the app shows.
 */
@Database(
    entities = [OriginalTextEntity::class, TranslationEntity::class],
    version = 1,
    exportSchema = false
)
abstract class LanguageDatabase : RoomDatabase() {

    abstract fun getTranslationDao(): TranslationDao

    companion object {
        private const val DATABASE_NAME = "ams_language_database"

        @Volatile
        private var instance: LanguageDatabase? = null

        fun getDatabase(context: Context): LanguageDatabase {
            // The unlocked read returns an existing database at once, and the second check inside
            // the lock stops two threads that both saw null from building two databases.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    LanguageDatabase::class.java,
                    DATABASE_NAME
                ).build().also { instance = it }
            }
        }
    }
}
