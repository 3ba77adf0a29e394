/*
 * Implements the user DAO on a RoomDatabase. Writes use a prepared INSERT OR REPLACE adapter and a
 * shared DELETE statement, and each runs inside its own transaction. Reads build a pooled SELECT,
 * then turn each cursor row into a RestUser by passing user_id to the constructor and setting the
 * other public fields. The cursor and the query are released in finally blocks. All three readers
 * repeat the same column mapping, so any column change must be made in each of them.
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
public final class RestUserDao_Impl extends RestUser.Dao {
  private final RoomDatabase __db;

  // One prepared insert is shared by every insert call; it binds all six columns in the order of
  // the SQL column list.
  private final EntityInsertionAdapter<RestUser> __insertionAdapterOfRestUser;

  // One DELETE statement is reused across deleteAll calls; it is acquired before each run and
  // released after it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RestUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRestUser = new EntityInsertionAdapter<RestUser>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, which is the value of a newly built RestUser, into NULL
        // so SQLite assigns a new _id. Any other id replaces the row that has that key.
        return "INSERT OR REPLACE INTO `user_pins` (`_id`,`user_id`,`pin`,`firstname`,`surname`,`is_supervisor`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RestUser value) {
        // Bind indices 1 to 6 must follow the column order in createQuery; shifting one would
        // write values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.userId);
        if (value.pin == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pin);
        }
        if (value.firstName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.firstName);
        }
        if (value.surname == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.surname);
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and the readers turn it back into a boolean with != 0.
        _tmp = value.isSupervisor ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_pins";
        return _query;
      }
    };
  }

  @Override
  public long insert(final RestUser userPin) {
    // The insert is refused while a suspending transaction is active. Otherwise it commits only if
    // insertAndReturnId returns normally; an exception leaves endTransaction to roll back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The value returned is the rowid of the row that was written.
      long _result = __insertionAdapterOfRestUser.insertAndReturnId(userPin);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // This removes every row, and the count of deleted rows is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<RestUser> getAll() {
    final String _sql = "SELECT `user_pins`.`_id` AS `_id`, `user_pins`.`user_id` AS `user_id`, `user_pins`.`pin` AS `pin`, `user_pins`.`firstname` AS `firstname`, `user_pins`.`surname` AS `surname`, `user_pins`.`is_supervisor` AS `is_supervisor` FROM user_pins";
    // The query takes no parameters, so it has zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfIsSupervisor = CursorUtil.getColumnIndexOrThrow(_cursor, "is_supervisor");
      // The list is sized to the row count, so an empty table gives an empty list and never null.
      final List<RestUser> _result = new ArrayList<RestUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RestUser _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        // user_id goes through the constructor because that field is final. The other columns are
        // assigned afterwards and overwrite the default empty names, so a NULL name in the table
        // comes back as null.
        _item = new RestUser(_tmpUserId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPin;
        _tmpPin = _cursor.getString(_cursorIndexOfPin);
        _item.pin = _tmpPin;
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.firstName = _tmpFirstName;
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        _item.surname = _tmpSurname;
        final boolean _tmpIsSupervisor;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSupervisor);
        // Any non-zero stored value reads as true.
        _tmpIsSupervisor = _tmp != 0;
        _item.isSupervisor = _tmpIsSupervisor;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RestUser getByUserId(final long userId) {
    final String _sql = "SELECT `user_pins`.`_id` AS `_id`, `user_pins`.`user_id` AS `user_id`, `user_pins`.`pin` AS `pin`, `user_pins`.`firstname` AS `firstname`, `user_pins`.`surname` AS `surname`, `user_pins`.`is_supervisor` AS `is_supervisor` FROM user_pins WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userId is a primitive long, so there is no null case to bind.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfIsSupervisor = CursorUtil.getColumnIndexOrThrow(_cursor, "is_supervisor");
      final RestUser _result;
      // Only the first matching row is mapped, and the query does not fix which row comes first if
      // several share a user_id. When nothing matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result = new RestUser(_tmpUserId);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPin;
        _tmpPin = _cursor.getString(_cursorIndexOfPin);
        _result.pin = _tmpPin;
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.firstName = _tmpFirstName;
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        _result.surname = _tmpSurname;
        final boolean _tmpIsSupervisor;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSupervisor);
        _tmpIsSupervisor = _tmp != 0;
        _result.isSupervisor = _tmpIsSupervisor;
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
  public RestUser getByPin(final String pin) {
    final String _sql = "SELECT `user_pins`.`_id` AS `_id`, `user_pins`.`user_id` AS `user_id`, `user_pins`.`pin` AS `pin`, `user_pins`.`firstname` AS `firstname`, `user_pins`.`surname` AS `surname`, `user_pins`.`is_supervisor` AS `is_supervisor` FROM user_pins WHERE pin = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pin binds NULL, and pin = NULL matches no row, so the lookup returns null.
    if (pin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pin);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfIsSupervisor = CursorUtil.getColumnIndexOrThrow(_cursor, "is_supervisor");
      final RestUser _result;
      // Only the first matching row is used, so if two users share a pin, the user returned
      // depends on row order. When nothing matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result = new RestUser(_tmpUserId);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPin;
        _tmpPin = _cursor.getString(_cursorIndexOfPin);
        _result.pin = _tmpPin;
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.firstName = _tmpFirstName;
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        _result.surname = _tmpSurname;
        final boolean _tmpIsSupervisor;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSupervisor);
        _tmpIsSupervisor = _tmp != 0;
        _result.isSupervisor = _tmpIsSupervisor;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
