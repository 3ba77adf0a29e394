/*
 * Implements RestStockCheck.Dao over the stock_checks table, whose rows pair a stock check's
 * header fields (id, name, item count, checked count, status) with the whole StockCheck serialised
 * to JSON by StockCheckConverter. The protected insert and update receive the entities that the
 * Dao's public wrappers build from a StockCheck; insert replaces any row with the same _id, while
 * update only rewrites a row that already exists. Each write runs in its own transaction on a
 * compiled statement held by this object. The two live reads return LiveData whose query runs
 * again after every write through Room to stock_checks, so the grid headers and an open stock
 * check follow inserts, updates and deletes without being asked.
 */
package uk.co.soldaria.rest.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import quavinia.stock.StockCheck;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RestStockCheckDao_Impl extends RestStockCheck.Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RestStockCheck> __insertionAdapterOfRestStockCheck;

  private final EntityDeletionOrUpdateAdapter<RestStockCheck> __updateAdapterOfRestStockCheck;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RestStockCheckDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // An id of 0 lets SQLite pick the key; a stock check with id 15 is written to _id 15, and any
    // row already there is removed first.
    this.__insertionAdapterOfRestStockCheck = new EntityInsertionAdapter<RestStockCheck>(__db) {
      @Override
      public String createQuery() {
        // The _id is the server's stock check id, so storing the same stock check again replaces
        // its row.
        return "INSERT OR REPLACE INTO `stock_checks` (`_id`,`name`,`count`,`checked`,`status`,`content`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestStockCheck value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.count);
        stmt.bindLong(4, value.checked);
        stmt.bindLong(5, value.status);
        // A new Gson turns the StockCheck into JSON on every bind; a null stockCheck becomes a
        // NULL content column, which the live read later turns back into a null StockCheck.
        final String _tmp = RestStockCheck.StockCheckConverter.toString(value.stockCheck);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    this.__updateAdapterOfRestStockCheck = new EntityDeletionOrUpdateAdapter<RestStockCheck>(__db) {
      @Override
      public String createQuery() {
        // A row missing for that _id is left missing; nothing is written.
        return "UPDATE OR ABORT `stock_checks` SET `_id` = ?,`name` = ?,`count` = ?,`checked` = ?,`status` = ?,`content` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestStockCheck value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.count);
        stmt.bindLong(4, value.checked);
        stmt.bindLong(5, value.status);
        final String _tmp = RestStockCheck.StockCheckConverter.toString(value.stockCheck);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // The seventh placeholder is the WHERE key and carries the same id as the first, so the
        // row keeps its _id while every other column is rewritten.
        stmt.bindLong(7, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stock_checks WHERE _id = ?";
        return _query;
      }
    };
  }

  @Override
  protected long insert(final RestStockCheck stockCheck) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of REPLACE, a clash on _id never throws here; the returned rowid equals the stock
      // check's id whenever that id is nonzero.
      long _result = __insertionAdapterOfRestStockCheck.insertAndReturnId(stockCheck);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void update(final RestStockCheck stockCheck) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows it changed, but that count is dropped, so the caller cannot
      // tell whether any row was rewritten.
      __updateAdapterOfRestStockCheck.handle(stockCheck);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int stockCheckId) {
    __db.assertNotSuspendingTransaction();
    // Deleting an id that has no row changes nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, stockCheckId);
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
  public List<Integer> getAllStockCheckIds() {
    final String _sql = "SELECT _id FROM stock_checks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Holds one Integer per row in the order the cursor returns them; an empty table gives an
      // empty list.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL _id would be added as a null Integer rather than as 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<StockCheck> getLiveByStockCheckId(final int stockCheckId) {
    final String _sql = "SELECT content FROM stock_checks WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, here, and every later run of the query reuses that binding, so
    // watching a different stock check needs a new LiveData.
    _statement.bindLong(_argIndex, stockCheckId);
    // The query runs again whenever the stock_checks table changes. The pooled statement is
    // released only in finalize, because every run needs it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"stock_checks"}, false, new Callable<StockCheck>() {
      @Override
      public StockCheck call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final StockCheck _result;
          // null when no row has this id.
          if(_cursor.moveToFirst()) {
            final String _tmp;
            _tmp = _cursor.getString(0);
            // The JSON is parsed again on each run, so every emission is a new StockCheck object
            // rather than the one that was stored.
            _result = RestStockCheck.StockCheckConverter.fromString(_tmp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<RestStockCheck.Header>> getLiveHeaders() {
    final String _sql = "SELECT `_id`, `name`, `count`, `checked`, `status` FROM stock_checks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like getLiveByStockCheckId, this list is rebuilt after each write to stock_checks; with no
    // rows it emits an empty list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"stock_checks"}, false, new Callable<List<RestStockCheck.Header>>() {
      @Override
      public List<RestStockCheck.Header> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<RestStockCheck.Header> _result = new ArrayList<RestStockCheck.Header>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RestStockCheck.Header _item;
            _item = new RestStockCheck.Header();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.count = _cursor.getInt(_cursorIndexOfCount);
            _item.checked = _cursor.getInt(_cursorIndexOfChecked);
            _item.status = _cursor.getInt(_cursorIndexOfStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
