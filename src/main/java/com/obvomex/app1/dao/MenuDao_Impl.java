/*
 * Persists two menu lists in the tables primary_menu and secondary_menu through a RoomDatabase.
 * Each table has its own upsert adapter. It inserts a row and, on a uniqueness conflict, updates
 * the row whose menu_id matches. Public insert and read methods pass lambdas to
 * DBUtil.performBlocking, which calls a static invoke helper that forwards to a private worker on
 * the supplied connection. The children list of CustomMenuItem is stored as text by one shared
 * CommonTypeConverter and parsed back on read, so both directions must agree on that text form.
 * Both reads produce PrimaryMenuEntity objects.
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

import com.obvomex.app1.entity.PrimaryMenuEntity;
import com.obvomex.app1.entity.SecondaryMenuEntity;
import com.obvomex.app1.network.models.customMenu.CustomMenuItem;
import com.obvomex.app1.utililty.CommonTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuDao_Impl implements MenuDao {
  // Every public method borrows its connections from this database, which is fixed at
  // construction.
  private final RoomDatabase __db;

  // All four bind methods and both readers share this converter to turn the children list into
  // text and back.
  private final CommonTypeConverter __commonTypeConverter = new CommonTypeConverter();

  // Upsert for primary_menu; its update half matches rows on menu_id.
  private final EntityUpsertAdapter<PrimaryMenuEntity> __upsertAdapterOfPrimaryMenuEntity;

  // Has the same shape as the primary adapter but writes only secondary_menu; each adapter touches
  // only its own table.
  private final EntityUpsertAdapter<SecondaryMenuEntity> __upsertAdapterOfSecondaryMenuEntity;

  public MenuDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insert half runs first for each entity; its createQuery fixes the parameter order from 1
    // = menu_id to 8 = children.
    this.__upsertAdapterOfPrimaryMenuEntity = new EntityUpsertAdapter<PrimaryMenuEntity>(new EntityInsertAdapter<PrimaryMenuEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PrimaryMenuEntity entity) {
        // Every text field follows the same rule: a null getter value is bound as SQL NULL,
        // anything else as text.
        if (entity.getMenuId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getMenuId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getType());
        }
        if (entity.getObject() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getObject());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getObjectId());
        }
        if (entity.getPostType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPostType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getUrl());
        }
        // The nested children list is written into one text column; a null conversion result is
        // stored as NULL.
        final String _tmp = __commonTypeConverter.fromListOfCustomMenuItemToString(entity.getChildren());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT INTO `primary_menu` (`menu_id`,`title`,`type`,`object`,`object_id`,`post_type`,`url`,`children`) VALUES (?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<PrimaryMenuEntity>() {
      // The update half runs when the insert conflicts; it binds the eight new values, then the
      // key.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PrimaryMenuEntity entity) {
        if (entity.getMenuId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getMenuId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getType());
        }
        if (entity.getObject() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getObject());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getObjectId());
        }
        if (entity.getPostType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPostType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getUrl());
        }
        final String _tmp = __commonTypeConverter.fromListOfCustomMenuItemToString(entity.getChildren());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp);
        }
        // Index 9 feeds WHERE menu_id = ?. A menu whose menu_id is null binds NULL here, and under
        // SQL comparison rules that matches no row.
        if (entity.getMenuId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getMenuId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE `primary_menu` SET `menu_id` = ?,`title` = ?,`type` = ?,`object` = ?,`object_id` = ?,`post_type` = ?,`url` = ?,`children` = ? WHERE `menu_id` = ?";
      }
    });
    // Mirrors the primary adapter with the table name changed. A column added to the entity needs
    // a binding index here and a matching entry in both query strings.
    this.__upsertAdapterOfSecondaryMenuEntity = new EntityUpsertAdapter<SecondaryMenuEntity>(new EntityInsertAdapter<SecondaryMenuEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SecondaryMenuEntity entity) {
        // Indexes 1 to 8 must match the column list in this adapter's INSERT text, in the same
        // order.
        if (entity.getMenuId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getMenuId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getType());
        }
        if (entity.getObject() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getObject());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getObjectId());
        }
        if (entity.getPostType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPostType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getUrl());
        }
        // Serializes the children the same way as the primary adapter, so both tables hold the
        // same text form.
        final String _tmp = __commonTypeConverter.fromListOfCustomMenuItemToString(entity.getChildren());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT INTO `secondary_menu` (`menu_id`,`title`,`type`,`object`,`object_id`,`post_type`,`url`,`children`) VALUES (?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<SecondaryMenuEntity>() {
      // Update half for secondary_menu; it binds the eight values again and then the key.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SecondaryMenuEntity entity) {
        if (entity.getMenuId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getMenuId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getType());
        }
        if (entity.getObject() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getObject());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getObjectId());
        }
        if (entity.getPostType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPostType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getUrl());
        }
        final String _tmp = __commonTypeConverter.fromListOfCustomMenuItemToString(entity.getChildren());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp);
        }
        // Index 9 again drives WHERE menu_id = ?, so an existing secondary row is overwritten in
        // place rather than added a second time.
        if (entity.getMenuId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getMenuId());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE `secondary_menu` SET `menu_id` = ?,`title` = ?,`type` = ?,`object` = ?,`object_id` = ?,`post_type` = ?,`url` = ?,`children` = ? WHERE `menu_id` = ?";
      }
    });
  }

  @Override
  public void insertPrimaryMenuList(final List<PrimaryMenuEntity> entityList) {
    // Calling getClass() on null throws NullPointerException, so a null list is rejected before a
    // connection is opened.
    entityList.getClass();
    // Requests a writable connection inside a transaction, so a failure partway through the list
    // rolls back the rows already written in this call.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return MenuDao_Impl.invokeInsertPrimaryMenuList(MenuDao_Impl.this, entityList, _connection);
    });
  }

  @Override
  public void insertSecondaryMenuList(final List<SecondaryMenuEntity> entityList) {
    // Applies the same null check and transactional write to the secondary table.
    entityList.getClass();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return MenuDao_Impl.invokeInsertSecondaryMenuList(MenuDao_Impl.this, entityList, _connection);
    });
  }

  @Override
  public List<PrimaryMenuEntity> getPrimaryMenu() {
    // Uses a read-only connection with no transaction; the calling thread blocks until every row
    // is mapped.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      return MenuDao_Impl.invokeGetPrimaryMenu(MenuDao_Impl.this, _connection);
    });
  }

  @Override
  public List<PrimaryMenuEntity> getSecondaryMenu() {
    // Reads secondary_menu, and the rows come back as PrimaryMenuEntity objects, the type this
    // method declares.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      return MenuDao_Impl.invokeGetSecondaryMenu(MenuDao_Impl.this, _connection);
    });
  }

  // Static entry points used by the connection lambdas.
  public static Object invokeInsertSecondaryMenuList(MenuDao_Impl impl, List list,
      SQLiteConnection connection) {
    // Returns the worker's null, because the lambda passed to performBlocking must yield a value.
    return impl.upsertSecondaryMenuList(list, connection);
  }

  public static List invokeGetPrimaryMenu(MenuDao_Impl impl, SQLiteConnection connection) {
    // Forwards to the private reader, which owns the statement and closes it.
    return impl.readPrimaryMenu(connection);
  }

  public static Object invokeInsertPrimaryMenuList(MenuDao_Impl impl, List list,
      SQLiteConnection connection) {
    return impl.upsertPrimaryMenuList(list, connection);
  }

  public static List invokeGetSecondaryMenu(MenuDao_Impl impl, SQLiteConnection connection) {
    return impl.readSecondaryMenu(connection);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Lists no external converter classes; CommonTypeConverter is constructed by the field above.
    return Collections.emptyList();
  }

  private Object upsertPrimaryMenuList(final List<PrimaryMenuEntity> entityList,
      final SQLiteConnection _connection) {
    // The upsert walks the list on this connection, and an empty list writes nothing. If a later
    // entity conflicts on menu_id with an earlier one in the same list, the update leaves the
    // later entity's values.
    __upsertAdapterOfPrimaryMenuEntity.upsert(_connection, entityList);
    return null;
  }

  private Object upsertSecondaryMenuList(final List<SecondaryMenuEntity> entityList,
      final SQLiteConnection _connection) {
    __upsertAdapterOfSecondaryMenuEntity.upsert(_connection, entityList);
    return null;
  }

  // Maps each primary_menu row to a PrimaryMenuEntity; an empty table gives an empty list. Without
  // ORDER BY, SQL does not fix the row order, so callers cannot rely on menu order here.
  private List readPrimaryMenu(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM primary_menu";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Positions are resolved by name once, so a table missing any of the eight columns throws
      // before the first row is read.
      final int _columnIndexOfMenuId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "menu_id");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfObject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "object");
      final int _columnIndexOfObjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "object_id");
      final int _columnIndexOfPostType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_type");
      final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
      final int _columnIndexOfChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "children");
      final List<PrimaryMenuEntity> _result = new ArrayList<PrimaryMenuEntity>();
      while (_stmt.step()) {
        final String _tmpMenuId;
        // The isNull test keeps SQL NULL as Java null instead of reading the cell as text.
        if (_stmt.isNull(_columnIndexOfMenuId)) {
          _tmpMenuId = null;
        } else {
          _tmpMenuId = _stmt.getText(_columnIndexOfMenuId);
        }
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
        final String _tmpObject;
        if (_stmt.isNull(_columnIndexOfObject)) {
          _tmpObject = null;
        } else {
          _tmpObject = _stmt.getText(_columnIndexOfObject);
        }
        final String _tmpObjectId;
        if (_stmt.isNull(_columnIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _stmt.getText(_columnIndexOfObjectId);
        }
        final String _tmpPostType;
        if (_stmt.isNull(_columnIndexOfPostType)) {
          _tmpPostType = null;
        } else {
          _tmpPostType = _stmt.getText(_columnIndexOfPostType);
        }
        final String _tmpUrl;
        if (_stmt.isNull(_columnIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _stmt.getText(_columnIndexOfUrl);
        }
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfChildren)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfChildren);
        }
        // The raw children text, which may be null, goes to the converter, which rebuilds the
        // nested item list.
        final List<CustomMenuItem> _tmpChildren = __commonTypeConverter.toCustomMenuItemListFromString(_tmp);
        // Arguments follow the column order above; swapping two string arguments would still
        // compile but put data in the wrong fields.
        _result.add(new PrimaryMenuEntity(_tmpMenuId,_tmpTitle,_tmpType,_tmpObject,_tmpObjectId,_tmpPostType,_tmpUrl,_tmpChildren));
      }
      return _result;
    } finally {
      // Closing in finally releases the statement even if mapping a row throws.
      _stmt.close();
    }
  }

  // Uses the same mapping steps as readPrimaryMenu, but reads from secondary_menu.
  private List readSecondaryMenu(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM secondary_menu";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Column lookups happen once, before the loop; a missing column throws here.
      final int _columnIndexOfMenuId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "menu_id");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfObject = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "object");
      final int _columnIndexOfObjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "object_id");
      final int _columnIndexOfPostType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "post_type");
      final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
      final int _columnIndexOfChildren = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "children");
      final List<PrimaryMenuEntity> _result = new ArrayList<PrimaryMenuEntity>();
      while (_stmt.step()) {
        final String _tmpMenuId;
        // SQL NULL becomes Java null, and any other value is read as text, as in the primary
        // reader.
        if (_stmt.isNull(_columnIndexOfMenuId)) {
          _tmpMenuId = null;
        } else {
          _tmpMenuId = _stmt.getText(_columnIndexOfMenuId);
        }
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
        final String _tmpObject;
        if (_stmt.isNull(_columnIndexOfObject)) {
          _tmpObject = null;
        } else {
          _tmpObject = _stmt.getText(_columnIndexOfObject);
        }
        final String _tmpObjectId;
        if (_stmt.isNull(_columnIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _stmt.getText(_columnIndexOfObjectId);
        }
        final String _tmpPostType;
        if (_stmt.isNull(_columnIndexOfPostType)) {
          _tmpPostType = null;
        } else {
          _tmpPostType = _stmt.getText(_columnIndexOfPostType);
        }
        final String _tmpUrl;
        if (_stmt.isNull(_columnIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _stmt.getText(_columnIndexOfUrl);
        }
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfChildren)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfChildren);
        }
        // Children text goes through the same converter as the primary reader, so both tables
        // decode alike.
        final List<CustomMenuItem> _tmpChildren = __commonTypeConverter.toCustomMenuItemListFromString(_tmp);
        // Each row becomes a PrimaryMenuEntity whose arguments follow the column order read above.
        _result.add(new PrimaryMenuEntity(_tmpMenuId,_tmpTitle,_tmpType,_tmpObject,_tmpObjectId,_tmpPostType,_tmpUrl,_tmpChildren));
      }
      return _result;
    } finally {
      // Releases the statement whether the loop finishes or throws.
      _stmt.close();
    }
  }
}
