/*
 * Stores user types (an integer id and a nullable type text) in the UserType table and looks them
 * up by id or by the type value 'client'. The constructor builds insert-or-replace, delete-by-id
 * and update-by-id adapters. Each write method runs one adapter call in a begin, mark-successful,
 * end transaction block, so any exception rolls back the whole call. The readers are one-shot
 * queries that close their cursor and release their pooled statement in finally. They report a
 * missing row in different ways: null for the String, Integer and UserType results, 0 for the int
 * result, and an empty list for getAllUserTypes.
 */
package com.telverel.client.core.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.telverel.client.core.models.UserType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UserTypeDao_Impl implements UserTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserType;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserType;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserType;

  public UserTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserType = new EntityInsertionAdapter<UserType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserType`(`id`,`type`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserType value) {
        stmt.bindLong(1, value.getId());
        // A null type is written as SQL NULL through bindNull rather than passed to bindString.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
      }
    };
    this.__deletionAdapterOfUserType = new EntityDeletionOrUpdateAdapter<UserType>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserType` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserType value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUserType = new EntityDeletionOrUpdateAdapter<UserType>(__db) {
      @Override
      public String createQuery() {
        // Parameter 3 in the WHERE clause comes from the same getId as parameter 1, so the id
        // cannot change through this statement.
        return "UPDATE OR ABORT `UserType` SET `id` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserType value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(UserType element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserType.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ArrayList<UserType> elements) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole list; a conflict the REPLACE clause cannot settle rolls
      // back every element.
      __insertionAdapterOfUserType.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UserType element) {
    __db.beginTransaction();
    try {
      // Only the id takes part in matching; a missing id deletes nothing.
      __deletionAdapterOfUserType.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(ArrayList<UserType> element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserType.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserType element) {
    __db.beginTransaction();
    try {
      // An id with no stored row is left absent; update never inserts.
      __updateAdapterOfUserType.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(ArrayList<UserType> element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserType.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getUserForThisApp(int id) {
    // Returns null both when no row has this id and when that row's type is NULL.
    final String _sql = "SELECT type FROM UserType WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public int getUserTypeForThisApp() {
    // Returns 0 both when no row has type 'client' and when that row's id is 0. With several
    // 'client' rows, the first row returned wins, and the query sets no order.
    final String _sql = "SELECT id FROM UserType WHERE type = 'client'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getUserTypeForThisApp(int id) {
    // Echoes the id back only if that row's type is 'client'. For example, id 3 with type 'client'
    // gives 3, and id 3 with another type, or no row, gives null.
    final String _sql = "SELECT id FROM UserType WHERE id = ? AND type = 'client'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        // isNull is checked first because getInt on a NULL column cannot give a null Integer.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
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
  public UserType getUserTypeById(int id) {
    final String _sql = "SELECT * FROM UserType WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final UserType _result;
      // A missing id gives null rather than a UserType with default fields.
      if(_cursor.moveToFirst()) {
        _result = new UserType();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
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
  public List<UserType> getAllUserTypes() {
    final String _sql = "SELECT * FROM UserType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // The list's initial capacity is the row count, and an empty table gives an empty list, not
      // null.
      final List<UserType> _result = new ArrayList<UserType>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final UserType _item;
        _item = new UserType();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
