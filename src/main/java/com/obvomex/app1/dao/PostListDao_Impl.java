/*
 * Stores and reads two kinds of post rows, the posts table and the custom_post table, in a Room
 * SQLite database, turning entity fields into bound statement arguments and result columns back
 * into constructor arguments. Writes go through two upsert adapters built once in the constructor,
 * each pairing a full-column INSERT with an UPDATE keyed on post_id. Reads prepare a SELECT, bind
 * paging, filter or id arguments, step through the rows and build one entity per row. One shared
 * converter turns the nested content, excerpt, embedded and taxonomy-map values into text on the
 * way in and back on the way out, so both directions depend on its text form. The
 * taxonomy-filtered queries test that stored text with LIKE rather than parsing it, and the two
 * raw-query readers map whatever columns the caller's SQL returns, defaulting any that are absent.
 * All work runs through DBUtil and blocks the caller, except getPostsByIds, which suspends.
 */
package com.obvomex.app1.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.obvomex.app1.entity.CustomPostEntity;
import com.obvomex.app1.entity.PostListEntity;
import com.obvomex.app1.network.models.commonModel.Content;
import com.obvomex.app1.network.models.commonModel.Excerpt;
import com.obvomex.app1.network.models.postDetailResponse.Embedded;
import com.obvomex.app1.utililty.CommonTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Implements PostListDao against the posts and custom_post tables; every field is final and set at
 * construction, so the per-call state lives only in the statements each method prepares and
 * closes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostListDao_Impl implements PostListDao {
  // Database whose connections every method borrows through DBUtil; it is the only path to SQLite
  // here, so all reads and writes go through its connection and transaction handling.
  private final RoomDatabase __db;

  // Writes PostListEntity rows: it tries the INSERT and, where the row's key already exists, falls
  // back to the UPDATE keyed on post_id. Both halves bind the same 17 column values in the same
  // order.
  private final EntityUpsertAdapter<PostListEntity> __upsertAdapterOfPostListEntity;

  // Writes CustomPostEntity rows with the same insert-then-update fallback, over 19 columns
  // instead of 17.
  private final EntityUpsertAdapter<CustomPostEntity> __upsertAdapterOfCustomPostEntity;

  // Single converter instance used by all four bind methods and every reader, so the text written
  // for content, excerpt, embedded and taxonomyMap is read back by the same code. The term-id LIKE
  // queries also depend on the text form fromTaxonomyMap produces.
  private final CommonTypeConverter __commonTypeConverter = new CommonTypeConverter();

  // Reports no converters that the database must supply, because the one converter this class
  // needs is created directly in the field above rather than handed in.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds both upsert adapters. Each bind method fills placeholders by 1-based position, so the
  // order of bind calls must match the column list in its SQL string; adding or moving a column
  // means changing the string and the bind calls together, in both the insert and the update half.
  public PostListDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert half for posts: binds the entity's values to placeholders 1 through 17 in the column
    // order of its createQuery string.
    this.__upsertAdapterOfPostListEntity = new EntityUpsertAdapter<PostListEntity>(new EntityInsertAdapter<PostListEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PostListEntity entity) {
        // Each nullable object field follows the same pattern: a null value binds SQL NULL,
        // otherwise the text or integer is bound, so nothing is replaced by a default on write.
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPostId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(2);
        } else {
          // author is an Integer on PostListEntity and is widened to long for binding; the readers
          // narrow it back to int.
          statement.bindLong(2, entity.getAuthor());
        }
        // content is stored as the converter's string form; if the converter returns null, the
        // column gets NULL rather than an empty string.
        final String _tmp = __commonTypeConverter.convertContentToString(entity.getContent());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp);
        }
        if (entity.getDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDate());
        }
        final String _tmp_1 = __commonTypeConverter.convertExcerptToString(entity.getExcerpt());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
        if (entity.getFeaturedImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getFeaturedImage());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getFormat());
        }
        if (entity.getLink() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLink());
        }
        if (entity.getModified() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getModified());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getSlug());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getStatus());
        }
        // sticky is a primitive boolean, so it has no null branch: true binds 1 and false binds 0,
        // and the readers turn any non-zero value back into true.
        final int _tmp_2 = entity.getSticky() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getTitle() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getTitle());
        }
        if (entity.getType() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getType());
        }
        final String _tmp_3 = __commonTypeConverter.convertEmbeddedToString(entity.getEmbedded());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_3);
        }
        // The taxonomy map is stored as the text fromTaxonomyMap returns; the term-id queries
        // search that text with LIKE, so its bracketed-list format is what they rely on.
        final String _tmp_4 = __commonTypeConverter.fromTaxonomyMap(entity.getTaxonomyMap());
        if (_tmp_4 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_4);
        }
        // is_bookmarked is nullable on PostListEntity, so a null flag is stored as NULL and read
        // back as null, not as 0.
        if (entity.isBookmarked() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.isBookmarked());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // Plain INSERT with no conflict clause: a row whose key already exists makes this
        // statement fail, and the upsert adapter then runs the update half for that entity
        // instead.
        return "INSERT INTO `posts` (`post_id`,`author`,`content`,`date`,`excerpt`,`featured_image`,`format`,`link`,`modified`,`slug`,`status`,`sticky`,`title`,`type`,`embedded`,`taxonomyMap`,`is_bookmarked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<PostListEntity>() {
      // Update half for posts: binds the same 17 values as the insert half, then post_id again as
      // the 18th value for the WHERE clause.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PostListEntity entity) {
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPostId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getAuthor());
        }
        final String _tmp = __commonTypeConverter.convertContentToString(entity.getContent());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp);
        }
        if (entity.getDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDate());
        }
        final String _tmp_1 = __commonTypeConverter.convertExcerptToString(entity.getExcerpt());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
        if (entity.getFeaturedImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getFeaturedImage());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getFormat());
        }
        if (entity.getLink() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLink());
        }
        if (entity.getModified() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getModified());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getSlug());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getStatus());
        }
        final int _tmp_2 = entity.getSticky() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getTitle() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getTitle());
        }
        if (entity.getType() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getType());
        }
        final String _tmp_3 = __commonTypeConverter.convertEmbeddedToString(entity.getEmbedded());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_3);
        }
        final String _tmp_4 = __commonTypeConverter.fromTaxonomyMap(entity.getTaxonomyMap());
        if (_tmp_4 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_4);
        }
        if (entity.isBookmarked() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.isBookmarked());
        }
        // Placeholder 18 is the WHERE key. It comes from the same entity as placeholder 1, so the
        // update rewrites the matching row in place and leaves its post_id unchanged. A null
        // post_id binds NULL, and post_id = NULL matches no row.
        if (entity.getPostId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPostId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // Sets all 17 columns, post_id included, on the row whose post_id equals the last
        // argument; setting post_id to its own value keeps the statement's column list identical
        // to the insert's.
        return "UPDATE `posts` SET `post_id` = ?,`author` = ?,`content` = ?,`date` = ?,`excerpt` = ?,`featured_image` = ?,`format` = ?,`link` = ?,`modified` = ?,`slug` = ?,`status` = ?,`sticky` = ?,`title` = ?,`type` = ?,`embedded` = ?,`taxonomyMap` = ?,`is_bookmarked` = ? WHERE `post_id` = ?";
      }
    });
    // Insert half for custom posts: the same first 16 columns as posts, followed by rest_base,
    // post_type and is_bookmarked as placeholders 17 to 19.
    this.__upsertAdapterOfCustomPostEntity = new EntityUpsertAdapter<CustomPostEntity>(new EntityInsertAdapter<CustomPostEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CustomPostEntity entity) {
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPostId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(2);
        } else {
          // author is a Long on CustomPostEntity, so it is bound and later read as a full 64-bit
          // value without any narrowing.
          statement.bindLong(2, entity.getAuthor());
        }
        final String _tmp = __commonTypeConverter.convertContentToString(entity.getContent());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp);
        }
        if (entity.getDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDate());
        }
        final String _tmp_1 = __commonTypeConverter.convertExcerptToString(entity.getExcerpt());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
        if (entity.getFeaturedImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getFeaturedImage());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getFormat());
        }
        if (entity.getLink() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLink());
        }
        if (entity.getModified() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getModified());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getSlug());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getStatus());
        }
        final int _tmp_2 = entity.getSticky() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getTitle() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getTitle());
        }
        if (entity.getType() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getType());
        }
        final String _tmp_3 = __commonTypeConverter.convertEmbeddedToString(entity.getEmbedded());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_3);
        }
        final String _tmp_4 = __commonTypeConverter.fromTaxonomyMap(entity.getTaxonomyMap());
        if (_tmp_4 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_4);
        }
        // rest_base is the value the custom-post readers filter on; a null here stores NULL, and
        // such rows never match their rest_base = ? test.
        if (entity.getRest_base() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getRest_base());
        }
        if (entity.getPost_type() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPost_type());
        }
        // is_bookmarked is a primitive int on CustomPostEntity, so it always binds a number and
        // has no null branch, unlike the posts table.
        statement.bindLong(19, entity.isBookmarked());
      }

      @Override
      @NonNull
      public String createQuery() {
        // Nineteen columns and nineteen placeholders; the number of bind calls in the method above
        // must stay equal to both.
        return "INSERT INTO `custom_post` (`post_id`,`author`,`content`,`date`,`excerpt`,`featured_image`,`format`,`link`,`modified`,`slug`,`status`,`sticky`,`title`,`type`,`embedded`,`taxonomyMap`,`rest_base`,`post_type`,`is_bookmarked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<CustomPostEntity>() {
      // Update half for custom posts: the 19 column values as in the insert half, then post_id
      // again as placeholder 20.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CustomPostEntity entity) {
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPostId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getAuthor());
        }
        final String _tmp = __commonTypeConverter.convertContentToString(entity.getContent());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp);
        }
        if (entity.getDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDate());
        }
        final String _tmp_1 = __commonTypeConverter.convertExcerptToString(entity.getExcerpt());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
        if (entity.getFeaturedImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getFeaturedImage());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getFormat());
        }
        if (entity.getLink() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLink());
        }
        if (entity.getModified() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getModified());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getSlug());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getStatus());
        }
        final int _tmp_2 = entity.getSticky() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getTitle() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getTitle());
        }
        if (entity.getType() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getType());
        }
        final String _tmp_3 = __commonTypeConverter.convertEmbeddedToString(entity.getEmbedded());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_3);
        }
        final String _tmp_4 = __commonTypeConverter.fromTaxonomyMap(entity.getTaxonomyMap());
        if (_tmp_4 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_4);
        }
        if (entity.getRest_base() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getRest_base());
        }
        if (entity.getPost_type() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPost_type());
        }
        statement.bindLong(19, entity.isBookmarked());
        // Placeholder 20 is the WHERE key, taken from the same entity as placeholder 1, so the
        // matched row keeps its post_id.
        if (entity.getPostId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getPostId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE `custom_post` SET `post_id` = ?,`author` = ?,`content` = ?,`date` = ?,`excerpt` = ?,`featured_image` = ?,`format` = ?,`link` = ?,`modified` = ?,`slug` = ?,`status` = ?,`sticky` = ?,`title` = ?,`type` = ?,`embedded` = ?,`taxonomyMap` = ?,`rest_base` = ?,`post_type` = ?,`is_bookmarked` = ? WHERE `post_id` = ?";
      }
    });
  }

  // Upserts a batch of posts: each entity is inserted, or the existing row with its key is updated
  // in place.
  @Override
  public void insertPosts(final List<PostListEntity> posts) {
    // Dereferences the list so that a null argument throws NullPointerException here, before any
    // connection is taken.
    posts.getClass();
    // The flags ask for a writable connection (read-only false) inside a transaction
    // (in-transaction true), and the call blocks until the block returns. The whole batch runs in
    // that one transaction, so an exception from one entity rolls back the rows written before it.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Entities are upserted in list order; if two entities share a key, the first inserts and
      // the second updates that row, so the later one's values remain.
      __upsertAdapterOfPostListEntity.upsert(_connection, posts);
      // The block must return a value; null serves as the empty result, and this method itself
      // returns nothing.
      return null;
    });
  }

  // Same upsert flow as insertPosts for the custom_post table, with the same up-front null check
  // and a single transaction for the whole batch.
  @Override
  public void insertCustomPosts(final List<CustomPostEntity> posts) {
    // Throws NullPointerException for a null list before the database is touched.
    posts.getClass();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __upsertAdapterOfCustomPostEntity.upsert(_connection, posts);
      return null;
    });
  }

  // Returns one page of posts: at most limit rows after skipping offset rows. Example: limit 20
  // and offset 40 give the 41st to 60th rows returned, fewer near the end, and an empty list past
  // it.
  @Override
  public List<PostListEntity> getPosts(final int limit, final int offset) {
    // The query has no ORDER BY, so which rows fall in a page follows the order in which SQLite
    // returns them. A negative limit means no upper bound in SQLite.
    final String _sql = "SELECT * FROM posts LIMIT ? OFFSET ?";
    // Read-only connection without a transaction; the block's return value becomes this method's
    // result, and the calling thread waits for it.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Limit binds as placeholder 1 and offset as placeholder 2, the order in which they appear
        // in the SQL.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        // Column positions are resolved once, before any row is stepped. This lookup throws when a
        // column is missing from the result, so a table lacking any of these 17 columns fails the
        // read instead of yielding defaults.
        final int _columnIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_id");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfExcerpt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excerpt");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modified");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfSticky = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sticky");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfEmbedded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "embedded");
        final int _columnIndexOfTaxonomyMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomyMap");
        final int _columnIndexOfIsBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_bookmarked");
        final List<PostListEntity> _result = new ArrayList<PostListEntity>();
        // step() advances to the next row and returns false after the last one, so a query with no
        // matching rows yields an empty list, never null.
        while (_stmt.step()) {
          final PostListEntity _item;
          final String _tmpPostId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final Integer _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            // author is read as a 64-bit integer but PostListEntity takes an Integer, so the cast
            // keeps only the low 32 bits: a stored 2147483648 would come back as -2147483648.
            // Values written by this class come from an Integer and stay in range.
            _tmpAuthor = (int) (_stmt.getLong(_columnIndexOfAuthor));
          }
          final Content _tmpContent;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfContent);
          }
          // The column text, null included, goes straight to the converter, so the converter's own
          // handling of null decides what a NULL content column becomes.
          _tmpContent = __commonTypeConverter.getContentFromString(_tmp);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final Excerpt _tmpExcerpt;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExcerpt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExcerpt);
          }
          _tmpExcerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpFormat;
          if (_stmt.isNull(_columnIndexOfFormat)) {
            _tmpFormat = null;
          } else {
            _tmpFormat = _stmt.getText(_columnIndexOfFormat);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpModified;
          if (_stmt.isNull(_columnIndexOfModified)) {
            _tmpModified = null;
          } else {
            _tmpModified = _stmt.getText(_columnIndexOfModified);
          }
          final String _tmpSlug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final boolean _tmpSticky;
          final int _tmp_2;
          // sticky is read without an isNull check: SQLite's integer read of NULL gives 0, so a
          // NULL sticky reads as false, and any non-zero value, 1 or 5 alike, reads as true.
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSticky));
          _tmpSticky = _tmp_2 != 0;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final Embedded _tmpEmbedded;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEmbedded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEmbedded);
          }
          _tmpEmbedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
          final HashMap<String, List<Integer>> _tmpTaxonomyMap;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfTaxonomyMap)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfTaxonomyMap);
          }
          // Rebuilds the taxonomy map from its stored text; this is the same text the term-id
          // queries match with LIKE.
          _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
          final Integer _tmpIsBookmarked;
          if (_stmt.isNull(_columnIndexOfIsBookmarked)) {
            _tmpIsBookmarked = null;
          } else {
            // A NULL is_bookmarked stays null; a stored 1 becomes Integer 1, so the three states
            // null, 0 and 1 stay distinct.
            _tmpIsBookmarked = (int) (_stmt.getLong(_columnIndexOfIsBookmarked));
          }
          // Arguments must follow PostListEntity's constructor parameter order exactly; the types
          // only partly guard this, since many neighbouring arguments are all Strings.
          _item = new PostListEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpTaxonomyMap,_tmpIsBookmarked);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding, a column lookup or a
        // converter throws.
        _stmt.close();
      }
    });
  }

  // Returns one page of custom posts whose rest_base equals the argument, using the same limit and
  // offset rules as getPosts.
  @Override
  public List<CustomPostEntity> getCustomPosts(final String rest_base, final int limit,
      final int offset) {
    // Paging applies after the rest_base filter, so offset counts only rows with that rest_base:
    // offset 10 skips the first ten matching rows, not the first ten rows of the table.
    final String _sql = "SELECT * FROM custom_post WHERE rest_base = ? LIMIT ? OFFSET ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null rest_base binds NULL, and rest_base = NULL is never true in SQL, so the result is
        // then an empty list rather than every row.
        if (rest_base == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, rest_base);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, offset);
        // Nineteen columns are required here, the 17 shared with posts plus rest_base and
        // post_type; a missing one throws before any row is read.
        final int _columnIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_id");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfExcerpt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excerpt");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modified");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfSticky = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sticky");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfEmbedded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "embedded");
        final int _columnIndexOfTaxonomyMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomyMap");
        final int _columnIndexOfRestBase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rest_base");
        final int _columnIndexOfPostType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_type");
        final int _columnIndexOfIsBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_bookmarked");
        final List<CustomPostEntity> _result = new ArrayList<CustomPostEntity>();
        while (_stmt.step()) {
          final CustomPostEntity _item;
          final String _tmpPostId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final Long _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            // Unlike the posts readers, author is kept as a full Long with no narrowing cast.
            _tmpAuthor = _stmt.getLong(_columnIndexOfAuthor);
          }
          final Content _tmpContent;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfContent);
          }
          _tmpContent = __commonTypeConverter.getContentFromString(_tmp);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final Excerpt _tmpExcerpt;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExcerpt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExcerpt);
          }
          _tmpExcerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpFormat;
          if (_stmt.isNull(_columnIndexOfFormat)) {
            _tmpFormat = null;
          } else {
            _tmpFormat = _stmt.getText(_columnIndexOfFormat);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpModified;
          if (_stmt.isNull(_columnIndexOfModified)) {
            _tmpModified = null;
          } else {
            _tmpModified = _stmt.getText(_columnIndexOfModified);
          }
          final String _tmpSlug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final boolean _tmpSticky;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSticky));
          _tmpSticky = _tmp_2 != 0;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final Embedded _tmpEmbedded;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEmbedded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEmbedded);
          }
          _tmpEmbedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
          final HashMap<String, List<Integer>> _tmpTaxonomyMap;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfTaxonomyMap)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfTaxonomyMap);
          }
          _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
          final String _tmpRestBase;
          if (_stmt.isNull(_columnIndexOfRestBase)) {
            _tmpRestBase = null;
          } else {
            _tmpRestBase = _stmt.getText(_columnIndexOfRestBase);
          }
          final String _tmpPostType;
          if (_stmt.isNull(_columnIndexOfPostType)) {
            _tmpPostType = null;
          } else {
            _tmpPostType = _stmt.getText(_columnIndexOfPostType);
          }
          // is_bookmarked is read without an isNull check because the entity takes a primitive
          // int: a NULL column becomes 0.
          final int _tmpIsBookmarked;
          _tmpIsBookmarked = (int) (_stmt.getLong(_columnIndexOfIsBookmarked));
          // Nineteen constructor arguments in CustomPostEntity's order, with rest_base and
          // post_type between taxonomyMap and the bookmark flag.
          _item = new CustomPostEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpTaxonomyMap,_tmpRestBase,_tmpPostType,_tmpIsBookmarked);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns one page of posts whose taxonomy text lists the term id.
  @Override
  public List<PostListEntity> getPostsId(final int termIdSearch, final int limit, final int offset) {
    // The stored taxonomy text is the map's JSON ({"categories":[3,12]}). With its brackets read
    // as commas each id sits between two commas, so the term id, bound as an integer and joined
    // between ',' and the % wildcards, matches whole ids only: termIdSearch 12 gives the pattern
    // '%,12,%', which 112 or 120 do not match.
    final String _sql = "SELECT * FROM posts WHERE replace(replace(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || ? || ',%'  LIMIT ? OFFSET ?";
    // Read-only and blocking like getPosts. The LIKE test runs on the rewritten taxonomy text of
    // every row, so an index on taxonomyMap cannot narrow the search.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, termIdSearch);
        _argIndex = 2;
        // Paging applies after the taxonomy filter, so offset counts only posts that list the
        // term: limit 10 and offset 10 give the second ten such posts.
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_id");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfExcerpt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excerpt");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modified");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfSticky = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sticky");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfEmbedded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "embedded");
        final int _columnIndexOfTaxonomyMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomyMap");
        final int _columnIndexOfIsBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_bookmarked");
        final List<PostListEntity> _result = new ArrayList<PostListEntity>();
        // Row mapping repeats the getPosts loop column for column; each reader keeps its own copy,
        // so a change to the entity's fields has to be made in every loop.
        while (_stmt.step()) {
          final PostListEntity _item;
          final String _tmpPostId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final Integer _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = (int) (_stmt.getLong(_columnIndexOfAuthor));
          }
          final Content _tmpContent;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfContent);
          }
          _tmpContent = __commonTypeConverter.getContentFromString(_tmp);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final Excerpt _tmpExcerpt;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExcerpt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExcerpt);
          }
          _tmpExcerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpFormat;
          if (_stmt.isNull(_columnIndexOfFormat)) {
            _tmpFormat = null;
          } else {
            _tmpFormat = _stmt.getText(_columnIndexOfFormat);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpModified;
          if (_stmt.isNull(_columnIndexOfModified)) {
            _tmpModified = null;
          } else {
            _tmpModified = _stmt.getText(_columnIndexOfModified);
          }
          final String _tmpSlug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final boolean _tmpSticky;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSticky));
          _tmpSticky = _tmp_2 != 0;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final Embedded _tmpEmbedded;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEmbedded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEmbedded);
          }
          _tmpEmbedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
          final HashMap<String, List<Integer>> _tmpTaxonomyMap;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfTaxonomyMap)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfTaxonomyMap);
          }
          _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
          final Integer _tmpIsBookmarked;
          if (_stmt.isNull(_columnIndexOfIsBookmarked)) {
            _tmpIsBookmarked = null;
          } else {
            _tmpIsBookmarked = (int) (_stmt.getLong(_columnIndexOfIsBookmarked));
          }
          _item = new PostListEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpTaxonomyMap,_tmpIsBookmarked);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns one page of custom posts for one rest_base whose taxonomy text lists the term id.
  @Override
  public List<CustomPostEntity> getCustomPostsId(final String rest_base, final int termIdSearch,
      final int limit, final int offset) {
    // The rest_base filter comes first, then the same whole-id test on the taxonomy text, then
    // paging. Bind order follows that placeholder order.
    final String _sql = "SELECT * FROM custom_post WHERE rest_base = ? AND replace(replace(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || ? || ',%'  LIMIT ? OFFSET ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (rest_base == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, rest_base);
        }
        _argIndex = 2;
        // Because rest_base takes placeholder 1 here, the term id moves to 2, limit to 3 and
        // offset to 4; binding with getPostsId's indexes would put the term id into the rest_base
        // test.
        _stmt.bindLong(_argIndex, termIdSearch);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_id");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfExcerpt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excerpt");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modified");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfSticky = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sticky");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfEmbedded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "embedded");
        final int _columnIndexOfTaxonomyMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomyMap");
        final int _columnIndexOfRestBase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rest_base");
        final int _columnIndexOfPostType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_type");
        final int _columnIndexOfIsBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_bookmarked");
        final List<CustomPostEntity> _result = new ArrayList<CustomPostEntity>();
        // Same 19-column mapping as getCustomPosts, including author read as a Long and a NULL
        // bookmark read as 0.
        while (_stmt.step()) {
          final CustomPostEntity _item;
          final String _tmpPostId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final Long _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getLong(_columnIndexOfAuthor);
          }
          final Content _tmpContent;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfContent);
          }
          _tmpContent = __commonTypeConverter.getContentFromString(_tmp);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final Excerpt _tmpExcerpt;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExcerpt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExcerpt);
          }
          _tmpExcerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpFormat;
          if (_stmt.isNull(_columnIndexOfFormat)) {
            _tmpFormat = null;
          } else {
            _tmpFormat = _stmt.getText(_columnIndexOfFormat);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpModified;
          if (_stmt.isNull(_columnIndexOfModified)) {
            _tmpModified = null;
          } else {
            _tmpModified = _stmt.getText(_columnIndexOfModified);
          }
          final String _tmpSlug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final boolean _tmpSticky;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSticky));
          _tmpSticky = _tmp_2 != 0;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final Embedded _tmpEmbedded;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEmbedded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEmbedded);
          }
          _tmpEmbedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
          final HashMap<String, List<Integer>> _tmpTaxonomyMap;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfTaxonomyMap)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfTaxonomyMap);
          }
          _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
          final String _tmpRestBase;
          if (_stmt.isNull(_columnIndexOfRestBase)) {
            _tmpRestBase = null;
          } else {
            _tmpRestBase = _stmt.getText(_columnIndexOfRestBase);
          }
          final String _tmpPostType;
          if (_stmt.isNull(_columnIndexOfPostType)) {
            _tmpPostType = null;
          } else {
            _tmpPostType = _stmt.getText(_columnIndexOfPostType);
          }
          final int _tmpIsBookmarked;
          _tmpIsBookmarked = (int) (_stmt.getLong(_columnIndexOfIsBookmarked));
          _item = new CustomPostEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpTaxonomyMap,_tmpRestBase,_tmpPostType,_tmpIsBookmarked);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Fetches the posts whose post_id is in the given list, as a suspending call; following Kotlin's
  // suspend-function convention, the list is delivered through $completion and the Object return
  // is either that list or the suspension marker.
  @Override
  public Object getPostsByIds(final List<Long> postIds,
      final Continuation<? super List<PostListEntity>> $completion) {
    // The SQL is assembled on every call because the IN list needs one placeholder per id: three
    // ids give SELECT * FROM posts WHERE post_id IN (?,?,?).
    final StringBuilder _sb = new StringBuilder();
    _sb.append("SELECT * FROM posts WHERE post_id IN (");
    // The placeholder count is fixed from the list size here, before the database work starts, so
    // the list must keep that size until the binding loop has run; otherwise the bind indexes no
    // longer line up with the placeholders.
    final int _inputSize = postIds.size();
    // Writes one ? per id, separated by commas; an empty list writes none, leaving IN (), which
    // SQLite accepts and which matches no row, so the result is an empty list.
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // Suspends instead of blocking the caller; read-only and without a transaction, like the other
    // readers.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Ids bind in list order starting at index 1. A null element binds NULL, which IN never
        // matches, and an id listed twice still returns its row only once, since each row is
        // tested once against the whole list.
        for (Long _item : postIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_id");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfExcerpt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excerpt");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modified");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfSticky = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sticky");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfEmbedded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "embedded");
        final int _columnIndexOfTaxonomyMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomyMap");
        final int _columnIndexOfIsBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_bookmarked");
        // The list is built in the order SQLite returns matching rows, which is not arranged to
        // follow the order of postIds, and it holds no entry for an id that has no row.
        final List<PostListEntity> _result = new ArrayList<PostListEntity>();
        while (_stmt.step()) {
          final PostListEntity _item_1;
          final String _tmpPostId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final Integer _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = (int) (_stmt.getLong(_columnIndexOfAuthor));
          }
          final Content _tmpContent;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfContent);
          }
          _tmpContent = __commonTypeConverter.getContentFromString(_tmp);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final Excerpt _tmpExcerpt;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExcerpt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExcerpt);
          }
          _tmpExcerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpFormat;
          if (_stmt.isNull(_columnIndexOfFormat)) {
            _tmpFormat = null;
          } else {
            _tmpFormat = _stmt.getText(_columnIndexOfFormat);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpModified;
          if (_stmt.isNull(_columnIndexOfModified)) {
            _tmpModified = null;
          } else {
            _tmpModified = _stmt.getText(_columnIndexOfModified);
          }
          final String _tmpSlug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final boolean _tmpSticky;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSticky));
          _tmpSticky = _tmp_2 != 0;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final Embedded _tmpEmbedded;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEmbedded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEmbedded);
          }
          _tmpEmbedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
          final HashMap<String, List<Integer>> _tmpTaxonomyMap;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfTaxonomyMap)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfTaxonomyMap);
          }
          _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
          final Integer _tmpIsBookmarked;
          if (_stmt.isNull(_columnIndexOfIsBookmarked)) {
            _tmpIsBookmarked = null;
          } else {
            _tmpIsBookmarked = (int) (_stmt.getLong(_columnIndexOfIsBookmarked));
          }
          _item_1 = new PostListEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpTaxonomyMap,_tmpIsBookmarked);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Runs a caller-built query and maps its rows as posts; the SQL text and its arguments come from
  // the SupportSQLiteQuery, so filtering, ordering and paging are whatever the caller wrote.
  @Override
  public List<PostListEntity> getSearchPosts(final SupportSQLiteQuery query) {
    // Copies the query's SQL and bound arguments into Room's raw-query form, whose binding
    // function later replays those arguments onto the prepared statement.
    final RoomRawQuery roomQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery();
    final String _internalSql = roomQuery.getSql();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_internalSql);
      try {
        // The caller's arguments are applied after prepare and before the first step, the only
        // point at which a statement accepts bindings for this run.
        roomQuery.getBindingFunction().invoke(_stmt);
        final List<PostListEntity> _result = new ArrayList<PostListEntity>();
        // Zero rows gives an empty list. The rows are not checked to come from posts, so any
        // result becomes PostListEntity values, with defaults for the columns it lacks.
        while (_stmt.step()) {
          final PostListEntity _item;
          // Maps each row by column name with the lenient converter, because the caller's SELECT
          // may return only some columns, or return them in any order.
          _item = __entityStatementConverter_comObvomexApp1EntityPostListEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Raw-query counterpart of getSearchPosts for custom_post rows, mapped with the lenient
  // CustomPostEntity converter.
  @Override
  public List<CustomPostEntity> getCustomSearchPosts(final SupportSQLiteQuery query) {
    final RoomRawQuery roomQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery();
    final String _internalSql = roomQuery.getSql();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_internalSql);
      try {
        roomQuery.getBindingFunction().invoke(_stmt);
        final List<CustomPostEntity> _result = new ArrayList<CustomPostEntity>();
        while (_stmt.step()) {
          final CustomPostEntity _item;
          _item = __entityStatementConverter_comObvomexApp1EntityCustomPostEntity(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns one page of custom posts for one rest_base, using the same whole-id test on the
  // taxonomy text as getCustomPostsId.
  @Override
  public List<CustomPostEntity> getCustomSearchPostsId(final String query,
      final String rest_base, final int termIdSearch, final int limit, final int offset) {
    // ?3 appears four times but is bound once. The bare ? placeholders after it for LIMIT and
    // OFFSET take numbers 4 and 5, because SQLite gives an unnumbered ? the number one above the
    // largest used so far. The rest_base, term-id and search tests are joined by AND, so a row
    // must pass all three.
    final String _sql = "SELECT * FROM custom_post WHERE rest_base = ? AND replace(replace(taxonomyMap, '[', ','), ']', ',') LIKE '%,' || ? || ',%'  AND (title LIKE '%' || ?3 || '%' OR excerpt LIKE '%' || ?3 || '%' OR slug LIKE '%' || ?3 || '%' OR content LIKE '%' || ?3 || '%') LIMIT ? OFFSET ?";
    // content and excerpt are matched in the text form the converter stored for them, so a search
    // term can match anything in that text, not only what the objects display.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Arguments bind in placeholder order: rest_base, term id, query, limit, offset. The search
        // text is ?3, matched as a substring of each of the four columns. A null rest_base binds
        // NULL, and rest_base = NULL matches no row.
        int _argIndex = 1;
        if (rest_base == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, rest_base);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, termIdSearch);
        _argIndex = 3;
        // A null query makes '%' || NULL || '%' NULL, so every LIKE is NULL and no row matches.
        // The text is not escaped, so a % or _ inside it acts as a wildcard, and SQLite's LIKE
        // ignores case for ASCII letters by default: 'news' matches 'News'.
        if (query == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, query);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, limit);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfPostId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_id");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfExcerpt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "excerpt");
        final int _columnIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "featured_image");
        final int _columnIndexOfFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "format");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modified");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfSticky = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sticky");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfEmbedded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "embedded");
        final int _columnIndexOfTaxonomyMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomyMap");
        final int _columnIndexOfRestBase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rest_base");
        final int _columnIndexOfPostType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_type");
        final int _columnIndexOfIsBookmarked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_bookmarked");
        final List<CustomPostEntity> _result = new ArrayList<CustomPostEntity>();
        // Rows are mapped with the fixed column lookups above rather than the lenient helper,
        // since SELECT * always returns every custom_post column.
        while (_stmt.step()) {
          final CustomPostEntity _item;
          final String _tmpPostId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final Long _tmpAuthor;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _stmt.getLong(_columnIndexOfAuthor);
          }
          final Content _tmpContent;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfContent);
          }
          _tmpContent = __commonTypeConverter.getContentFromString(_tmp);
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final Excerpt _tmpExcerpt;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExcerpt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExcerpt);
          }
          _tmpExcerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
          final String _tmpFeaturedImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _tmpFeaturedImage = null;
          } else {
            _tmpFeaturedImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _tmpFormat;
          if (_stmt.isNull(_columnIndexOfFormat)) {
            _tmpFormat = null;
          } else {
            _tmpFormat = _stmt.getText(_columnIndexOfFormat);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpModified;
          if (_stmt.isNull(_columnIndexOfModified)) {
            _tmpModified = null;
          } else {
            _tmpModified = _stmt.getText(_columnIndexOfModified);
          }
          final String _tmpSlug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _tmpSlug = null;
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfSlug);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final boolean _tmpSticky;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSticky));
          _tmpSticky = _tmp_2 != 0;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final Embedded _tmpEmbedded;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEmbedded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEmbedded);
          }
          _tmpEmbedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
          final HashMap<String, List<Integer>> _tmpTaxonomyMap;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfTaxonomyMap)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfTaxonomyMap);
          }
          _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
          final String _tmpRestBase;
          if (_stmt.isNull(_columnIndexOfRestBase)) {
            _tmpRestBase = null;
          } else {
            _tmpRestBase = _stmt.getText(_columnIndexOfRestBase);
          }
          final String _tmpPostType;
          if (_stmt.isNull(_columnIndexOfPostType)) {
            _tmpPostType = null;
          } else {
            _tmpPostType = _stmt.getText(_columnIndexOfPostType);
          }
          final int _tmpIsBookmarked;
          _tmpIsBookmarked = (int) (_stmt.getLong(_columnIndexOfIsBookmarked));
          _item = new CustomPostEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpTaxonomyMap,_tmpRestBase,_tmpPostType,_tmpIsBookmarked);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Maps the current row of any statement to a CustomPostEntity by column name. Each column is
  // looked up with getColumnIndex, which yields -1 when absent, so a missing column gives null for
  // object fields, false for sticky and 0 for is_bookmarked instead of throwing.
  private CustomPostEntity __entityStatementConverter_comObvomexApp1EntityCustomPostEntity(final SQLiteStatement _stmt) {
    final CustomPostEntity _entity;
    // The lookups run again for every row, because the raw-query readers call this helper once per
    // step: 100 rows mean 1900 name lookups.
    final int _cursorIndexOfPostId = SQLiteStatementUtil.getColumnIndex(_stmt, "post_id");
    final int _cursorIndexOfAuthor = SQLiteStatementUtil.getColumnIndex(_stmt, "author");
    final int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndex(_stmt, "content");
    final int _cursorIndexOfDate = SQLiteStatementUtil.getColumnIndex(_stmt, "date");
    final int _cursorIndexOfExcerpt = SQLiteStatementUtil.getColumnIndex(_stmt, "excerpt");
    final int _cursorIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndex(_stmt, "featured_image");
    final int _cursorIndexOfFormat = SQLiteStatementUtil.getColumnIndex(_stmt, "format");
    final int _cursorIndexOfLink = SQLiteStatementUtil.getColumnIndex(_stmt, "link");
    final int _cursorIndexOfModified = SQLiteStatementUtil.getColumnIndex(_stmt, "modified");
    final int _cursorIndexOfSlug = SQLiteStatementUtil.getColumnIndex(_stmt, "slug");
    final int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "status");
    final int _cursorIndexOfSticky = SQLiteStatementUtil.getColumnIndex(_stmt, "sticky");
    final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "title");
    final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
    final int _cursorIndexOfEmbedded = SQLiteStatementUtil.getColumnIndex(_stmt, "embedded");
    final int _cursorIndexOfTaxonomyMap = SQLiteStatementUtil.getColumnIndex(_stmt, "taxonomyMap");
    final int _cursorIndexOfRestBase = SQLiteStatementUtil.getColumnIndex(_stmt, "rest_base");
    final int _cursorIndexOfPostType = SQLiteStatementUtil.getColumnIndex(_stmt, "post_type");
    final int _cursorIndexOfIsBookmarked = SQLiteStatementUtil.getColumnIndex(_stmt, "is_bookmarked");
    final String _tmpPostId;
    // Two checks per column: -1 means the caller's SELECT did not include the column, and isNull
    // means it was selected but holds NULL; both leave this field null.
    if (_cursorIndexOfPostId == -1) {
      _tmpPostId = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfPostId)) {
        _tmpPostId = null;
      } else {
        _tmpPostId = _stmt.getText(_cursorIndexOfPostId);
      }
    }
    final Long _tmpAuthor;
    if (_cursorIndexOfAuthor == -1) {
      _tmpAuthor = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfAuthor)) {
        _tmpAuthor = null;
      } else {
        _tmpAuthor = _stmt.getLong(_cursorIndexOfAuthor);
      }
    }
    final Content _tmpContent;
    // When content is absent the converter is skipped and the field is null; when it is present
    // but NULL, the converter still receives null, so these two cases can yield different values.
    if (_cursorIndexOfContent == -1) {
      _tmpContent = null;
    } else {
      final String _tmp;
      if (_stmt.isNull(_cursorIndexOfContent)) {
        _tmp = null;
      } else {
        _tmp = _stmt.getText(_cursorIndexOfContent);
      }
      _tmpContent = __commonTypeConverter.getContentFromString(_tmp);
    }
    final String _tmpDate;
    if (_cursorIndexOfDate == -1) {
      _tmpDate = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfDate)) {
        _tmpDate = null;
      } else {
        _tmpDate = _stmt.getText(_cursorIndexOfDate);
      }
    }
    final Excerpt _tmpExcerpt;
    if (_cursorIndexOfExcerpt == -1) {
      _tmpExcerpt = null;
    } else {
      final String _tmp_1;
      if (_stmt.isNull(_cursorIndexOfExcerpt)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _stmt.getText(_cursorIndexOfExcerpt);
      }
      _tmpExcerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
    }
    final String _tmpFeaturedImage;
    if (_cursorIndexOfFeaturedImage == -1) {
      _tmpFeaturedImage = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfFeaturedImage)) {
        _tmpFeaturedImage = null;
      } else {
        _tmpFeaturedImage = _stmt.getText(_cursorIndexOfFeaturedImage);
      }
    }
    final String _tmpFormat;
    if (_cursorIndexOfFormat == -1) {
      _tmpFormat = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfFormat)) {
        _tmpFormat = null;
      } else {
        _tmpFormat = _stmt.getText(_cursorIndexOfFormat);
      }
    }
    final String _tmpLink;
    if (_cursorIndexOfLink == -1) {
      _tmpLink = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfLink)) {
        _tmpLink = null;
      } else {
        _tmpLink = _stmt.getText(_cursorIndexOfLink);
      }
    }
    final String _tmpModified;
    if (_cursorIndexOfModified == -1) {
      _tmpModified = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfModified)) {
        _tmpModified = null;
      } else {
        _tmpModified = _stmt.getText(_cursorIndexOfModified);
      }
    }
    final String _tmpSlug;
    if (_cursorIndexOfSlug == -1) {
      _tmpSlug = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfSlug)) {
        _tmpSlug = null;
      } else {
        _tmpSlug = _stmt.getText(_cursorIndexOfSlug);
      }
    }
    final String _tmpStatus;
    if (_cursorIndexOfStatus == -1) {
      _tmpStatus = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfStatus)) {
        _tmpStatus = null;
      } else {
        _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
      }
    }
    // An absent sticky column defaults to 0, hence false; a present one is read without a null
    // check, where NULL also reads as 0.
    final boolean _tmpSticky;
    final int _tmp_2;
    if (_cursorIndexOfSticky == -1) {
      _tmp_2 = 0;
    } else {
      _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfSticky));
    }
    _tmpSticky = _tmp_2 != 0;
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1) {
      _tmpTitle = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfTitle)) {
        _tmpTitle = null;
      } else {
        _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
      }
    }
    final String _tmpType;
    if (_cursorIndexOfType == -1) {
      _tmpType = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfType)) {
        _tmpType = null;
      } else {
        _tmpType = _stmt.getText(_cursorIndexOfType);
      }
    }
    final Embedded _tmpEmbedded;
    if (_cursorIndexOfEmbedded == -1) {
      _tmpEmbedded = null;
    } else {
      final String _tmp_3;
      if (_stmt.isNull(_cursorIndexOfEmbedded)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _stmt.getText(_cursorIndexOfEmbedded);
      }
      _tmpEmbedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
    }
    final HashMap<String, List<Integer>> _tmpTaxonomyMap;
    if (_cursorIndexOfTaxonomyMap == -1) {
      _tmpTaxonomyMap = null;
    } else {
      final String _tmp_4;
      if (_stmt.isNull(_cursorIndexOfTaxonomyMap)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _stmt.getText(_cursorIndexOfTaxonomyMap);
      }
      _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
    }
    final String _tmpRestBase;
    if (_cursorIndexOfRestBase == -1) {
      _tmpRestBase = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfRestBase)) {
        _tmpRestBase = null;
      } else {
        _tmpRestBase = _stmt.getText(_cursorIndexOfRestBase);
      }
    }
    final String _tmpPostType;
    if (_cursorIndexOfPostType == -1) {
      _tmpPostType = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfPostType)) {
        _tmpPostType = null;
      } else {
        _tmpPostType = _stmt.getText(_cursorIndexOfPostType);
      }
    }
    // The entity's primitive int cannot hold null, so an absent bookmark column gives 0 and a
    // present one is read directly, NULL also giving 0.
    final int _tmpIsBookmarked;
    if (_cursorIndexOfIsBookmarked == -1) {
      _tmpIsBookmarked = 0;
    } else {
      _tmpIsBookmarked = (int) (_stmt.getLong(_cursorIndexOfIsBookmarked));
    }
    // Uses the same argument order as the fixed-column readers, so both paths build equal entities
    // from a full SELECT * row.
    _entity = new CustomPostEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpTaxonomyMap,_tmpRestBase,_tmpPostType,_tmpIsBookmarked);
    return _entity;
  }

  // PostListEntity counterpart of the helper above, used by getSearchPosts, with the same
  // absent-column defaults over 17 columns; it narrows author to int and keeps is_bookmarked
  // nullable.
  private PostListEntity __entityStatementConverter_comObvomexApp1EntityPostListEntity(
      final SQLiteStatement _stmt) {
    final PostListEntity _entity;
    final int _cursorIndexOfPostId = SQLiteStatementUtil.getColumnIndex(_stmt, "post_id");
    final int _cursorIndexOfAuthor = SQLiteStatementUtil.getColumnIndex(_stmt, "author");
    final int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndex(_stmt, "content");
    final int _cursorIndexOfDate = SQLiteStatementUtil.getColumnIndex(_stmt, "date");
    final int _cursorIndexOfExcerpt = SQLiteStatementUtil.getColumnIndex(_stmt, "excerpt");
    final int _cursorIndexOfFeaturedImage = SQLiteStatementUtil.getColumnIndex(_stmt, "featured_image");
    final int _cursorIndexOfFormat = SQLiteStatementUtil.getColumnIndex(_stmt, "format");
    final int _cursorIndexOfLink = SQLiteStatementUtil.getColumnIndex(_stmt, "link");
    final int _cursorIndexOfModified = SQLiteStatementUtil.getColumnIndex(_stmt, "modified");
    final int _cursorIndexOfSlug = SQLiteStatementUtil.getColumnIndex(_stmt, "slug");
    final int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "status");
    final int _cursorIndexOfSticky = SQLiteStatementUtil.getColumnIndex(_stmt, "sticky");
    final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "title");
    final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
    final int _cursorIndexOfEmbedded = SQLiteStatementUtil.getColumnIndex(_stmt, "embedded");
    final int _cursorIndexOfTaxonomyMap = SQLiteStatementUtil.getColumnIndex(_stmt, "taxonomyMap");
    final int _cursorIndexOfIsBookmarked = SQLiteStatementUtil.getColumnIndex(_stmt, "is_bookmarked");
    final String _tmpPostId;
    if (_cursorIndexOfPostId == -1) {
      _tmpPostId = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfPostId)) {
        _tmpPostId = null;
      } else {
        _tmpPostId = _stmt.getText(_cursorIndexOfPostId);
      }
    }
    // author narrows the stored 64-bit value to int, as in the fixed-column readers, so only
    // values inside int range come back unchanged.
    final Integer _tmpAuthor;
    if (_cursorIndexOfAuthor == -1) {
      _tmpAuthor = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfAuthor)) {
        _tmpAuthor = null;
      } else {
        _tmpAuthor = (int) (_stmt.getLong(_cursorIndexOfAuthor));
      }
    }
    final Content _tmpContent;
    if (_cursorIndexOfContent == -1) {
      _tmpContent = null;
    } else {
      final String _tmp;
      if (_stmt.isNull(_cursorIndexOfContent)) {
        _tmp = null;
      } else {
        _tmp = _stmt.getText(_cursorIndexOfContent);
      }
      _tmpContent = __commonTypeConverter.getContentFromString(_tmp);
    }
    final String _tmpDate;
    if (_cursorIndexOfDate == -1) {
      _tmpDate = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfDate)) {
        _tmpDate = null;
      } else {
        _tmpDate = _stmt.getText(_cursorIndexOfDate);
      }
    }
    final Excerpt _tmpExcerpt;
    if (_cursorIndexOfExcerpt == -1) {
      _tmpExcerpt = null;
    } else {
      final String _tmp_1;
      if (_stmt.isNull(_cursorIndexOfExcerpt)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _stmt.getText(_cursorIndexOfExcerpt);
      }
      _tmpExcerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
    }
    final String _tmpFeaturedImage;
    if (_cursorIndexOfFeaturedImage == -1) {
      _tmpFeaturedImage = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfFeaturedImage)) {
        _tmpFeaturedImage = null;
      } else {
        _tmpFeaturedImage = _stmt.getText(_cursorIndexOfFeaturedImage);
      }
    }
    final String _tmpFormat;
    if (_cursorIndexOfFormat == -1) {
      _tmpFormat = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfFormat)) {
        _tmpFormat = null;
      } else {
        _tmpFormat = _stmt.getText(_cursorIndexOfFormat);
      }
    }
    final String _tmpLink;
    if (_cursorIndexOfLink == -1) {
      _tmpLink = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfLink)) {
        _tmpLink = null;
      } else {
        _tmpLink = _stmt.getText(_cursorIndexOfLink);
      }
    }
    final String _tmpModified;
    if (_cursorIndexOfModified == -1) {
      _tmpModified = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfModified)) {
        _tmpModified = null;
      } else {
        _tmpModified = _stmt.getText(_cursorIndexOfModified);
      }
    }
    final String _tmpSlug;
    if (_cursorIndexOfSlug == -1) {
      _tmpSlug = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfSlug)) {
        _tmpSlug = null;
      } else {
        _tmpSlug = _stmt.getText(_cursorIndexOfSlug);
      }
    }
    final String _tmpStatus;
    if (_cursorIndexOfStatus == -1) {
      _tmpStatus = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfStatus)) {
        _tmpStatus = null;
      } else {
        _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
      }
    }
    final boolean _tmpSticky;
    final int _tmp_2;
    if (_cursorIndexOfSticky == -1) {
      _tmp_2 = 0;
    } else {
      _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfSticky));
    }
    _tmpSticky = _tmp_2 != 0;
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1) {
      _tmpTitle = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfTitle)) {
        _tmpTitle = null;
      } else {
        _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
      }
    }
    final String _tmpType;
    if (_cursorIndexOfType == -1) {
      _tmpType = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfType)) {
        _tmpType = null;
      } else {
        _tmpType = _stmt.getText(_cursorIndexOfType);
      }
    }
    final Embedded _tmpEmbedded;
    if (_cursorIndexOfEmbedded == -1) {
      _tmpEmbedded = null;
    } else {
      final String _tmp_3;
      if (_stmt.isNull(_cursorIndexOfEmbedded)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _stmt.getText(_cursorIndexOfEmbedded);
      }
      _tmpEmbedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
    }
    final HashMap<String, List<Integer>> _tmpTaxonomyMap;
    if (_cursorIndexOfTaxonomyMap == -1) {
      _tmpTaxonomyMap = null;
    } else {
      final String _tmp_4;
      if (_stmt.isNull(_cursorIndexOfTaxonomyMap)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _stmt.getText(_cursorIndexOfTaxonomyMap);
      }
      _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
    }
    // Here an absent bookmark column and a NULL one both become null, whereas the custom-post
    // helper turns either into 0.
    final Integer _tmpIsBookmarked;
    if (_cursorIndexOfIsBookmarked == -1) {
      _tmpIsBookmarked = null;
    } else {
      if (_stmt.isNull(_cursorIndexOfIsBookmarked)) {
        _tmpIsBookmarked = null;
      } else {
        _tmpIsBookmarked = (int) (_stmt.getLong(_cursorIndexOfIsBookmarked));
      }
    }
    // Seventeen arguments in PostListEntity's constructor order, the same order used by getPosts,
    // getPostsId and getPostsByIds.
    _entity = new PostListEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpTaxonomyMap,_tmpIsBookmarked);
    return _entity;
  }
}
