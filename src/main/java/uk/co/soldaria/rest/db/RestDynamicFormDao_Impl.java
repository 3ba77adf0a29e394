/*
 * Stores dynamic form collections in the `dynamic_forms` table through Room. Each row holds an int
 * type and the collection turned into a string by RestDynamicForm.SoldaRiaFormCollectionConverter,
 * and the reads turn that column back with the same converter. insert and deleteAll each run
 * inside their own transaction on the one shared database handle. Every method asserts that no
 * suspending transaction is active before it touches the database.
 */
package uk.co.soldaria.rest.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import quavinia.app.forms.SoldaRiaFormCollection;

/**
 * Implements the abstract RestDynamicForm.Dao with one insertion adapter and one reusable delete
 * statement, both built once in the constructor against the same database.
 */
@SuppressWarnings("unchecked")
public final class RestDynamicFormDao_Impl extends RestDynamicForm.Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RestDynamicForm> __insertionAdapterOfRestDynamicForm;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RestDynamicFormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRestDynamicForm = new EntityInsertionAdapter<RestDynamicForm>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid, while any other
        // id is written as given; OR ABORT makes a constraint clash fail the statement rather than
        // replace a row.
        return "INSERT OR ABORT INTO `dynamic_forms` (`_id`,`type`,`content`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestDynamicForm value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        // The converter may yield null, which is bound as SQL NULL because bindString rejects a
        // null value.
        final String _tmp = RestDynamicForm.SoldaRiaFormCollectionConverter.toString(value.form);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dynamic_forms";
        return _query;
      }
    };
  }

  @Override
  protected long insert(RestDynamicForm dynamicForm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction is marked successful only after this returns, so a thrown constraint error
      // rolls the insert back and nothing is committed.
      long _result = __insertionAdapterOfRestDynamicForm.insertAndReturnId(dynamicForm);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and handed back in finally after
    // endTransaction, so it returns to the pool even when the delete throws.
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
  public List<SoldaRiaFormCollection> getAll() {
    final String _sql = "SELECT content FROM dynamic_forms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, and an empty table yields an empty list rather than
      // null.
      final List<SoldaRiaFormCollection> _result = new ArrayList<SoldaRiaFormCollection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SoldaRiaFormCollection _item;
        final String _tmp;
        _tmp = _cursor.getString(0);
        _item = RestDynamicForm.SoldaRiaFormCollectionConverter.fromString(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SoldaRiaFormCollection getByType(int type) {
    final String _sql = "SELECT content FROM dynamic_forms WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final SoldaRiaFormCollection _result;
      // Only the first matching row is read; with several rows of one type the query has no ORDER
      // BY, so which one wins is up to SQLite, and no match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = RestDynamicForm.SoldaRiaFormCollectionConverter.fromString(_tmp);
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
