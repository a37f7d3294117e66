/*
 * Writes post detail records into a Room-managed SQLite database and reads them back by id. Two
 * upsert adapters, built once in the constructor, store lists of PostDetailsEntity and
 * CustomPostDetailsEntity in the post_details and custom_post_details tables. Three queries read
 * rows by post_id from post_details, custom_post_details and custom_post. Every call runs through
 * DBUtil.performBlocking on the shared RoomDatabase, so the caller's thread waits until the SQL
 * work finishes. Nested objects pass through one shared CommonTypeConverter, which turns them into
 * text on write and back into objects on read.
 */
package com.obvomex.app1.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.obvomex.app1.entity.CustomPostDetailsEntity;
import com.obvomex.app1.entity.CustomPostEntity;
import com.obvomex.app1.entity.PostDetailsEntity;
import com.obvomex.app1.network.models.commonModel.Content;
import com.obvomex.app1.network.models.commonModel.Excerpt;
import com.obvomex.app1.network.models.postDetailResponse.Embedded;
import com.obvomex.app1.utililty.CommonTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only final state set at construction, so one instance can serve every call on the database
 * it was given. The adapters and query methods share the converter, so an object written as text
 * is read back through that same converter.
 */
public final class PostDetailsDao_Impl implements PostDetailsDao {
  /**
   * Every read and write runs against this database through DBUtil.performBlocking. The instance
   * is supplied by the caller, and this class never closes it.
   */
  private final RoomDatabase __db;

  /**
   * Serializes Content, Excerpt, Embedded and the taxonomy map to column text and back. Both write
   * adapters and all three read methods call it, so changing its text format affects rows already
   * stored as well as new ones.
   */
  private final CommonTypeConverter __commonTypeConverter = new CommonTypeConverter();

  /**
   * Pairs an INSERT adapter with an UPDATE adapter for post_details. The upsert first tries the
   * insert and falls back to the update when the insert fails on a unique-key conflict, so an
   * existing row is overwritten rather than duplicated.
   */
  private final EntityUpsertAdapter<PostDetailsEntity> __upsertAdapterOfPostDetailsEntity;

  /**
   * Same insert-or-update pairing as the field above, but for custom_post_details, which has one
   * more column (post_type).
   */
  private final EntityUpsertAdapter<CustomPostDetailsEntity> __upsertAdapterOfCustomPostDetailsEntity;

  /**
   * Builds all four statement adapters up front. Each adapter's bind method must fill placeholders
   * in exactly the order its createQuery string lists the columns, because binding is by position
   * and not by name.
   */
  public PostDetailsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertAdapterOfPostDetailsEntity = new EntityUpsertAdapter<PostDetailsEntity>(new EntityInsertAdapter<PostDetailsEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PostDetailsEntity entity) {
        // Placeholder 1 is post_id, stored as text. Later, the update adapter binds this same
        // value a second time for its WHERE clause.
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPostId());
        }
        // author has no null branch, unlike the text columns around it, so the entity's value is
        // written directly as an integer.
        statement.bindLong(2, entity.getAuthor());
        // Content goes into one text column. A null result from the converter is stored as SQL
        // NULL, and on read that NULL is handed back to getContentFromString.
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
        // SQLite has no boolean type, so sticky is stored as 1 for true and 0 for false. The read
        // methods turn any nonzero value back into true.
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
        // The embedded object is serialized the same way as content and excerpt, into placeholder
        // 15, the last column of this table.
        final String _tmp_3 = __commonTypeConverter.convertEmbeddedToString(entity.getEmbedded());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_3);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // Fifteen column names and fifteen placeholders. Their order must match bind indices 1 to
        // 15 above, or values land in the wrong columns.
        return "INSERT INTO `post_details` (`post_id`,`author`,`content`,`date`,`excerpt`,`featured_image`,`format`,`link`,`modified`,`slug`,`status`,`sticky`,`title`,`type`,`embedded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<PostDetailsEntity>() {
      // The update adapter binds the same fifteen values as the insert and adds post_id once more,
      // at index 16, for the WHERE clause.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PostDetailsEntity entity) {
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPostId());
        }
        statement.bindLong(2, entity.getAuthor());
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
        // Index 16 feeds WHERE post_id = ?. Because SET writes the same post_id, the update finds
        // the existing row and leaves its key unchanged. Only the other fourteen columns actually
        // change.
        if (entity.getPostId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getPostId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // Sixteen placeholders: fifteen in SET followed by the key in WHERE. Adding a column means
        // inserting its bind before the key and moving the key's index up by one.
        return "UPDATE `post_details` SET `post_id` = ?,`author` = ?,`content` = ?,`date` = ?,`excerpt` = ?,`featured_image` = ?,`format` = ?,`link` = ?,`modified` = ?,`slug` = ?,`status` = ?,`sticky` = ?,`title` = ?,`type` = ?,`embedded` = ? WHERE `post_id` = ?";
      }
    });
    // The custom-post adapters copy the layout of the post_details ones and add post_type as the
    // sixteenth column. The WHERE key in the update therefore moves to index 17.
    this.__upsertAdapterOfCustomPostDetailsEntity = new EntityUpsertAdapter<CustomPostDetailsEntity>(new EntityInsertAdapter<CustomPostDetailsEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CustomPostDetailsEntity entity) {
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPostId());
        }
        statement.bindLong(2, entity.getAuthor());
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
        // post_type is the only column custom_post_details has beyond post_details. It is bound at
        // 16 in the insert and again at 16 in the update's SET list.
        if (entity.getPost_type() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getPost_type());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // Sixteen columns and sixteen placeholders, in the same order as bind indices 1 to 16
        // above.
        return "INSERT INTO `custom_post_details` (`post_id`,`author`,`content`,`date`,`excerpt`,`featured_image`,`format`,`link`,`modified`,`slug`,`status`,`sticky`,`title`,`type`,`embedded`,`post_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<CustomPostDetailsEntity>() {
      // Binds all sixteen SET values, then post_id at index 17 to select the row to overwrite.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CustomPostDetailsEntity entity) {
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPostId());
        }
        statement.bindLong(2, entity.getAuthor());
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
        if (entity.getPost_type() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getPost_type());
        }
        // Index 17 is the WHERE post_id key. It must stay the last bind, to match the final
        // placeholder in the UPDATE string.
        if (entity.getPostId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getPostId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // Seventeen placeholders: sixteen SET columns followed by the key.
        return "UPDATE `custom_post_details` SET `post_id` = ?,`author` = ?,`content` = ?,`date` = ?,`excerpt` = ?,`featured_image` = ?,`format` = ?,`link` = ?,`modified` = ?,`slug` = ?,`status` = ?,`sticky` = ?,`title` = ?,`type` = ?,`embedded` = ?,`post_type` = ? WHERE `post_id` = ?";
      }
    });
  }

  @Override
  public void insertPost(final List<PostDetailsEntity> posts) {
    // getClass() throws NullPointerException when the list is null, so a null argument fails here,
    // before any database work starts.
    posts.getClass();
    // The arguments false and true request a writable connection and a transaction. All rows in
    // the list are therefore committed together, or none are if any statement throws.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Upserts each element in list order. An empty list runs no statements. Two elements with
      // the same post_id end with the later element's values, because the second insert conflicts
      // and falls back to the update.
      __upsertAdapterOfPostDetailsEntity.upsert(_connection, posts);
      // The block must return a value, and a write has nothing to return, so it returns null.
      return null;
    });
  }

  @Override
  public void insertCustomPost(final List<CustomPostDetailsEntity> customPosts) {
    // The same null guard as in insertPost: a null list throws before the transaction opens.
    customPosts.getClass();
    // Writable and transactional, so a failure part-way through the custom-post list rolls back
    // the rows already upserted in this call.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __upsertAdapterOfCustomPostDetailsEntity.upsert(_connection, customPosts);
      return null;
    });
  }

  /**
   * Returns every post_details row whose post_id equals the given number, as a list that is empty
   * when nothing matches.
   */
  @Override
  public List<PostDetailsEntity> getPostDetails(final int postId) {
    // The int postId is bound as an integer, while the adapters store post_id as text. Whether 42
    // matches a stored '42' depends on SQLite's comparison affinity for the column as the table
    // schema declares it.
    final String _sql = "SELECT * FROM post_details WHERE post_id = ?";
    // The arguments true and false request a read-only connection with no transaction, which is
    // enough for a single SELECT.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The prepared statement is closed in the finally block, so it is released even when a
      // column lookup or a converter throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, postId);
        // Column positions are resolved by name once, before the row loop, because SELECT * gives
        // no fixed order. getColumnIndexOrThrow throws if the table lacks the column, so a renamed
        // column fails here and not in the middle of a row.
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
        // The result starts empty and only grows, so callers receive an empty list, never null,
        // when no row matches.
        final List<PostDetailsEntity> _result = new ArrayList<PostDetailsEntity>();
        // step() moves to the next row and returns false after the last one, so the loop builds
        // exactly one entity per matching row.
        while (_stmt.step()) {
          final PostDetailsEntity _item;
          final String _tmpPostId;
          // Each nullable text column is checked with isNull first, so SQL NULL becomes Java null
          // rather than text.
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final long _tmpAuthor;
          // author is read without a null check. SQLite's integer conversion yields 0 for a NULL
          // value, so a NULL author arrives as 0L.
          _tmpAuthor = _stmt.getLong(_columnIndexOfAuthor);
          final Content _tmpContent;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfContent);
          }
          // The converter receives null when the column is NULL. What it returns in that case is
          // decided by getContentFromString, not here.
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
          // Excerpt is rebuilt from its text the same way as content, with null passed through
          // when the column is NULL.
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
          // sticky is read as a long and narrowed to int, and any nonzero value counts as true.
          // For example, 1 gives true, while 0 or a NULL (read as 0) gives false.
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
          // The embedded text, or null, is turned back into an Embedded object by the shared
          // converter.
          _tmpEmbedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
          // Arguments follow the PostDetailsEntity constructor's parameter order, not the result's
          // column order. Reordering that constructor requires changing this call to match.
          _item = new PostDetailsEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Reads custom_post_details rows for one post_id. It works like getPostDetails, with post_type
   * as one more text column.
   */
  @Override
  public List<CustomPostDetailsEntity> getCustomPostDetails(final int postId) {
    // The id is bound as an integer against a text-written post_id, with the same affinity
    // dependence as in getPostDetails.
    final String _sql = "SELECT * FROM custom_post_details WHERE post_id = ?";
    // A read-only connection with no transaction, matching the other two queries.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The only placeholder is the post_id in WHERE, so the argument index is always 1.
        _stmt.bindLong(_argIndex, postId);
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
        // post_type is looked up like the other columns, so this query throws if
        // custom_post_details has no post_type column.
        final int _columnIndexOfPostType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_type");
        final List<CustomPostDetailsEntity> _result = new ArrayList<CustomPostDetailsEntity>();
        while (_stmt.step()) {
          final CustomPostDetailsEntity _item;
          final String _tmpPostId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _stmt.getText(_columnIndexOfPostId);
          }
          final long _tmpAuthor;
          // As in getPostDetails, author takes no null check, and a NULL value reads as 0.
          _tmpAuthor = _stmt.getLong(_columnIndexOfAuthor);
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
          // Nonzero means sticky: 2 would also read as true, since the test is only against 0.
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
          // post_type may be NULL in the table, and then reaches the entity as null.
          final String _tmpPost_type;
          if (_stmt.isNull(_columnIndexOfPostType)) {
            _tmpPost_type = null;
          } else {
            _tmpPost_type = _stmt.getText(_columnIndexOfPostType);
          }
          // Sixteen arguments in the CustomPostDetailsEntity constructor order, with post_type
          // last.
          _item = new CustomPostDetailsEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpPost_type);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Reads from the custom_post table, which has no write path in this class. Rows come back as
   * CustomPostEntity, with four columns beyond those of custom_post_details.
   */
  @Override
  public List<CustomPostEntity> getCustomPostDetailsMain(final int postId) {
    // Same integer-bound post_id lookup as the other two queries, but against custom_post.
    final String _sql = "SELECT * FROM custom_post WHERE post_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, postId);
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
        // The four extra columns (taxonomyMap, rest_base, post_type, is_bookmarked) must all exist
        // in custom_post, or the lookup throws before any row is read.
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
          // Unlike the other two reads, author here is a nullable Long. A NULL column becomes null
          // instead of 0.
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
          // taxonomyMap is stored as text and rebuilt into a map from string keys to lists of
          // integers. A NULL column passes null to toTaxonomyMap, which decides the result.
          _tmpTaxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
          final String _tmpRestBase;
          if (_stmt.isNull(_columnIndexOfRestBase)) {
            _tmpRestBase = null;
          } else {
            // rest_base is plain text with the usual NULL-to-null handling.
            _tmpRestBase = _stmt.getText(_columnIndexOfRestBase);
          }
          final String _tmpPostType;
          if (_stmt.isNull(_columnIndexOfPostType)) {
            _tmpPostType = null;
          } else {
            _tmpPostType = _stmt.getText(_columnIndexOfPostType);
          }
          final int _tmpIsBookmarked;
          // is_bookmarked stays an int and is not turned into a boolean. A NULL reads as 0, and
          // values beyond int range are truncated by the narrowing cast.
          _tmpIsBookmarked = (int) (_stmt.getLong(_columnIndexOfIsBookmarked));
          // Nineteen arguments in the CustomPostEntity constructor order. The four extra columns
          // come after embedded.
          _item = new CustomPostEntity(_tmpPostId,_tmpAuthor,_tmpContent,_tmpDate,_tmpExcerpt,_tmpFeaturedImage,_tmpFormat,_tmpLink,_tmpModified,_tmpSlug,_tmpStatus,_tmpSticky,_tmpTitle,_tmpType,_tmpEmbedded,_tmpTaxonomyMap,_tmpRestBase,_tmpPostType,_tmpIsBookmarked);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns an empty list because this class creates its CommonTypeConverter itself and needs none
   * supplied by the database.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
