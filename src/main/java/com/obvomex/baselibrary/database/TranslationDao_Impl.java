/*
 * Runs the TranslationDao calls against the original_text and translation_cache tables of the
 * database given to the constructor. Each insert goes through a prepared insertion adapter inside
 * its own transaction and returns the row id. Each read binds its arguments into a pooled query,
 * takes the first column of the first row, and closes the cursor and releases the query even when
 * reading throws.
 */
package com.obvomex.baselibrary.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of {@link TranslationDao}, written by hand in the form Room's code
 * generator gives, for the tables LanguageDatabase_Impl creates.
 */
public final class TranslationDao_Impl implements TranslationDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<OriginalTextEntity> __insertionAdapterOfOriginalTextEntity;

    private final EntityInsertionAdapter<TranslationEntity> __insertionAdapterOfTranslationEntity;

    public TranslationDao_Impl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOriginalTextEntity = new EntityInsertionAdapter<OriginalTextEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) turns the default id 0 into NULL, so SQLite picks the next rowid.
                // OR IGNORE works with the unique text and sourceLang index: inserting a pair that
                // is already stored leaves the old row, and insertAndReturnId then gives -1.
                return "INSERT OR IGNORE INTO `original_text` (`id`,`text`,`sourceLang`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull OriginalTextEntity entity) {
                // Bind positions start at 1 and follow the column list of the query above.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getText());
                statement.bindString(3, entity.getSourceLang());
            }
        };
        this.__insertionAdapterOfTranslationEntity = new EntityInsertionAdapter<TranslationEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE drops a row that clashes on the unique originalTextId and targetLang
                // pair, so a second translation of one text into one language replaces the first,
                // and the returned id is the new row's.
                return "INSERT OR REPLACE INTO `translation_cache` (`id`,`originalTextId`,`translatedText`,`targetLang`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull TranslationEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getOriginalTextId());
                statement.bindString(3, entity.getTranslatedText());
                statement.bindString(4, entity.getTargetLang());
            }
        };
    }

    @Override
    public long insertOriginalText(final OriginalTextEntity originalText) {
        // The transaction is marked successful only after the insert returns; if the insert
        // throws, endTransaction in the finally block rolls it back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfOriginalTextEntity.insertAndReturnId(originalText);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertTranslation(final TranslationEntity translation) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfTranslationEntity.insertAndReturnId(translation);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public String getTranslation(final String text, final String sourceLang, final String targetLang) {
        final String _sql = "SELECT t.translatedText FROM translation_cache t INNER JOIN original_text o ON t.originalTextId = o.id WHERE o.text = ? AND o.sourceLang = ? AND t.targetLang = ? LIMIT 1";
        // The 3 is the number of bound arguments; release in the finally block hands the query
        // back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindString(1, text);
        _statement.bindString(2, sourceLang);
        _statement.bindString(3, targetLang);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // An empty result makes moveToFirst false, so no stored text, no translation into
            // targetLang, or a null column all give null.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Long getOriginalTextId(final String text, final String sourceLang) {
        final String _sql = "SELECT id FROM original_text WHERE text = ? AND sourceLang = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindString(1, text);
        _statement.bindString(2, sourceLang);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                // getLong gives a primitive that is boxed into Long, which leaves null free to
                // mean the text is not stored yet.
                _result = _cursor.getLong(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, because every bound and read value is a long or a string.
        return Collections.emptyList();
    }
}
