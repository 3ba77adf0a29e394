/*
 * Implements the stock location DAO on a RoomDatabase. Each insert runs a prepared INSERT OR
 * REPLACE statement inside its own transaction. A barcode lookup runs a SELECT with one parameter
 * and maps the first row it finds back into a RestStockLocation.
 */
package uk.co.soldaria.rest.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RestStockLocationDao_Impl extends RestStockLocation.Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RestStockLocation> __insertionAdapterOfRestStockLocation;

  public RestStockLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter owns the insert SQL and how values are bound to it. nullif(?, 0) turns an id of
    // 0 into NULL so SQLite assigns the next key. For example, id 0 gets a new row, while id 7
    // replaces row 7.
    this.__insertionAdapterOfRestStockLocation = new EntityInsertionAdapter<RestStockLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `stocklocations` (`_id`,`barcode`,`name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestStockLocation value) {
        stmt.bindLong(1, value.id);
        // A null field is bound with bindNull so that the column stores SQL NULL rather than a
        // string.
        if (value.barcode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.barcode);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
      }
    };
  }

  @Override
  protected long insert(final RestStockLocation location) {
    // The insert is refused while a suspending transaction is active on this thread. Otherwise it
    // runs in its own transaction, which commits only if setTransactionSuccessful is reached; an
    // exception leaves endTransaction to roll it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The value returned is the rowid of the row that was written.
      long _result = __insertionAdapterOfRestStockLocation.insertAndReturnId(location);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RestStockLocation getByBarcode(final String barcode) {
    final String _sql = "SELECT `stocklocations`.`_id` AS `_id`, `stocklocations`.`barcode` AS `barcode`, `stocklocations`.`name` AS `name` from stocklocations WHERE barcode = ?";
    // This takes a pooled query with one argument slot, and the finally block must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null barcode binds NULL, and barcode = NULL is never true in SQL, so the lookup then finds
    // no row and returns null.
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final RestStockLocation _result;
      // Only the first matching row is mapped, and the query does not fix which row comes first if
      // several share a barcode. When nothing matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpBarcode;
        _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new RestStockLocation(_tmpId,_tmpBarcode,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
