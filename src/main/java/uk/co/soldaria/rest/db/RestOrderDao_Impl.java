/*
 * Implements RestOrder.Dao over the `orders` table. It keeps one insertion adapter, two
 * partial-update adapters and two reusable delete statements, all built once against the shared
 * database. The plain writes each open their own transaction, while updateLock, updateUserId and
 * updateTote wrap the base-class logic in one outer transaction, so the barcode lookup and the
 * nested update commit or roll back together. The two LiveData queries watch their tables and
 * re-read inside a transaction on every change. getLiveWithUser reads the orders first, collects
 * the distinct user ids, loads the matching user_pins rows in a second query and joins them in
 * memory.
 */
package uk.co.soldaria.rest.db;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import quavinia.order.Order;

@SuppressWarnings("unchecked")
public final class RestOrderDao_Impl extends RestOrder.Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RestOrder> __insertionAdapterOfRestOrder;

  /**
   * The update adapters write only the columns of their partial types and find the row by _id.
   */
  private final EntityDeletionOrUpdateAdapter<RestOrder.PartialLock> __updateAdapterOfPartialLockAsRestOrder;

  private final EntityDeletionOrUpdateAdapter<RestOrder.PartialOrder> __updateAdapterOfPartialOrderAsRestOrder;

  /**
   * Shared statements are compiled once and handed out by acquire; every caller releases its
   * statement after use so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RestOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRestOrder = new EntityInsertionAdapter<RestOrder>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL so SQLite picks a fresh rowid; the six
        // placeholders are bound in column order by bind below.
        return "INSERT OR REPLACE INTO `orders` (`_id`,`barcode`,`content`,`locked`,`display_priority`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestOrder value) {
        stmt.bindLong(1, value.id);
        // The field is declared non-null but is still checked, because bindString would reject a
        // null value.
        if (value.orderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.orderId);
        }
        final String _tmp = RestOrder.OrderConverter.toString(value.order);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        // SQLite has no boolean type, so locked is stored as 1 or 0, and the readers below treat
        // any non-zero value as true.
        _tmp_1 = value.locked ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.displayPriority);
        stmt.bindLong(6, value.userId);
      }
    };
    this.__updateAdapterOfPartialLockAsRestOrder = new EntityDeletionOrUpdateAdapter<RestOrder.PartialLock>(__db) {
      @Override
      public String createQuery() {
        // _id is set to itself and also used as the WHERE key, so the row keeps its identity; when
        // no row has that _id the update changes nothing.
        return "UPDATE OR ABORT `orders` SET `_id` = ?,`locked` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestOrder.PartialLock value) {
        stmt.bindLong(1, value.id);
        final int _tmp;
        _tmp = value.locked ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.id);
      }
    };
    this.__updateAdapterOfPartialOrderAsRestOrder = new EntityDeletionOrUpdateAdapter<RestOrder.PartialOrder>(__db) {
      @Override
      public String createQuery() {
        // Same matching as the lock update, but it rewrites content, display_priority and userId
        // from the partial snapshot.
        return "UPDATE OR ABORT `orders` SET `_id` = ?,`content` = ?,`display_priority` = ?,`userId` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestOrder.PartialOrder value) {
        stmt.bindLong(1, value.id);
        // The whole Order is serialized again, so a change made to the object after reading it,
        // such as a new tote or user id, lands in content.
        final String _tmp = RestOrder.OrderConverter.toString(value.order);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.displayPriority);
        stmt.bindLong(4, value.userId);
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orders WHERE barcode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orders";
        return _query;
      }
    };
  }

  @Override
  protected long insert(RestOrder order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The commit mark is set only after the adapter returns, so an exception leaves the table
      // unchanged.
      long _result = __insertionAdapterOfRestOrder.insertAndReturnId(order);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void update(RestOrder.PartialLock order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the partial object and runs the UPDATE; the count of changed rows it returns
      // is dropped.
      __updateAdapterOfPartialLockAsRestOrder.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void update(RestOrder.PartialOrder order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPartialOrderAsRestOrder.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLock(String barcode, boolean locked) {
    // The outer transaction spans the lookup and the nested update, whose own begin and end nest
    // inside it, so a failure in either rolls both back.
    __db.beginTransaction();
    try {
      super.updateLock(barcode, locked);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserId(String orderId, int userId) {
    // Wraps the lookup, the change to both user id copies and the write-back in one transaction.
    __db.beginTransaction();
    try {
      super.updateUserId(orderId, userId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTote(String orderId, String tote) {
    // Same pattern: the lookup and the tote write-back commit together or not at all.
    __db.beginTransaction();
    try {
      super.updateTote(orderId, tote);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String orderId) {
    __db.assertNotSuspendingTransaction();
    // The barcode is bound before the transaction starts, and the statement goes back to the pool
    // in finally even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (orderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orderId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every order row at once; LiveData watching the orders table is refreshed after the
      // commit.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Order>> getLive() {
    final String _sql = "SELECT content FROM orders";
    // The query object is acquired once and reused on every re-run, so it is released only when
    // the callable is finalized, not after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the orders table is watched; the true flag marks the work as transactional, matching
    // the transaction opened inside call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"orders"}, true, new Callable<List<Order>>() {
      @Override
      public List<Order> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // A NULL content decodes to a null entry, so the list can hold nulls but keeps one
            // entry per row.
            final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Order _item;
              final String _tmp;
              _tmp = _cursor.getString(0);
              _item = RestOrder.OrderConverter.fromString(_tmp);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<RestOrder.WithUser>> getLiveWithUser() {
    // Each orders column gets an alias equal to its bare name so getColumnIndexOrThrow below finds
    // it.
    final String _sql = "SELECT `orders`.`_id` AS `_id`, `orders`.`barcode` AS `barcode`, `orders`.`content` AS `content`, `orders`.`locked` AS `locked`, `orders`.`display_priority` AS `display_priority`, `orders`.`userId` AS `userId` FROM orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both user_pins and orders are watched, so a change to a user's row also refreshes the joined
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_pins","orders"}, true, new Callable<List<RestOrder.WithUser>>() {
      @Override
      public List<RestOrder.WithUser> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
            final int _cursorIndexOfDisplayPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "display_priority");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            // First pass: each non-null userId becomes a key with a null value; putting an
            // existing key again just overwrites, so five orders for user 7 leave a single key 7.
            final LongSparseArray<RestUser> _collectionUser = new LongSparseArray<RestUser>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfUserId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                _collectionUser.put(_tmpKey, null);
              }
            }
            // Rewinds to before the first row so the second loop starts again at row 0.
            _cursor.moveToPosition(-1);
            // Fills the map's values in place with the matching users; keys with no user_pins row
            // keep null.
            __fetchRelationshipuserPinsAsukCoSoldariaRestDbRestUser(_collectionUser);
            final List<RestOrder.WithUser> _result = new ArrayList<RestOrder.WithUser>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final RestOrder.WithUser _item;
              final RestOrder _tmpOrder;
              // The embedded order is left null only when all six columns are NULL at once.
              final boolean _tmpOrder_nullColumn = (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfOrderId) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfDisplayPriority) && _cursor.isNull(_cursorIndexOfUserId));
              if (!_tmpOrder_nullColumn) {
                final String _tmpOrderId;
                _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                // Built through the barcode constructor, then each remaining column is copied in;
                // a NULL int column reads as 0.
                _tmpOrder = new RestOrder(_tmpOrderId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _tmpOrder.id = _tmpId;
                final Order _tmpOrder_1;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfOrder);
                _tmpOrder_1 = RestOrder.OrderConverter.fromString(_tmp);
                _tmpOrder.order = _tmpOrder_1;
                final boolean _tmpLocked;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLocked);
                _tmpLocked = _tmp_1 != 0;
                _tmpOrder.locked = _tmpLocked;
                final int _tmpDisplayPriority;
                _tmpDisplayPriority = _cursor.getInt(_cursorIndexOfDisplayPriority);
                _tmpOrder.displayPriority = _tmpDisplayPriority;
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _tmpOrder.userId = _tmpUserId;
              }  else  {
                _tmpOrder = null;
              }
              final RestUser _tmpUser;
              // A NULL userId gives no user, and so does a userId with no user_pins row, because
              // its map value stayed null.
              if (!_cursor.isNull(_cursorIndexOfUserId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfUserId);
                _tmpUser = _collectionUser.get(_tmpKey_1);
              }  else  {
                _tmpUser = null;
              }
              _item = new RestOrder.WithUser();
              _item.order = _tmpOrder;
              _item.user = _tmpUser;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getAllOrderIds() {
    final String _sql = "SELECT barcode FROM orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table returns an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Order getByOrderId(String orderId) {
    final String _sql = "SELECT content FROM orders WHERE barcode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Order _result;
      // Only the first row with that barcode is read; no row gives null, and so does a NULL
      // content through the converter.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = RestOrder.OrderConverter.fromString(_tmp);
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
  protected RestOrder.PartialOrder getPartialOrder(String orderId) {
    final String _sql = "SELECT `_id`, `content`, `display_priority`, `userId` FROM orders WHERE barcode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDisplayPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "display_priority");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final RestOrder.PartialOrder _result;
      // No row gives null, which the base-class update methods treat as nothing to do.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Order _tmpOrder;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfOrder);
        _tmpOrder = RestOrder.OrderConverter.fromString(_tmp);
        final int _tmpDisplayPriority;
        _tmpDisplayPriority = _cursor.getInt(_cursorIndexOfDisplayPriority);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result = new RestOrder.PartialOrder(_tmpId,_tmpOrder,_tmpDisplayPriority,_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Resolves the user ids held as keys of _map into RestUser values by querying user_pins with an
   * IN list of those ids, writing each match back into _map under its key.
   */
  private void __fetchRelationshipuserPinsAsukCoSoldariaRestDbRestUser(
      final LongSparseArray<RestUser> _map) {
    // An empty map needs no query.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks within the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example: with the limit at 999 and 2,100 keys, chunks of 999, 999 and 102 keys are each
      // resolved by a recursive call, which takes the single-query path because the chunk fits the
      // limit.
      LongSparseArray<RestUser> _tmpInnerMap = new LongSparseArray<RestUser>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipuserPinsAsukCoSoldariaRestDbRestUser(_tmpInnerMap);
          // Copies the chunk's resolved users back onto the same keys of the full map.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<RestUser>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk; it is skipped when the key count is an exact multiple of
      // the limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipuserPinsAsukCoSoldariaRestDbRestUser(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `_id`,`user_id`,`pin`,`firstname`,`surname`,`is_supervisor` FROM `user_pins` WHERE `user_id` IN (");
    final int _inputSize = _map.size();
    // Adds one comma-separated placeholder per key, so the bound argument count equals the key
    // count.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
        final long _item = _map.keyAt(i);
        _stmt.bindLong(_argIndex, _item);
        _argIndex++;
    }
    // No transaction is opened here; the LiveData callable that calls this already holds one.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
      // getColumnIndex gives -1 for a missing column, so each field below is set only when its
      // column exists; without user_id no row can be matched and the map keeps its nulls.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndex(_cursor, "pin");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndex(_cursor, "firstname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndex(_cursor, "surname");
      final int _cursorIndexOfIsSupervisor = CursorUtil.getColumnIndex(_cursor, "is_supervisor");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          if (_map.containsKey(_tmpKey)) {
            final RestUser _relation;
            final int _tmpUserId;
            if (_cursorIndexOfUserId == -1) {
              _tmpUserId = 0;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _relation = new RestUser(_tmpUserId);
            if (_cursorIndexOfId != -1) {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _relation.id = _tmpId;
            }
            if (_cursorIndexOfPin != -1) {
              final String _tmpPin;
              _tmpPin = _cursor.getString(_cursorIndexOfPin);
              _relation.pin = _tmpPin;
            }
            if (_cursorIndexOfFirstName != -1) {
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              _relation.firstName = _tmpFirstName;
            }
            if (_cursorIndexOfSurname != -1) {
              final String _tmpSurname;
              _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
              _relation.surname = _tmpSurname;
            }
            if (_cursorIndexOfIsSupervisor != -1) {
              final boolean _tmpIsSupervisor;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsSupervisor);
              _tmpIsSupervisor = _tmp != 0;
              _relation.isSupervisor = _tmpIsSupervisor;
            }
            // When several user_pins rows share a user_id, the last one read replaces the earlier
            // ones.
            _map.put(_tmpKey, _relation);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
