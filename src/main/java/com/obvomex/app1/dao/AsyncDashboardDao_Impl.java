/*
 * Stores dashboard items in the async_dashboard table and reads them back through a RoomDatabase.
 * Each public method passes a lambda to DBUtil.performBlocking. That lambda calls a static invoke
 * helper, which forwards the connection to a private worker. Writes go through an upsert adapter.
 * Deletes and reads prepare their own SQL. Style and the list of Value objects are written as text
 * by one shared CommonTypeConverter and parsed back on read, so both directions must agree on that
 * text form.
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

import com.obvomex.app1.entity.AsyncDashboardEntity;
import com.obvomex.app1.network.models.asyncDashboard.Style;
import com.obvomex.app1.network.models.asyncDashboard.Value;
import com.obvomex.app1.utililty.CommonTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AsyncDashboardDao_Impl implements AsyncDashboardDao {
  // Every public method borrows its connections from this database; it is set once in the
  // constructor.
  private final RoomDatabase __db;

  // The two bind methods and readAllData all use this one converter instance for the style and
  // value columns.
  private final CommonTypeConverter __commonTypeConverter = new CommonTypeConverter();

  // Pairs an INSERT with an UPDATE whose WHERE clause matches item_type, so item_type acts as the
  // row key for writes.
  private final EntityUpsertAdapter<AsyncDashboardEntity> __upsertAdapterOfAsyncDashboardEntity;

  public AsyncDashboardDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // For each entity the insert half runs first; if it hits a uniqueness conflict, the update
    // half rewrites the existing row instead.
    this.__upsertAdapterOfAsyncDashboardEntity = new EntityUpsertAdapter<AsyncDashboardEntity>(new EntityInsertAdapter<AsyncDashboardEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AsyncDashboardEntity entity) {
        // Parameter indexes follow the column order in createQuery, from 1 = item_type to 6 =
        // value. If either side is reordered, values land in the wrong columns with no error.
        if (entity.getItemType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getItemType());
        }
        // enable is a primitive int, so it has no null case and is widened to long; for example, 1
        // is stored as 1.
        statement.bindLong(2, entity.getEnable());
        if (entity.getLabel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getLabel());
        }
        if (entity.getPosition() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPosition());
        }
        // Style is stored as the converter's string form; a null result becomes SQL NULL rather
        // than text.
        final String _tmp = __commonTypeConverter.convertStyleToString(entity.getStyle());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp);
        }
        final String _tmp_1 = __commonTypeConverter.convertListOfValueToString(entity.getValue());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_1);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        return "INSERT INTO `async_dashboard` (`item_type`,`enable`,`label`,`position`,`style`,`value`) VALUES (?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<AsyncDashboardEntity>() {
      // Binds the same six values as the insert, then binds the key again for the WHERE clause.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AsyncDashboardEntity entity) {
        if (entity.getItemType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getItemType());
        }
        statement.bindLong(2, entity.getEnable());
        if (entity.getLabel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getLabel());
        }
        if (entity.getPosition() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPosition());
        }
        final String _tmp = __commonTypeConverter.convertStyleToString(entity.getStyle());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp);
        }
        final String _tmp_1 = __commonTypeConverter.convertListOfValueToString(entity.getValue());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_1);
        }
        // Index 7 feeds WHERE item_type = ?, so the statement targets the row whose item_type
        // equals the entity's own. A null item_type binds NULL, and = NULL matches no row in SQL.
        if (entity.getItemType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getItemType());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE `async_dashboard` SET `item_type` = ?,`enable` = ?,`label` = ?,`position` = ?,`style` = ?,`value` = ? WHERE `item_type` = ?";
      }
    });
  }

  @Override
  public void insertData(final List<AsyncDashboardEntity> dashboardList) {
    // Calling getClass() on a null list throws NullPointerException, so a null argument fails
    // before a connection is taken.
    dashboardList.getClass();
    // The flags request a writable connection inside a transaction, so a row that throws rolls
    // back the whole list.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return AsyncDashboardDao_Impl.invokeInsertData(AsyncDashboardDao_Impl.this, dashboardList, _connection);
    });
  }

  @Override
  public void deleteData() {
    // Uses a writable, transactional connection and removes every row of the table.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return AsyncDashboardDao_Impl.invokeDeleteData(_connection);
    });
  }

  @Override
  public List<AsyncDashboardEntity> getData() {
    // Uses a read-only connection with no transaction; the calling thread blocks until the list is
    // built.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      return AsyncDashboardDao_Impl.invokeGetData(AsyncDashboardDao_Impl.this, _connection);
    });
  }

  // Static entry points used by the connection lambdas.
  public static Object invokeInsertData(AsyncDashboardDao_Impl impl, List list,
      SQLiteConnection connection) {
    // Returns null because the lambda passed to performBlocking must yield a value, and the upsert
    // produces none.
    return impl.upsertAllData(list, connection);
  }

  public static Object invokeDeleteData(SQLiteConnection connection) {
    return deleteAllData(connection);
  }

  public static List invokeGetData(AsyncDashboardDao_Impl impl, SQLiteConnection connection) {
    return impl.readAllData(connection);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Lists no external converter classes; CommonTypeConverter is created by the field above.
    return Collections.emptyList();
  }

  private Object upsertAllData(final List<AsyncDashboardEntity> dashboardList,
      final SQLiteConnection _connection) {
    // The upsert handles each entity of the list in turn on the given connection; an empty list
    // writes nothing.
    __upsertAdapterOfAsyncDashboardEntity.upsert(_connection, dashboardList);
    return null;
  }

  // One step runs the DELETE; on an empty table it simply affects no rows.
  private static Object deleteAllData(final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM async_dashboard";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      _stmt.step();
    } finally {
      // Closing in finally releases the prepared statement even if step throws.
      _stmt.close();
    }
    return null;
  }

  // Builds one entity per row, and an empty table yields an empty list rather than null. With no
  // ORDER BY, SQL guarantees no row order.
  private List readAllData(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM async_dashboard";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Column positions are looked up by name once, before stepping; a missing column throws here
      // rather than partway through the rows.
      final int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "item_type");
      final int _columnIndexOfEnable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enable");
      final int _columnIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "label");
      final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
      final int _columnIndexOfStyle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "style");
      final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
      final List<AsyncDashboardEntity> _result = new ArrayList<AsyncDashboardEntity>();
      while (_stmt.step()) {
        final String _tmpItemType;
        if (_stmt.isNull(_columnIndexOfItemType)) {
          _tmpItemType = null;
        } else {
          _tmpItemType = _stmt.getText(_columnIndexOfItemType);
        }
        final int _tmpEnable;
        // The narrowing cast loses nothing for values written by bind, because those came from an
        // int.
        _tmpEnable = (int) (_stmt.getLong(_columnIndexOfEnable));
        final String _tmpLabel;
        if (_stmt.isNull(_columnIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _stmt.getText(_columnIndexOfLabel);
        }
        final String _tmpPosition;
        if (_stmt.isNull(_columnIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _stmt.getText(_columnIndexOfPosition);
        }
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfStyle)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfStyle);
        }
        // A NULL style column reaches the converter as null, and the converter decides the
        // resulting Style.
        final Style _tmpStyle = __commonTypeConverter.getStyleFromString(_tmp);
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfValue);
        }
        final List<Value> _tmpValue = __commonTypeConverter.getListOfValueFromString(_tmp_1);
        // Constructor arguments follow the order in which the columns were read above.
        _result.add(new AsyncDashboardEntity(_tmpItemType,_tmpEnable,_tmpLabel,_tmpPosition,_tmpStyle,_tmpValue));
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }
}
