/*
 * Caches pages, page details, categories, blog categories, custom posts and taxonomy rows in a
 * Room-managed SQLite database and reads them back as entity objects for the CommonDao interface.
 * The constructor builds seven upsert adapters. Each pairs an INSERT with an UPDATE keyed on the
 * table's id column, and each insert method hands its data to one of them inside a write
 * transaction. Each read method prepares a SELECT, resolves column positions by name, maps every
 * row to an entity constructor, and closes the statement in a finally block. Nested objects travel
 * as text through the shared CommonTypeConverter, so each write conversion must stay paired with
 * its read conversion.
 */
package com.obvomex.app1.dao;

import kotlin.Unit;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.obvomex.app1.entity.AllBlogCategoryEntity;
import com.obvomex.app1.entity.BlogCategoryEntity;
import com.obvomex.app1.entity.CategoryEntity;
import com.obvomex.app1.entity.CustomPostEntity;
import com.obvomex.app1.entity.MainTaxonomyEntity;
import com.obvomex.app1.entity.PageDetailsEntity;
import com.obvomex.app1.entity.PagesEntity;
import com.obvomex.app1.entity.PostListEntity;
import com.obvomex.app1.network.models.blogCategories.BlogCategoriesItem;
import com.obvomex.app1.network.models.commonModel.Content;
import com.obvomex.app1.network.models.commonModel.Excerpt;
import com.obvomex.app1.network.models.commonModel.Title;
import com.obvomex.app1.network.models.postDetailResponse.Embedded;
import com.obvomex.app1.network.models.productCategory.Children;
import com.obvomex.app1.utililty.CommonTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Holds the database handle, one converter and seven upsert adapters, all final and set once. The
 * anonymous binders inside the adapters call __commonTypeConverter, which works because field
 * initialisers run before the constructor body, so the converter exists before any adapter is
 * built.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CommonDao_Impl implements CommonDao {
  // Database that every method runs against. performSuspending takes it to obtain a connection
  // and, when asked, wraps the work in a transaction that rolls back if the block throws.
  private final RoomDatabase __db;

  // Single converter shared by all bind and read paths. It turns Title, Content, Excerpt,
  // Embedded, the child lists and the taxonomy map into text columns and back. Rows already on
  // disk are decoded with whatever format it uses at read time, so changing a format affects
  // existing data.
  private final CommonTypeConverter __commonTypeConverter = new CommonTypeConverter();

  // Upserts into pages keyed on page_id. The insert half is tried first; on a key conflict the
  // update half rewrites the existing row with the same values.
  private final EntityUpsertAdapter<PagesEntity> __upsertAdapterOfPagesEntity;

  // Upserts into page_details keyed on page_id. The insert and update halves bind eight columns,
  // and the update adds the key as a ninth argument.
  private final EntityUpsertAdapter<PageDetailsEntity> __upsertAdapterOfPageDetailsEntity;

  // Upserts into categories keyed on the numeric term_id. This is the only adapter whose key is a
  // primitive rather than nullable text.
  private final EntityUpsertAdapter<CategoryEntity> __upsertAdapterOfCategoryEntity;

  // Upserts into blog_categories keyed on a text term_id. parent is the only numeric column.
  private final EntityUpsertAdapter<BlogCategoryEntity> __upsertAdapterOfBlogCategoryEntity;

  // Upserts into all_blog_categories, which has the blog_categories layout plus a serialised
  // children list.
  private final EntityUpsertAdapter<AllBlogCategoryEntity> __upsertAdapterOfAllBlogCategoryEntity;

  // Upserts into custom_post keyed on post_id. At nineteen columns, this is the widest binding in
  // the class.
  private final EntityUpsertAdapter<CustomPostEntity> __upsertAdapterOfCustomPostEntity;

  // Upserts into main_taxonomy keyed on id. All six columns are nullable text.
  private final EntityUpsertAdapter<MainTaxonomyEntity> __upsertAdapterOfMainTaxonomyEntity;

  // Each adapter gets an insert binder and an update binder that bind the same columns in the same
  // order. The update binder then binds the key once more for its WHERE clause. Binding index n
  // must always match the nth placeholder in the string that createQuery returns; a mismatch would
  // store values in the wrong columns.
  public CommonDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertAdapterOfPagesEntity = new EntityUpsertAdapter<PagesEntity>(new EntityInsertAdapter<PagesEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PagesEntity entity) {
        // Index 1 is page_id, the key. A null id is bound as SQL NULL rather than skipped, which
        // keeps indexes 2 to 6 lined up with the column list.
        if (entity.getPage_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPage_id());
        }
        // The Title object becomes text through convertFeaturedMediaToString. A null result stores
        // NULL, and reads restore it with getFeaturedMediaFromString.
        final String _tmp = __commonTypeConverter.convertFeaturedMediaToString(entity.getTitle());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getStatus());
        }
        // parent_id is a primitive, so it is always bound as an integer and has no null branch.
        statement.bindLong(4, entity.getParent_id());
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getType());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSlug());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Six placeholders in bind order: page_id, title, status, parent_id, type, slug.
        return "INSERT INTO `pages` (`page_id`,`title`,`status`,`parent_id`,`type`,`slug`) VALUES (?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<PagesEntity>() {
      // Binds the same six values as the insert half at indexes 1 to 6. Only the trailing key at
      // index 7 differs.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PagesEntity entity) {
        if (entity.getPage_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPage_id());
        }
        final String _tmp = __commonTypeConverter.convertFeaturedMediaToString(entity.getTitle());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getStatus());
        }
        // Same unconditional integer binding as the insert half, at the same index 4.
        statement.bindLong(4, entity.getParent_id());
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getType());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSlug());
        }
        // Index 7 feeds WHERE page_id. It is the same value as index 1, so the row keeps its key
        // while every other column is overwritten.
        if (entity.getPage_id() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPage_id());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Seven placeholders: six in SET, then one for WHERE page_id.
        return "UPDATE `pages` SET `page_id` = ?,`title` = ?,`status` = ?,`parent_id` = ?,`type` = ?,`slug` = ? WHERE `page_id` = ?";
      }
    });
    // page_details repeats the pages layout for its first six columns and adds content at index 7
    // and link at index 8.
    this.__upsertAdapterOfPageDetailsEntity = new EntityUpsertAdapter<PageDetailsEntity>(new EntityInsertAdapter<PageDetailsEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PageDetailsEntity entity) {
        if (entity.getPage_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPage_id());
        }
        final String _tmp = __commonTypeConverter.convertFeaturedMediaToString(entity.getTitle());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getStatus());
        }
        // parent_id is bound without a null check here too, matching the int read back in
        // getPageDetails.
        statement.bindLong(4, entity.getParent_id());
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getType());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSlug());
        }
        // Content is flattened by convertContentToString, the counterpart of getContentFromString
        // used when page_details and custom_post rows are read.
        final String _tmp_1 = __commonTypeConverter.convertContentToString(entity.getContent());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_1);
        }
        if (entity.getLink() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLink());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `page_details` (`page_id`,`title`,`status`,`parent_id`,`type`,`slug`,`content`,`link`) VALUES (?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<PageDetailsEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PageDetailsEntity entity) {
        if (entity.getPage_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPage_id());
        }
        final String _tmp = __commonTypeConverter.convertFeaturedMediaToString(entity.getTitle());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getStatus());
        }
        // Indexes 1 to 8 repeat the insert binding exactly, so a changed column order must be
        // applied to both halves.
        statement.bindLong(4, entity.getParent_id());
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getType());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSlug());
        }
        final String _tmp_1 = __commonTypeConverter.convertContentToString(entity.getContent());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_1);
        }
        if (entity.getLink() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLink());
        }
        // Index 9 matches the final placeholder, WHERE page_id.
        if (entity.getPage_id() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getPage_id());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `page_details` SET `page_id` = ?,`title` = ?,`status` = ?,`parent_id` = ?,`type` = ?,`slug` = ?,`content` = ?,`link` = ? WHERE `page_id` = ?";
      }
    });
    // categories is keyed on term_id, a primitive long. Unlike the other tables, its key can never
    // be bound as NULL.
    this.__upsertAdapterOfCategoryEntity = new EntityUpsertAdapter<CategoryEntity>(new EntityInsertAdapter<CategoryEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CategoryEntity entity) {
        // The key is bound with bindLong at index 1 and has no null branch, because a long always
        // has a value.
        statement.bindLong(1, entity.getTerm_id());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getParent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getParent());
        }
        // The children list is stored as one text column. getAllCategories rebuilds it with
        // getListOfChildrenFromString.
        final String _tmp = __commonTypeConverter.convertListOfChildrenToString(entity.getChildren());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmp);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `categories` (`term_id`,`name`,`parent`,`children`) VALUES (?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<CategoryEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CategoryEntity entity) {
        statement.bindLong(1, entity.getTerm_id());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getParent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getParent());
        }
        final String _tmp = __commonTypeConverter.convertListOfChildrenToString(entity.getChildren());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmp);
        }
        // The key is repeated at index 5 for WHERE term_id, after the four SET values.
        statement.bindLong(5, entity.getTerm_id());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `categories` SET `term_id` = ?,`name` = ?,`parent` = ?,`children` = ? WHERE `term_id` = ?";
      }
    });
    // Blog categories use a text term_id key. parent is a primitive bound as an integer at index
    // 3.
    this.__upsertAdapterOfBlogCategoryEntity = new EntityUpsertAdapter<BlogCategoryEntity>(new EntityInsertAdapter<BlogCategoryEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BlogCategoryEntity entity) {
        if (entity.getTerm_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTerm_id());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        // parent has no null branch, so a stored row always has an integer here. getBlogCategories
        // narrows it back to int.
        statement.bindLong(3, entity.getParent());
        if (entity.getLink() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLink());
        }
        if (entity.getTaxonomy() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTaxonomy());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSlug());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `blog_categories` (`term_id`,`name`,`parent`,`link`,`taxonomy`,`slug`) VALUES (?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<BlogCategoryEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BlogCategoryEntity entity) {
        if (entity.getTerm_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTerm_id());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        // The update half keeps parent at index 3 so that its SET list matches the UPDATE string
        // column for column.
        statement.bindLong(3, entity.getParent());
        if (entity.getLink() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLink());
        }
        if (entity.getTaxonomy() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTaxonomy());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSlug());
        }
        // Index 7 binds the key again for WHERE term_id; a null key binds NULL.
        if (entity.getTerm_id() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getTerm_id());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `blog_categories` SET `term_id` = ?,`name` = ?,`parent` = ?,`link` = ?,`taxonomy` = ?,`slug` = ? WHERE `term_id` = ?";
      }
    });
    // All blog categories add a children column at index 7 to the blog_categories layout, which
    // moves the update half's key to index 8.
    this.__upsertAdapterOfAllBlogCategoryEntity = new EntityUpsertAdapter<AllBlogCategoryEntity>(new EntityInsertAdapter<AllBlogCategoryEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AllBlogCategoryEntity entity) {
        if (entity.getTerm_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTerm_id());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        // parent is bound as a plain integer here as well; reads narrow it to int.
        statement.bindLong(3, entity.getParent());
        if (entity.getLink() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLink());
        }
        if (entity.getTaxonomy() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTaxonomy());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSlug());
        }
        // convertListOfBlogCatToString must stay paired with getListOfBlogCatFromString in
        // getAllBlogCategories, or stored children cannot be restored.
        final String _tmp = __commonTypeConverter.convertListOfBlogCatToString(entity.getChildren());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `all_blog_categories` (`term_id`,`name`,`parent`,`link`,`taxonomy`,`slug`,`children`) VALUES (?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<AllBlogCategoryEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AllBlogCategoryEntity entity) {
        if (entity.getTerm_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTerm_id());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        statement.bindLong(3, entity.getParent());
        if (entity.getLink() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getLink());
        }
        if (entity.getTaxonomy() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTaxonomy());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSlug());
        }
        final String _tmp = __commonTypeConverter.convertListOfBlogCatToString(entity.getChildren());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp);
        }
        // Index 8 is the WHERE term_id key, bound after the seven SET values.
        if (entity.getTerm_id() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getTerm_id());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `all_blog_categories` SET `term_id` = ?,`name` = ?,`parent` = ?,`link` = ?,`taxonomy` = ?,`slug` = ?,`children` = ? WHERE `term_id` = ?";
      }
    });
    // Nineteen columns keyed on post_id. The update half binds them in the same order and adds
    // post_id at index 20.
    this.__upsertAdapterOfCustomPostEntity = new EntityUpsertAdapter<CustomPostEntity>(new EntityInsertAdapter<CustomPostEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CustomPostEntity entity) {
        if (entity.getPostId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPostId());
        }
        // author is nullable: NULL when absent, otherwise bound with bindLong.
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
        // The Excerpt object is stored as text through convertExcerptToString and read back by
        // getExcerptFromString.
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
        // sticky is a boolean stored as 1 for true and 0 for false. Reads turn any nonzero value
        // back into true.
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
        // The embedded object is serialised by convertEmbeddedToString. A null result leaves the
        // column NULL.
        final String _tmp_3 = __commonTypeConverter.convertEmbeddedToString(entity.getEmbedded());
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_3);
        }
        // fromTaxonomyMap writes the taxonomy map and toTaxonomyMap reads it. A null text result
        // stores NULL.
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
        // isBookmarked is bound at index 19 with no null check, the last value before the
        // placeholders close.
        statement.bindLong(19, entity.isBookmarked());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `custom_post` (`post_id`,`author`,`content`,`date`,`excerpt`,`featured_image`,`format`,`link`,`modified`,`slug`,`status`,`sticky`,`title`,`type`,`embedded`,`taxonomyMap`,`rest_base`,`post_type`,`is_bookmarked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<CustomPostEntity>() {
      // The update half binds the same nineteen values as the insert half, so a conflicting post
      // is fully overwritten, not merged.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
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
        // The same 1/0 mapping for sticky is used on update, so stored values stay comparable
        // across inserts and updates.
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
        // is_bookmarked is part of SET like every other column. Upserting a post therefore
        // replaces whatever bookmark value the row held with the entity's value.
        statement.bindLong(19, entity.isBookmarked());
        // Index 20 is the WHERE post_id key.
        if (entity.getPostId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getPostId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `custom_post` SET `post_id` = ?,`author` = ?,`content` = ?,`date` = ?,`excerpt` = ?,`featured_image` = ?,`format` = ?,`link` = ?,`modified` = ?,`slug` = ?,`status` = ?,`sticky` = ?,`title` = ?,`type` = ?,`embedded` = ?,`taxonomyMap` = ?,`rest_base` = ?,`post_type` = ?,`is_bookmarked` = ? WHERE `post_id` = ?";
      }
    });
    // Taxonomy rows are keyed on a text id. The update half repeats id at index 7.
    this.__upsertAdapterOfMainTaxonomyEntity = new EntityUpsertAdapter<MainTaxonomyEntity>(new EntityInsertAdapter<MainTaxonomyEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MainTaxonomyEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSlug());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getTaxonomy() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getTaxonomy());
        }
        if (entity.getLink() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLink());
        }
        if (entity.getRest_base() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRest_base());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `main_taxonomy` (`id`,`slug`,`name`,`taxonomy`,`link`,`rest_base`) VALUES (?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<MainTaxonomyEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MainTaxonomyEntity entity) {
        // The update half binds id first, exactly as the insert half does, because SET lists id as
        // its first column.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSlug());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getTaxonomy() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getTaxonomy());
        }
        if (entity.getLink() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLink());
        }
        if (entity.getRest_base() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRest_base());
        }
        // Index 7 binds the key a second time for WHERE id.
        if (entity.getId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `main_taxonomy` SET `id` = ?,`slug` = ?,`name` = ?,`taxonomy` = ?,`link` = ?,`rest_base` = ? WHERE `id` = ?";
      }
    });
  }

  // Returns an empty list: this class creates its converter in its own field, so the database does
  // not need to provide one.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Upserts the whole list on a writable connection inside one transaction (the false and true
  // flags). If any row throws, the earlier rows of the same call roll back too. The Object return
  // carries either Unit or Kotlin's suspension marker, with the real result delivered through the
  // continuation.
  @Override
  public Object insertPages(final List<PagesEntity> data,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfPagesEntity.upsert(_connection, data);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Reads every pages row on a read-only connection without a transaction. There is no ORDER BY,
  // so list order is whatever SQLite's scan yields.
  @Override
  public Object getAllPages(final Continuation<? super List<PagesEntity>> $completion) {
    final String _sql = "SELECT * from pages";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved by name once, before stepping, because SELECT * fixes no
        // order. A missing column throws here instead of silently reading the wrong field.
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final List<PagesEntity> _result = new ArrayList<PagesEntity>();
        // step() moves to the next row and returns false after the last, so an empty table yields
        // an empty list, never null.
        while (_stmt.step()) {
          final String _item_pageId;
          if (_stmt.isNull(_columnIndexOfPageId)) {
            _item_pageId = null;
          } else {
            _item_pageId = _stmt.getText(_columnIndexOfPageId);
          }
          final Title _item_title;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfTitle);
          }
          // A NULL title cell reaches the converter as null. The converter's handling of null
          // decides the entity's title.
          _item_title = __commonTypeConverter.getFeaturedMediaFromString(_tmp);
          final String _item_status;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item_status = null;
          } else {
            _item_status = _stmt.getText(_columnIndexOfStatus);
          }
          final int _item_parent_id;
          // parent_id is read with no null check, so a NULL cell yields 0. The long is narrowed to
          // int, which keeps only the low 32 bits of larger values.
          _item_parent_id = (int) (_stmt.getLong(_columnIndexOfParentId));
          final String _item_type;
          if (_stmt.isNull(_columnIndexOfType)) {
            _item_type = null;
          } else {
            _item_type = _stmt.getText(_columnIndexOfType);
          }
          final String _item_slug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _item_slug = null;
          } else {
            _item_slug = _stmt.getText(_columnIndexOfSlug);
          }
          _result.add(new PagesEntity(_item_pageId,_item_title,_item_status,_item_parent_id,_item_type,_item_slug));
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or
        // conversion throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Takes one entity rather than a list and upserts it in its own write transaction. An existing
  // row with the same page_id is overwritten.
  @Override
  public Object insertPageDetails(final PageDetailsEntity data,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfPageDetailsEntity.upsert(_connection, data);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns every page_details row whose page_id equals pageId, in a list. An unknown id yields an
  // empty list.
  @Override
  public Object getPageDetails(final String pageId,
      final Continuation<? super List<PageDetailsEntity>> $completion) {
    final String _sql = "SELECT * FROM page_details WHERE page_id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null pageId binds NULL. Because "= NULL" is never true in SQL, the query then returns
        // no rows.
        if (pageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, pageId);
        }
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final List<PageDetailsEntity> _result = new ArrayList<PageDetailsEntity>();
        while (_stmt.step()) {
          final String _item_pageId;
          if (_stmt.isNull(_columnIndexOfPageId)) {
            _item_pageId = null;
          } else {
            _item_pageId = _stmt.getText(_columnIndexOfPageId);
          }
          final Title _item_title;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfTitle);
          }
          _item_title = __commonTypeConverter.getFeaturedMediaFromString(_tmp);
          final String _item_status;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item_status = null;
          } else {
            _item_status = _stmt.getText(_columnIndexOfStatus);
          }
          final int _item_parent_id;
          _item_parent_id = (int) (_stmt.getLong(_columnIndexOfParentId));
          final String _item_type;
          if (_stmt.isNull(_columnIndexOfType)) {
            _item_type = null;
          } else {
            _item_type = _stmt.getText(_columnIndexOfType);
          }
          final String _item_slug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _item_slug = null;
          } else {
            _item_slug = _stmt.getText(_columnIndexOfSlug);
          }
          final Content _item_content;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfContent);
          }
          // Content is rebuilt from text with getContentFromString, the reverse of the conversion
          // in the page_details binders.
          _item_content = __commonTypeConverter.getContentFromString(_tmp_1);
          final String _item_link;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _item_link = null;
          } else {
            _item_link = _stmt.getText(_columnIndexOfLink);
          }
          _result.add(new PageDetailsEntity(_item_pageId,_item_title,_item_status,_item_parent_id,_item_type,_item_slug,_item_content,_item_link));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Uses the same row mapping as getAllPages but returns one window of the table. Without ORDER
  // BY, which rows fall in a window depends on SQLite's scan order.
  @Override
  public Object getAllPagesPaging(final int first, final int last,
      final Continuation<? super List<PagesEntity>> $completion) {
    final String _sql = "SELECT * from pages LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The SQL places LIMIT before OFFSET, so first is the maximum row count and last is how
        // many rows are skipped. For example, first = 20 and last = 40 return rows 41 to 60 of the
        // scan, fewer if the table is shorter.
        _stmt.bindLong(_argIndex, first);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, last);
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final List<PagesEntity> _result = new ArrayList<PagesEntity>();
        while (_stmt.step()) {
          final String _item_pageId;
          if (_stmt.isNull(_columnIndexOfPageId)) {
            _item_pageId = null;
          } else {
            _item_pageId = _stmt.getText(_columnIndexOfPageId);
          }
          final Title _item_title;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfTitle);
          }
          _item_title = __commonTypeConverter.getFeaturedMediaFromString(_tmp);
          final String _item_status;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item_status = null;
          } else {
            _item_status = _stmt.getText(_columnIndexOfStatus);
          }
          final int _item_parent_id;
          _item_parent_id = (int) (_stmt.getLong(_columnIndexOfParentId));
          final String _item_type;
          if (_stmt.isNull(_columnIndexOfType)) {
            _item_type = null;
          } else {
            _item_type = _stmt.getText(_columnIndexOfType);
          }
          final String _item_slug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _item_slug = null;
          } else {
            _item_slug = _stmt.getText(_columnIndexOfSlug);
          }
          _result.add(new PagesEntity(_item_pageId,_item_title,_item_status,_item_parent_id,_item_type,_item_slug));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Upserts category rows in one write transaction. A row whose term_id already exists is updated
  // rather than added a second time.
  @Override
  public Object insertCategories(final List<CategoryEntity> data,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfCategoryEntity.upsert(_connection, data);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Reads all categories. term_id comes back as a long, and children are rebuilt from their stored
  // text.
  @Override
  public Object getAllCategories(final Continuation<? super List<CategoryEntity>> $completion) {
    final String _sql = "SELECT * FROM categories";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfTermId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "term_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent");
        final int _columnIndexOfChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "children");
        final List<CategoryEntity> _result = new ArrayList<CategoryEntity>();
        while (_stmt.step()) {
          final long _item_term_id;
          // term_id has no null check, so a NULL cell would come back as 0.
          _item_term_id = _stmt.getLong(_columnIndexOfTermId);
          final String _item_name;
          if (_stmt.isNull(_columnIndexOfName)) {
            _item_name = null;
          } else {
            _item_name = _stmt.getText(_columnIndexOfName);
          }
          final String _item_parent;
          if (_stmt.isNull(_columnIndexOfParent)) {
            _item_parent = null;
          } else {
            _item_parent = _stmt.getText(_columnIndexOfParent);
          }
          final List<Children> _item_children;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfChildren)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfChildren);
          }
          // A NULL children column passes null into getListOfChildrenFromString. That call decides
          // what list, if any, the entity receives.
          _item_children = __commonTypeConverter.getListOfChildrenFromString(_tmp);
          _result.add(new CategoryEntity(_item_term_id,_item_name,_item_parent,_item_children));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Upserts blog category rows keyed on text term_id within a single write transaction.
  @Override
  public Object insertBlogCategories(final List<BlogCategoryEntity> data,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfBlogCategoryEntity.upsert(_connection, data);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Reads every blog_categories row with no filter or ordering.
  @Override
  public Object getBlogCategories(
      final Continuation<? super List<BlogCategoryEntity>> $completion) {
    final String _sql = "SELECT * from blog_categories";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfTermId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "term_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfTaxonomy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomy");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final List<BlogCategoryEntity> _result = new ArrayList<BlogCategoryEntity>();
        while (_stmt.step()) {
          final String _item_term_id;
          if (_stmt.isNull(_columnIndexOfTermId)) {
            _item_term_id = null;
          } else {
            _item_term_id = _stmt.getText(_columnIndexOfTermId);
          }
          final String _item_name;
          if (_stmt.isNull(_columnIndexOfName)) {
            _item_name = null;
          } else {
            _item_name = _stmt.getText(_columnIndexOfName);
          }
          final int _item_parent;
          // parent is read without a null check and narrowed to int, so NULL becomes 0.
          _item_parent = (int) (_stmt.getLong(_columnIndexOfParent));
          final String _item_link;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _item_link = null;
          } else {
            _item_link = _stmt.getText(_columnIndexOfLink);
          }
          final String _item_taxonomy;
          if (_stmt.isNull(_columnIndexOfTaxonomy)) {
            _item_taxonomy = null;
          } else {
            _item_taxonomy = _stmt.getText(_columnIndexOfTaxonomy);
          }
          final String _item_slug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _item_slug = null;
          } else {
            _item_slug = _stmt.getText(_columnIndexOfSlug);
          }
          _result.add(new BlogCategoryEntity(_item_term_id,_item_name,_item_parent,_item_link,_item_taxonomy,_item_slug));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Upserts all-blog-category rows together with their serialised children in one write
  // transaction.
  @Override
  public Object insertAllBlogCategories(final List<AllBlogCategoryEntity> data,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfAllBlogCategoryEntity.upsert(_connection, data);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Reads every all_blog_categories row and restores each children list from text.
  @Override
  public Object getAllBlogCategories(
      final Continuation<? super List<AllBlogCategoryEntity>> $completion) {
    final String _sql = "SELECT * from all_blog_categories";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfTermId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "term_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfParent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfTaxonomy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomy");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "children");
        final List<AllBlogCategoryEntity> _result = new ArrayList<AllBlogCategoryEntity>();
        while (_stmt.step()) {
          final String _item_term_id;
          if (_stmt.isNull(_columnIndexOfTermId)) {
            _item_term_id = null;
          } else {
            _item_term_id = _stmt.getText(_columnIndexOfTermId);
          }
          final String _item_name;
          if (_stmt.isNull(_columnIndexOfName)) {
            _item_name = null;
          } else {
            _item_name = _stmt.getText(_columnIndexOfName);
          }
          final int _item_parent;
          _item_parent = (int) (_stmt.getLong(_columnIndexOfParent));
          final String _item_link;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _item_link = null;
          } else {
            _item_link = _stmt.getText(_columnIndexOfLink);
          }
          final String _item_taxonomy;
          if (_stmt.isNull(_columnIndexOfTaxonomy)) {
            _item_taxonomy = null;
          } else {
            _item_taxonomy = _stmt.getText(_columnIndexOfTaxonomy);
          }
          final String _item_slug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _item_slug = null;
          } else {
            _item_slug = _stmt.getText(_columnIndexOfSlug);
          }
          final List<BlogCategoriesItem> _item_children;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfChildren)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfChildren);
          }
          // getListOfBlogCatFromString reverses convertListOfBlogCatToString; a NULL column
          // arrives as null.
          _item_children = __commonTypeConverter.getListOfBlogCatFromString(_tmp);
          _result.add(new AllBlogCategoryEntity(_item_term_id,_item_name,_item_parent,_item_link,_item_taxonomy,_item_slug,_item_children));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Writes to custom_post in one transaction. The bookmark methods below query and update the
  // posts table, not this one.
  @Override
  public Object insertCustomPost(final List<CustomPostEntity> data,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfCustomPostEntity.upsert(_connection, data);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Filters custom_post by rest_base, then applies LIMIT first and OFFSET last. For example, 50
  // matching rows with first = 10 and last = 45 skip 45 and return the last 5.
  @Override
  public Object getAllCustomPost(final String restBase, final int first, final int last,
      final Continuation<? super List<CustomPostEntity>> $completion) {
    final String _sql = "SELECT * from custom_post WHERE rest_base = ? LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null restBase binds NULL, which matches no row because rest_base = NULL is never true.
        if (restBase == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, restBase);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, first);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, last);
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
          final String _item_postId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _item_postId = null;
          } else {
            _item_postId = _stmt.getText(_columnIndexOfPostId);
          }
          // author is kept as a boxed Long, so a NULL column becomes null instead of 0.
          final Long _item_author;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _item_author = null;
          } else {
            _item_author = _stmt.getLong(_columnIndexOfAuthor);
          }
          final Content _item_content;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfContent);
          }
          _item_content = __commonTypeConverter.getContentFromString(_tmp);
          final String _item_date;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _item_date = null;
          } else {
            _item_date = _stmt.getText(_columnIndexOfDate);
          }
          final Excerpt _item_excerpt;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExcerpt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExcerpt);
          }
          _item_excerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
          final String _item_featuredImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _item_featuredImage = null;
          } else {
            _item_featuredImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _item_format;
          if (_stmt.isNull(_columnIndexOfFormat)) {
            _item_format = null;
          } else {
            _item_format = _stmt.getText(_columnIndexOfFormat);
          }
          final String _item_link;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _item_link = null;
          } else {
            _item_link = _stmt.getText(_columnIndexOfLink);
          }
          final String _item_modified;
          if (_stmt.isNull(_columnIndexOfModified)) {
            _item_modified = null;
          } else {
            _item_modified = _stmt.getText(_columnIndexOfModified);
          }
          final String _item_slug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _item_slug = null;
          } else {
            _item_slug = _stmt.getText(_columnIndexOfSlug);
          }
          final String _item_status;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item_status = null;
          } else {
            _item_status = _stmt.getText(_columnIndexOfStatus);
          }
          final boolean _item_sticky;
          final int _tmp_2;
          // sticky is read as an integer and compared with zero. A NULL cell reads as 0 and so
          // becomes false.
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSticky));
          _item_sticky = _tmp_2 != 0;
          final String _item_title;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _item_title = null;
          } else {
            _item_title = _stmt.getText(_columnIndexOfTitle);
          }
          final String _item_type;
          if (_stmt.isNull(_columnIndexOfType)) {
            _item_type = null;
          } else {
            _item_type = _stmt.getText(_columnIndexOfType);
          }
          final Embedded _item_embedded;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEmbedded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEmbedded);
          }
          _item_embedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
          final HashMap<String, List<Integer>> _item_taxonomyMap;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfTaxonomyMap)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfTaxonomyMap);
          }
          // toTaxonomyMap rebuilds the map written by fromTaxonomyMap; a NULL column passes null
          // in.
          _item_taxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
          final String _item_rest_base;
          if (_stmt.isNull(_columnIndexOfRestBase)) {
            _item_rest_base = null;
          } else {
            _item_rest_base = _stmt.getText(_columnIndexOfRestBase);
          }
          final String _item_post_type;
          if (_stmt.isNull(_columnIndexOfPostType)) {
            _item_post_type = null;
          } else {
            _item_post_type = _stmt.getText(_columnIndexOfPostType);
          }
          final int _item_isBookmarked;
          // is_bookmarked is read into an int with no null check, so NULL becomes 0 here, whereas
          // getBookmarkPosts keeps null.
          _item_isBookmarked = (int) (_stmt.getLong(_columnIndexOfIsBookmarked));
          _result.add(new CustomPostEntity(_item_postId,_item_author,_item_content,_item_date,_item_excerpt,_item_featuredImage,_item_format,_item_link,_item_modified,_item_slug,_item_status,_item_sticky,_item_title,_item_type,_item_embedded,_item_taxonomyMap,_item_rest_base,_item_post_type,_item_isBookmarked));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reads rows of the posts table whose is_bookmarked equals 1 and maps them to PostListEntity,
  // which has no rest_base or post_type. Rows holding any other value, including 0 or NULL, are
  // left out.
  @Override
  public Object getBookmarkPosts(final Continuation<? super List<PostListEntity>> $completion) {
    final String _sql = "SELECT * FROM posts WHERE is_bookmarked = 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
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
        while (_stmt.step()) {
          final String _item_postId;
          if (_stmt.isNull(_columnIndexOfPostId)) {
            _item_postId = null;
          } else {
            _item_postId = _stmt.getText(_columnIndexOfPostId);
          }
          final Integer _item_author;
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _item_author = null;
          } else {
            // author is narrowed from the stored long to a boxed Integer, whereas getAllCustomPost
            // keeps it as Long.
            _item_author = (int) (_stmt.getLong(_columnIndexOfAuthor));
          }
          final Content _item_content;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfContent);
          }
          _item_content = __commonTypeConverter.getContentFromString(_tmp);
          final String _item_date;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _item_date = null;
          } else {
            _item_date = _stmt.getText(_columnIndexOfDate);
          }
          final Excerpt _item_excerpt;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfExcerpt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfExcerpt);
          }
          _item_excerpt = __commonTypeConverter.getExcerptFromString(_tmp_1);
          final String _item_featuredImage;
          if (_stmt.isNull(_columnIndexOfFeaturedImage)) {
            _item_featuredImage = null;
          } else {
            _item_featuredImage = _stmt.getText(_columnIndexOfFeaturedImage);
          }
          final String _item_format;
          if (_stmt.isNull(_columnIndexOfFormat)) {
            _item_format = null;
          } else {
            _item_format = _stmt.getText(_columnIndexOfFormat);
          }
          final String _item_link;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _item_link = null;
          } else {
            _item_link = _stmt.getText(_columnIndexOfLink);
          }
          final String _item_modified;
          if (_stmt.isNull(_columnIndexOfModified)) {
            _item_modified = null;
          } else {
            _item_modified = _stmt.getText(_columnIndexOfModified);
          }
          final String _item_slug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _item_slug = null;
          } else {
            _item_slug = _stmt.getText(_columnIndexOfSlug);
          }
          final String _item_status;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item_status = null;
          } else {
            _item_status = _stmt.getText(_columnIndexOfStatus);
          }
          final boolean _item_sticky;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSticky));
          _item_sticky = _tmp_2 != 0;
          final String _item_title;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _item_title = null;
          } else {
            _item_title = _stmt.getText(_columnIndexOfTitle);
          }
          final String _item_type;
          if (_stmt.isNull(_columnIndexOfType)) {
            _item_type = null;
          } else {
            _item_type = _stmt.getText(_columnIndexOfType);
          }
          final Embedded _item_embedded;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEmbedded)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEmbedded);
          }
          _item_embedded = __commonTypeConverter.getEmbeddedFromString(_tmp_3);
          final HashMap<String, List<Integer>> _item_taxonomyMap;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfTaxonomyMap)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfTaxonomyMap);
          }
          _item_taxonomyMap = __commonTypeConverter.toTaxonomyMap(_tmp_4);
          final Integer _item_isBookmarked;
          // The null branch is kept, but the WHERE clause only lets through rows whose
          // is_bookmarked equals 1, so the rows read here carry that value.
          if (_stmt.isNull(_columnIndexOfIsBookmarked)) {
            _item_isBookmarked = null;
          } else {
            _item_isBookmarked = (int) (_stmt.getLong(_columnIndexOfIsBookmarked));
          }
          _result.add(new PostListEntity(_item_postId,_item_author,_item_content,_item_date,_item_excerpt,_item_featuredImage,_item_format,_item_link,_item_modified,_item_slug,_item_status,_item_sticky,_item_title,_item_type,_item_embedded,_item_taxonomyMap,_item_isBookmarked));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sets is_bookmarked to update on each posts row whose post_id is in ids. The IN list is built
  // per call because its length varies. For ids = [3, 8] the SQL ends in IN (?,?) and binds
  // update, 3 and 8 at indexes 1, 2 and 3.
  @Override
  public Object updateBookmark(final ArrayList<Long> ids, final int update,
      final Continuation<? super Unit> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder("UPDATE posts SET is_bookmarked = ? WHERE post_id IN (");
    // ids must not be null, since size() is called before any statement is prepared. Its size
    // fixes the placeholder count.
    final int _inputSize = ids.size();
    // appendPlaceholders writes one comma-separated ? per id, so the placeholders always match the
    // ids bound in the loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Runs on a writable connection inside a transaction, like the upserts.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Index 1 holds the bookmark flag; the post ids follow from index 2.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, update);
        _argIndex = 2;
        for (Long _item : ids) {
          // A null element binds NULL, which never equals a post_id, so that entry changes
          // nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // One step() executes the UPDATE. There are no result rows, and the count of changed rows
        // is not returned.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Upserts taxonomy rows keyed on id in one write transaction; existing ids are overwritten.
  @Override
  public Object insertTaxonomy(final List<MainTaxonomyEntity> data,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfMainTaxonomyEntity.upsert(_connection, data);
      return Unit.INSTANCE;
    }, $completion);
  }

  // postType is matched against the rest_base column. first and last become LIMIT and OFFSET as in
  // the other paged queries, and a null postType returns nothing.
  @Override
  public Object getTaxonomy(final String postType, final int first, final int last,
      final Continuation<? super List<MainTaxonomyEntity>> $completion) {
    final String _sql = "SELECT * from main_taxonomy WHERE rest_base = ? LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (postType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, postType);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, first);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, last);
        // Positions are resolved by column name because SELECT * fixes no order; a missing column
        // throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfSlug = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "slug");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfTaxonomy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxonomy");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfRestBase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rest_base");
        final List<MainTaxonomyEntity> _result = new ArrayList<MainTaxonomyEntity>();
        while (_stmt.step()) {
          final String _item_id;
          if (_stmt.isNull(_columnIndexOfId)) {
            _item_id = null;
          } else {
            _item_id = _stmt.getText(_columnIndexOfId);
          }
          final String _item_slug;
          if (_stmt.isNull(_columnIndexOfSlug)) {
            _item_slug = null;
          } else {
            _item_slug = _stmt.getText(_columnIndexOfSlug);
          }
          final String _item_name;
          if (_stmt.isNull(_columnIndexOfName)) {
            _item_name = null;
          } else {
            _item_name = _stmt.getText(_columnIndexOfName);
          }
          final String _item_taxonomy;
          if (_stmt.isNull(_columnIndexOfTaxonomy)) {
            _item_taxonomy = null;
          } else {
            _item_taxonomy = _stmt.getText(_columnIndexOfTaxonomy);
          }
          final String _item_link;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _item_link = null;
          } else {
            _item_link = _stmt.getText(_columnIndexOfLink);
          }
          final String _item_rest_base;
          if (_stmt.isNull(_columnIndexOfRestBase)) {
            _item_rest_base = null;
          } else {
            _item_rest_base = _stmt.getText(_columnIndexOfRestBase);
          }
          // All six fields are nullable text, so every row becomes an entity even when all of its
          // columns are NULL.
          _result.add(new MainTaxonomyEntity(_item_id,_item_slug,_item_name,_item_taxonomy,_item_link,_item_rest_base));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }
}
