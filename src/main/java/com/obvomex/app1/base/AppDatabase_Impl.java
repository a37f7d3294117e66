/*
 * Defines the Room schema as one static list of table descriptions and derives the rest from it:
 * the CREATE statements, the schema hash kept in room_master_table, the check run after
 * migrations, the invalidation tracker's table names and the clear-all list. The static block
 * fills the list through small column helpers, and the hash is computed from that list right
 * after. The open delegate Room calls creates, drops or checks tables from the same list. Each DAO
 * getter builds its implementation once per database instance, on first use.
 */
package com.obvomex.app1.base;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.obvomex.app1.dao.AsyncDashboardDao;
import com.obvomex.app1.dao.AsyncDashboardDao_Impl;
import com.obvomex.app1.dao.CommonDao;
import com.obvomex.app1.dao.CommonDao_Impl;
import com.obvomex.app1.dao.MenuDao;
import com.obvomex.app1.dao.MenuDao_Impl;
import com.obvomex.app1.dao.PostDetailsDao;
import com.obvomex.app1.dao.PostDetailsDao_Impl;
import com.obvomex.app1.dao.PostListDao;
import com.obvomex.app1.dao.PostListDao_Impl;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AppDatabase that Room.databaseBuilder instantiates (Room looks it up by this name). It holds
 * the schema of the thirteen entities, as their *_Impl DAOs read and write them, and hands out one
 * DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Column kinds, as SQLite stores the entity fields: text (String and converted objects) or
  // integer (Int, Long, Boolean).
  private static final String TEXT = "TEXT";

  private static final String INTEGER = "INTEGER";

  // Must be declared before the static block that fills it. Its order is the table creation order,
  // the order of names given to the tracker and the order fed into the hash.
  private static final List<TableInfo> TABLES = new ArrayList<>();

  static {
    // Each table is given as column parts in column order, with the key part first. For example,
    // pages is page_id TEXT NOT NULL as key, then nullable title and status, a NOT NULL parent_id
    // INTEGER, then nullable type and slug.
    table("pages", key("page_id", TEXT), text("title", "status"), notNull("parent_id", INTEGER),
        text("type", "slug"));
    table("page_details", key("page_id", TEXT), text("title", "status"),
        notNull("parent_id", INTEGER), text("type", "slug", "content", "link"));
    table("categories", key("term_id", INTEGER), text("name", "parent"), notNull("children", TEXT));
    table("blog_categories", key("term_id", TEXT), text("name"), notNull("parent", INTEGER),
        text("link", "taxonomy", "slug"));
    table("custom_post", postColumns(),
        text("taxonomyMap", "rest_base", "post_type"), notNull("is_bookmarked", INTEGER));
    table("all_blog_categories", key("term_id", TEXT), text("name"), notNull("parent", INTEGER),
        text("link", "taxonomy", "slug"), notNull("children", TEXT));
    // item_type is built directly instead of with key, so it holds key position 1 without NOT
    // NULL. Validation then expects exactly that nullable key.
    table("async_dashboard", new TableInfo.Column[] {column("item_type", TEXT, false, 1, null)},
        notNull("enable", INTEGER), notNull("label", TEXT), notNull("position", TEXT),
        notNull("style", TEXT), notNull("value", TEXT));
    table("post_details", postColumns());
    // is_bookmarked came with version 2 (MIGRATION_1_2): nullable, 0 by default.
    table("posts", postColumns(), text("taxonomyMap"),
        new TableInfo.Column[] {column("is_bookmarked", INTEGER, false, 0, "0")});
    table("main_taxonomy", key("id", TEXT), text("slug", "name", "taxonomy", "link", "rest_base"));
    table("custom_post_details", postColumns(), text("post_type"));
    // Both menu tables get identical columns under different names.
    for (String menu : new String[] {"primary_menu", "secondary_menu"}) {
      table(menu, key("menu_id", TEXT),
          text("title", "type", "object", "object_id", "post_type", "url"), notNull("children", TEXT));
    }
  }

  // Declared after the static block so the hash covers the filled TABLES. Placed above the block,
  // it would hash an empty list.
  private static final String IDENTITY_HASH = identityHash();

  // Each DAO field is volatile so the unlocked null check in its getter sees an instance fully
  // built by another thread.
  private volatile CommonDao _commonDao;

  private volatile MenuDao _menuDao;

  private volatile PostDetailsDao _postDetailsDao;

  private volatile PostListDao _postListDao;

  private volatile AsyncDashboardDao _asyncDashboardDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 2, with the computed hash passed in both hash positions.
    return new RoomOpenDelegate(2, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Creates every table from its description; IF NOT EXISTS in each statement leaves
        // existing tables untouched.
        for (TableInfo table : TABLES) {
          SQLite.execSQL(connection, createQuery(table));
        }
        // room_master_table is created and the hash stored so the next open can compare the schema
        // against it.
        SQLite.execSQL(connection, RoomMasterTable.CREATE_QUERY);
        SQLite.execSQL(connection, RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        for (TableInfo table : TABLES) {
          SQLite.execSQL(connection, "DROP TABLE IF EXISTS `" + table.name + "`");
        }
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // After a migration every table must have exactly the columns the entities declare.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        for (TableInfo expected : TABLES) {
          // Reads the live table and compares it with the expected description, so a column that
          // differs in type, nullability or key position fails. The first mismatching table ends
          // the check.
          final TableInfo existing = TableInfo.read(connection, expected.name);
          if (!expected.equals(existing)) {
            return new RoomOpenDelegate.ValidationResult(false, expected.name
                + "(com.obvomex.app1.entity).\n Expected:\n" + expected + "\n Found:\n" + existing);
          }
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Passes no shadow tables and no views, and tracks every table name in TABLES.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, java.util.Set<String>>(0), tableNames());
  }

  @Override
  public void clearAllTables() {
    // false because no table declares a foreign key: every TableInfo here gets an empty
    // foreign-key set.
    super.performClear(false, tableNames());
  }

  @Override
  public CommonDao getCommonDao() {
    // Double-checked creation: the unlocked check returns an existing DAO without taking the lock.
    // The second check under the lock stops two racing threads from each building one. The other
    // getters follow the same pattern.
    if (_commonDao != null) {
      return _commonDao;
    }
    synchronized (this) {
      if (_commonDao == null) {
        _commonDao = new CommonDao_Impl(this);
      }
      return _commonDao;
    }
  }

  @Override
  public MenuDao getMenuDao() {
    if (_menuDao != null) {
      return _menuDao;
    }
    synchronized (this) {
      if (_menuDao == null) {
        _menuDao = new MenuDao_Impl(this);
      }
      return _menuDao;
    }
  }

  @Override
  public PostDetailsDao getPostDetailsDao() {
    if (_postDetailsDao != null) {
      return _postDetailsDao;
    }
    synchronized (this) {
      if (_postDetailsDao == null) {
        _postDetailsDao = new PostDetailsDao_Impl(this);
      }
      return _postDetailsDao;
    }
  }

  @Override
  public PostListDao getPostListDao() {
    if (_postListDao != null) {
      return _postListDao;
    }
    synchronized (this) {
      if (_postListDao == null) {
        _postListDao = new PostListDao_Impl(this);
      }
      return _postListDao;
    }
  }

  @Override
  public AsyncDashboardDao getAsyncDashboardDao() {
    if (_asyncDashboardDao != null) {
      return _asyncDashboardDao;
    }
    synchronized (this) {
      if (_asyncDashboardDao == null) {
        _asyncDashboardDao = new AsyncDashboardDao_Impl(this);
      }
      return _asyncDashboardDao;
    }
  }

  private static String[] tableNames() {
    final String[] names = new String[TABLES.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = TABLES.get(i).name;
    }
    return names;
  }

  // The columns posts, custom_post, post_details and custom_post_details share, in table order.
  private static TableInfo.Column[] postColumns() {
    // Fifteen columns: post_id TEXT key, author as nullable INTEGER, nine nullable TEXT columns
    // from content to status, sticky as NOT NULL INTEGER, then nullable title, type and embedded.
    // Callers add their extra columns after these.
    final List<TableInfo.Column> columns = new ArrayList<>();
    for (TableInfo.Column[] part : new TableInfo.Column[][] {key("post_id", TEXT),
        nullable("author", INTEGER), text("content", "date", "excerpt", "featured_image", "format",
            "link", "modified", "slug", "status"),
        notNull("sticky", INTEGER), text("title", "type", "embedded")}) {
      for (TableInfo.Column column : part) {
        columns.add(column);
      }
    }
    return columns.toArray(new TableInfo.Column[0]);
  }

  private static void table(final String name, final TableInfo.Column[]... parts) {
    // A LinkedHashMap keeps columns in the given order, which fixes the CREATE statement and so
    // the hash. A repeated name would replace the earlier column but keep its position.
    final Map<String, TableInfo.Column> columns = new LinkedHashMap<>();
    for (TableInfo.Column[] part : parts) {
      for (TableInfo.Column column : part) {
        columns.put(column.name, column);
      }
    }
    TABLES.add(new TableInfo(name, columns, new HashSet<TableInfo.ForeignKey>(0),
        new HashSet<TableInfo.Index>(0)));
  }

  private static TableInfo.Column column(final String name, final String type,
      final boolean notNull, final int primaryKeyPosition, final String defaultValue) {
    // primaryKeyPosition 0 means the column is not in the key, and 1 means it is the first key
    // column.
    return new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue,
        TableInfo.CREATED_FROM_ENTITY);
  }

  private static TableInfo.Column[] key(final String name, final String type) {
    return new TableInfo.Column[] {column(name, type, true, 1, null)};
  }

  private static TableInfo.Column[] notNull(final String name, final String type) {
    return new TableInfo.Column[] {column(name, type, true, 0, null)};
  }

  private static TableInfo.Column[] nullable(final String name, final String type) {
    return new TableInfo.Column[] {column(name, type, false, 0, null)};
  }

  private static TableInfo.Column[] text(final String... names) {
    final TableInfo.Column[] columns = new TableInfo.Column[names.length];
    for (int i = 0; i < names.length; i++) {
      // Every column from text is nullable TEXT, with no default and no key.
      columns[i] = column(names[i], TEXT, false, 0, null);
    }
    return columns;
  }

  private static String createQuery(final TableInfo table) {
    // Builds, for main_taxonomy, CREATE TABLE IF NOT EXISTS `main_taxonomy` (`id` TEXT NOT NULL,
    // `slug` TEXT, `name` TEXT, `taxonomy` TEXT, `link` TEXT, `rest_base` TEXT, PRIMARY
    // KEY(`id`)). For posts, is_bookmarked becomes `is_bookmarked` INTEGER DEFAULT 0.
    final StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `")
        .append(table.name).append("` (");
    String primaryKey = null;
    for (TableInfo.Column column : table.columns.values()) {
      sql.append('`').append(column.name).append("` ").append(column.type);
      if (column.notNull) {
        sql.append(" NOT NULL");
      }
      if (column.defaultValue != null) {
        sql.append(" DEFAULT ").append(column.defaultValue);
      }
      sql.append(", ");
      // Each table here has one key column. If several had a key position, only the last one seen
      // would be named in the PRIMARY KEY clause.
      if (column.isPrimaryKey()) {
        primaryKey = column.name;
      }
    }
    return sql.append("PRIMARY KEY(`").append(primaryKey).append("`))").toString();
  }

  // Room keeps a hash of the schema in room_master_table to notice a changed schema under the same
  // version; here it is the MD5 of the CREATE statements.
  private static String identityHash() {
    try {
      final MessageDigest md5 = MessageDigest.getInstance("MD5");
      for (TableInfo table : TABLES) {
        // The statements are fed in one after another in TABLES order. Adding, removing or
        // reordering a table or column, or changing a type, nullability or default, therefore
        // changes the hash.
        md5.update(createQuery(table).getBytes(StandardCharsets.UTF_8));
      }
      // The digest is read as a positive number and padded to 32 hex digits, so a digest that
      // starts with a zero byte still gives 32 characters.
      return String.format("%032x", new BigInteger(1, md5.digest()));
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
