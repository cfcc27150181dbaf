/*
 * Stores and loads Good objects in the Good table through Room. The constructor builds insert,
 * delete and update adapters, and each write method runs one of them inside its own transaction on
 * the shared RoomDatabase. Reads run a SELECT, find each column by name and copy the row values
 * into new Good objects through their setters. Two values change form on the way in and back out:
 * the otherObject boolean is stored as the integer 1 or 0, and volume is written with bindDouble
 * and read back with getFloat. findGoodsByIds builds its SQL at call time, with one placeholder
 * for each requested id.
 */
package com.telverel.client.core.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.telverel.client.core.models.Good;

import java.util.ArrayList;
import java.util.List;

public class GoodDao_Impl implements GoodDao {
  private final RoomDatabase __db;
  /**
   * Built once and reused by insert and insertAll, so single and batch writes use the same INSERT
   * text.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGood;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGood;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGood;

  public GoodDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGood = new EntityInsertionAdapter<Good>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose id already has a row overwrite that row instead of
        // failing; placeholders 1 to 5 follow the column list.
        return "INSERT OR REPLACE INTO `Good`(`id`,`name`,`room`,`otherObject`,`volume`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Good value) {
        stmt.bindLong(1, value.getId());
        // Nullable name and room are stored as SQL NULL, and bindString only ever receives a
        // non-null value.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getRoom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoom());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; on read any non-zero
        // value becomes true again.
        _tmp = value.getOtherObject() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // volume is read back below with getFloat; a float widens to double exactly, so for
        // example 2.5f is stored as 2.5 and read back as 2.5f.
        stmt.bindDouble(5, value.getVolume());
      }
    };
    this.__deletionAdapterOfGood = new EntityDeletionOrUpdateAdapter<Good>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the passed Good are ignored; an id with no
        // row deletes nothing.
        return "DELETE FROM `Good` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Good value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGood = new EntityDeletionOrUpdateAdapter<Good>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both in SET (placeholder 1) and in WHERE (placeholder 6) with the same
        // value, so the key stays fixed and every other column is overwritten; OR ABORT makes a
        // constraint violation fail the statement.
        return "UPDATE OR ABORT `Good` SET `id` = ?,`name` = ?,`room` = ?,`otherObject` = ?,`volume` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Good value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getRoom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoom());
        }
        final int _tmp;
        _tmp = value.getOtherObject() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindDouble(5, value.getVolume());
        // Placeholder 6 selects the row to update by the Good's current id.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void insert(final Good element) {
    // endTransaction in finally commits only when setTransactionSuccessful was reached, so an
    // exception from the adapter rolls the insert back and still ends the transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGood.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<Good> elements) {
    __db.beginTransaction();
    try {
      // The whole list is written within one transaction, so a failure on any element undoes the
      // rows already written in this call.
      __insertionAdapterOfGood.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Good element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfGood.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final ArrayList<Good> element) {
    __db.beginTransaction();
    try {
      // Each Good is deleted by its id, and the batch commits or rolls back as a whole.
      __deletionAdapterOfGood.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Good element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfGood.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final ArrayList<Good> element) {
    __db.beginTransaction();
    try {
      // Batch update in one transaction; an ABORT on any element rolls back the entire batch.
      __updateAdapterOfGood.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Good> getAllGoods() {
    final String _sql = "SELECT * FROM Good";
    // Borrows a query object with zero arguments, which is released in finally after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name because SELECT * fixes no order; a missing column throws before
      // any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRoom = _cursor.getColumnIndexOrThrow("room");
      final int _cursorIndexOfOtherObject = _cursor.getColumnIndexOrThrow("otherObject");
      final int _cursorIndexOfVolume = _cursor.getColumnIndexOrThrow("volume");
      // Capacity is preset from the row count; an empty table gives an empty list, never null.
      final List<Good> _result = new ArrayList<Good>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Good _item;
        _item = new Good();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRoom;
        _tmpRoom = _cursor.getString(_cursorIndexOfRoom);
        _item.setRoom(_tmpRoom);
        final boolean _tmpOtherObject;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOtherObject);
        // Any non-zero integer counts as true, so a value of 1 becomes true and 0 becomes false.
        _tmpOtherObject = _tmp != 0;
        _item.setOtherObject(_tmpOtherObject);
        final float _tmpVolume;
        // volume is read as a float to match setVolume.
        _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
        _item.setVolume(_tmpVolume);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Good getGoodById(final int id) {
    // Looks up one Good by its key, with the id bound as argument 1.
    final String _sql = "SELECT * FROM Good WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRoom = _cursor.getColumnIndexOrThrow("room");
      final int _cursorIndexOfOtherObject = _cursor.getColumnIndexOrThrow("otherObject");
      final int _cursorIndexOfVolume = _cursor.getColumnIndexOrThrow("volume");
      final Good _result;
      // Only the first row is read, and moveToFirst is false when the id has no row.
      if(_cursor.moveToFirst()) {
        _result = new Good();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpRoom;
        _tmpRoom = _cursor.getString(_cursorIndexOfRoom);
        _result.setRoom(_tmpRoom);
        final boolean _tmpOtherObject;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOtherObject);
        _tmpOtherObject = _tmp != 0;
        _result.setOtherObject(_tmpOtherObject);
        final float _tmpVolume;
        _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
        _result.setVolume(_tmpVolume);
      } else {
        // No row has this id, so the caller gets null rather than an empty Good.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every Good whose id appears in goodIds, in whatever order the query yields, since it
   * has no ORDER BY. A requested id with no row is simply absent, and a repeated id still yields
   * its row only once. goodIds must be non-null, because its length is read before anything else.
   */
  @Override
  public List<Good> findGoodsByIds(final Integer[] goodIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Good WHERE id IN(");
    final int _inputSize = goodIds.length;
    // Adds one comma-separated ? for each id, so three ids give SELECT * FROM Good WHERE id
    // IN(?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count, so the borrowed query has a slot for every
    // ? that the loop binds.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameters are 1-based, so entry k of goodIds fills placeholder k+1.
    int _argIndex = 1;
    for (Integer _item : goodIds) {
      // A null entry is bound as SQL NULL, and id IN(NULL) matches no row, so it adds nothing to
      // the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The query runs only after all the arguments are bound; the mapping that follows is the same
    // as in getAllGoods.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRoom = _cursor.getColumnIndexOrThrow("room");
      final int _cursorIndexOfOtherObject = _cursor.getColumnIndexOrThrow("otherObject");
      final int _cursorIndexOfVolume = _cursor.getColumnIndexOrThrow("volume");
      final List<Good> _result = new ArrayList<Good>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Good _item_1;
        _item_1 = new Good();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpRoom;
        _tmpRoom = _cursor.getString(_cursorIndexOfRoom);
        _item_1.setRoom(_tmpRoom);
        final boolean _tmpOtherObject;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOtherObject);
        _tmpOtherObject = _tmp != 0;
        // The boolean is decoded the same way as in the other reads: non-zero means true.
        _item_1.setOtherObject(_tmpOtherObject);
        final float _tmpVolume;
        _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
        _item_1.setVolume(_tmpVolume);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the borrowed query is released, even when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
