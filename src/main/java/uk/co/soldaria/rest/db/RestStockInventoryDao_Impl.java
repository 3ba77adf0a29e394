/*
 * Implements RestStockInventory.Dao over the stock_inventory table, whose rows hold a barcode
 * beside the stock item serialised to JSON by StockConverter. insert adds a row under a fresh key,
 * delete removes every row with the given barcode, deleteAll empties the table, and getByBarcode
 * parses one matching row's JSON back into a Stock. Each write runs in its own transaction on a
 * compiled statement kept by this object. The read blocks and closes its cursor before returning.
 * Nothing here stops two rows from sharing a barcode.
 */
package uk.co.soldaria.rest.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import quavinia.stock.Stock;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RestStockInventoryDao_Impl extends RestStockInventory.Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RestStockInventory> __insertionAdapterOfRestStockInventory;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RestStockInventoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRestStockInventory = new EntityInsertionAdapter<RestStockInventory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh _id.
        return "INSERT OR ABORT INTO `stock_inventory` (`_id`,`barcode`,`content`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestStockInventory value) {
        // An entity made from a Stock keeps id 0, so SQLite assigns a new key; OR ABORT throws
        // only when a nonzero id that is already taken is inserted.
        stmt.bindLong(1, value.id);
        if (value.barcode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.barcode);
        }
        // A new Gson writes the stock as JSON on each bind; a null stock is stored as a NULL
        // content column.
        final String _tmp = RestStockInventory.StockConverter.toString(value.stock);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stock_inventory WHERE barcode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stock_inventory";
        return _query;
      }
    };
  }

  @Override
  protected long insert(final RestStockInventory stockInventory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRestStockInventory.insertAndReturnId(stockInventory);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String barcode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Binding NULL turns the filter into barcode = NULL, which SQL never treats as true, so
    // delete(null) removes no rows, not even rows whose barcode is NULL.
    if (barcode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, barcode);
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
    // deleteAll has no placeholders, so the shared statement runs exactly as compiled, with
    // nothing bound.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Stock getByBarcode(final String barcode) {
    final String _sql = "SELECT content FROM stock_inventory WHERE barcode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in delete, a null barcode matches no row, so getByBarcode(null) returns null.
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Stock _result;
      // Only the first matching row is read; null when no row matches.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        // When several rows share the barcode, SQLite decides which one comes first, and the rest
        // are ignored.
        _result = RestStockInventory.StockConverter.fromString(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
