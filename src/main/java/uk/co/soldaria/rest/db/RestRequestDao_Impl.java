/*
 * Stores and reads rows of the requests table, each an _id with a type string and a content
 * string, behind the RestRequest.Dao contract. Each write runs a compiled statement kept by this
 * object (the insertion adapter for insert, a shared DELETE for delete) inside its own
 * transaction, so a statement that throws leaves the table as it was. Each read builds a pooled
 * query, walks a cursor and maps each row to a RestRequest, then closes the cursor and returns the
 * query in finally. Every method blocks and must not be called from within a suspending
 * transaction.
 */
package uk.co.soldaria.rest.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RestRequestDao_Impl extends RestRequest.Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RestRequest> __insertionAdapterOfRestRequest;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RestRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter reuses its compiled INSERT whenever it is free, and bind fills the three
    // placeholders in column order on each call.
    this.__insertionAdapterOfRestRequest = new EntityInsertionAdapter<RestRequest>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh _id.
        return "INSERT OR ABORT INTO `requests` (`_id`,`type`,`content`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestRequest value) {
        // An id of 0 lets SQLite pick the key; any other id, say 7, is written as 7, and if row 7
        // already exists OR ABORT makes the insert throw and the transaction roll back.
        stmt.bindLong(1, value.id);
        // A null field is bound as SQL NULL rather than passed to bindString.
        if (value.requestType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.requestType);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM requests WHERE _id == ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final RestRequest request) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the rowid of the new row, which is the _id that SQLite assigned when
      // the id was 0.
      long _result = __insertionAdapterOfRestRequest.insertAndReturnId(request);
      // If the adapter throws, this line is skipped and endTransaction in finally rolls the insert
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens and handed back in finally, even
    // when the delete throws; an id with no row deletes nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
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
  public List<RestRequest> getAll() {
    final String _sql = "SELECT `requests`.`_id` AS `_id`, `requests`.`type` AS `type`, `requests`.`content` AS `content` FROM requests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory; null means the query takes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The list is sized to the row count, so an empty table gives an empty list rather than
      // null.
      final List<RestRequest> _result = new ArrayList<RestRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RestRequest _item;
        final String _tmpRequestType;
        _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        // type and content are final, so they go through the constructor; _id is set after.
        _item = new RestRequest(_tmpRequestType,_tmpContent);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even when mapping a row throws, so neither the cursor nor the pooled query
      // is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RestRequest getById(final long id) {
    final String _sql = "SELECT `requests`.`_id` AS `_id`, `requests`.`type` AS `type`, `requests`.`content` AS `content` from requests WHERE _id == ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final RestRequest _result;
      // LIMIT 1 yields at most one row; when no row has this id the method returns null, and a
      // NULL type or content column comes back as a null field.
      if(_cursor.moveToFirst()) {
        final String _tmpRequestType;
        _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result = new RestRequest(_tmpRequestType,_tmpContent);
        _result.id = _cursor.getInt(_cursorIndexOfId);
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
