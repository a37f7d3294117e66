/*
 * Implements a Room database with two tables. original_text holds each source string once per
 * source language, and translation_cache holds translated strings keyed to an original_text row
 * and a target language. The open helper creates the schema and turns on foreign keys on every
 * open. On validation, it checks that both tables have the expected columns, keys and indexes.
 * clearAllTables empties both tables in one transaction, and getTranslationDao lazily builds one
 * TranslationDao_Impl that all callers share.
 */
package com.obvomex.baselibrary.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LanguageDatabase_Impl extends LanguageDatabase {
    /**
     * Volatile, so the unlocked read in getTranslationDao sees a fully built DAO even when another
     * thread created it.
     */
    private volatile TranslationDao _translationDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room throws here when called on the main thread, unless main-thread queries were allowed
        // in its configuration.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deferring foreign key checks to commit lets the parent table be emptied before its
            // child rows without a constraint failure partway through.
            writableDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE");
            writableDatabase.execSQL("DELETE FROM `original_text`");
            writableDatabase.execSQL("DELETE FROM `translation_cache`");
            super.setTransactionSuccessful();
        } finally {
            // After the transaction ends, a full WAL checkpoint writes the deletions into the main
            // file, and VACUUM then compacts it. VACUUM cannot run inside a transaction, which is
            // why it is guarded.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views are mapped; the two named tables
        // are the ones whose changes notify observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "original_text", "translation_cache");
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration databaseConfiguration) {
        // The 1 given to the Delegate is the schema version. The two hash strings are the current
        // and legacy identity hashes, which Room compares with room_master_table to detect a
        // schema that does not match.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `original_text` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `sourceLang` TEXT NOT NULL)");
                // The unique index keeps one row per string per source language, so inserting the
                // same pair twice fails unless the insert's conflict strategy says otherwise.
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_original_text_text_sourceLang` ON `original_text` (`text`, `sourceLang`)");
                // Deleting an original_text row also deletes every translation that points at it;
                // changes to its id are not propagated.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `translation_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originalTextId` INTEGER NOT NULL, `translatedText` TEXT NOT NULL, `targetLang` TEXT NOT NULL, FOREIGN KEY(`originalTextId`) REFERENCES `original_text`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Allows at most one cached translation per original text and target language.
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_translation_cache_originalTextId_targetLang` ON `translation_cache` (`originalTextId`, `targetLang`)");
                // room_master_table stores the identity hash that Room checks on later opens.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3937f429fcd4650c9de209d9e1795025')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs on destructive migration: both tables are dropped and each registered
                // callback is told, so it can react.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `original_text`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `translation_cache`");
                if (LanguageDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = LanguageDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Lets registered callbacks act on a newly created database.
                if (LanguageDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = LanguageDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // The handle is stored first so that later Room work during this open uses it.
                // Foreign keys are switched on for each connection because SQLite leaves them off
                // by default, and without them the cascade delete would not fire.
                LanguageDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
                // Change tracking for the two tables is set up before user callbacks run.
                LanguageDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (LanguageDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = LanguageDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes any full-text-search sync triggers Room created, before a migration
                // runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Builds the expected shape of original_text and compares it with what the
                // database reports; a mismatch ends validation with a message showing both. Each
                // Column gives name, type, not-null flag, primary-key position (1 for id, 0
                // otherwise), no default value, and the created-from-entity flag.
                HashMap hashMap = new HashMap(3);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                hashMap.put("sourceLang", new TableInfo.Column("sourceLang", "TEXT", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                hashSet2.add(new TableInfo.Index("index_original_text_text_sourceLang", true, Arrays.asList("text", "sourceLang"), Arrays.asList("ASC", "ASC")));
                TableInfo tableInfo = new TableInfo("original_text", hashMap, hashSet, hashSet2);
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "original_text");
                // A false result makes Room throw when opening the database, with this message,
                // instead of using a table that does not match.
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "original_text(com.obvomex.baselibrary.database.OriginalTextEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                HashMap hashMap2 = new HashMap(4);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("originalTextId", new TableInfo.Column("originalTextId", "INTEGER", true, 0, null, 1));
                hashMap2.put("translatedText", new TableInfo.Column("translatedText", "TEXT", true, 0, null, 1));
                hashMap2.put("targetLang", new TableInfo.Column("targetLang", "TEXT", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(1);
                // Matches the CREATE statement: originalTextId refers to original_text.id, with ON
                // DELETE CASCADE and ON UPDATE NO ACTION.
                hashSet3.add(new TableInfo.ForeignKey("original_text", "CASCADE", "NO ACTION", Arrays.asList("originalTextId"), Arrays.asList("id")));
                HashSet hashSet4 = new HashSet(1);
                hashSet4.add(new TableInfo.Index("index_translation_cache_originalTextId_targetLang", true, Arrays.asList("originalTextId", "targetLang"), Arrays.asList("ASC", "ASC")));
                TableInfo tableInfo2 = new TableInfo("translation_cache", hashMap2, hashSet3, hashSet4);
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "translation_cache");
                // Validation succeeds only when both tables match.
                if (tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "translation_cache(com.obvomex.baselibrary.database.TranslationEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
            }
        }, "3937f429fcd4650c9de209d9e1795025", "5473d69e494b758fdbe7e61b6bd10484")).build());
    }

    /**
     * This database declares no auto-migrations, so this method and getRequiredAutoMigrationSpecs
     * return empty collections.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps the DAO to the type converters it needs, as reported by TranslationDao_Impl.
        hashMap.put(TranslationDao.class, TranslationDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override // com.obvomex.baselibrary.database.LanguageDatabase
    public TranslationDao getTranslationDao() {
        TranslationDao translationDao;
        // Double-checked locking: once the DAO exists, the fast path skips the lock. The second
        // check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (this._translationDao != null) {
            return this._translationDao;
        }
        synchronized (this) {
            if (this._translationDao == null) {
                this._translationDao = new TranslationDao_Impl(this);
            }
            translationDao = this._translationDao;
        }
        return translationDao;
    }
}
