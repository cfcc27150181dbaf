/*
 * Maps Driver objects to rows of the Driver table through Room, in both directions. The
 * constructor builds three statement adapters, one each for insert, delete and update, and keeps
 * them for reuse. Each write method runs one of these adapters inside its own transaction on the
 * shared RoomDatabase. The read methods run a SELECT, find each column by name and copy the row
 * values into new Driver objects through their setters. Write statements bind values by position,
 * so the column order in each SQL string must stay in step with the indexes in its bind method.
 */
package com.telverel.client.core.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.telverel.client.core.models.Driver;

import java.util.ArrayList;
import java.util.List;

public class DriverDao_Impl implements DriverDao {
  /**
   * Shared database handle; every transaction and query in this class runs on it, so the DAO only
   * ever touches this one database instance.
   */
  private final RoomDatabase __db;
  /**
   * Built once in the constructor and reused by both insert and insertAll, so the same INSERT text
   * serves single and batch writes.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDriver;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDriver;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDriver;

  public DriverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDriver = new EntityInsertionAdapter<Driver>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a Driver whose id already has a row overwrite that row instead of
        // failing, so insert works as an upsert; placeholders 1 to 7 follow the column list in
        // order.
        return "INSERT OR REPLACE INTO `Driver`(`id`,`phone`,`fullName`,`photoUrl`,`locationLat`,`locationLng`,`odometer`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Driver value) {
        stmt.bindLong(1, value.getId());
        // Nullable text fields are stored as SQL NULL, and bindString is called only with a
        // non-null value; lat and lng are bound with no null check.
        if (value.getPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhone());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullName());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoUrl());
        }
        stmt.bindDouble(5, value.getLocationLat());
        stmt.bindDouble(6, value.getLocationLng());
        if (value.getOdometer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOdometer());
        }
      }
    };
    this.__deletionAdapterOfDriver = new EntityDeletionOrUpdateAdapter<Driver>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed Driver have no effect; a Driver
        // whose id has no row deletes nothing.
        return "DELETE FROM `Driver` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Driver value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDriver = new EntityDeletionOrUpdateAdapter<Driver>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, as placeholder 1 in SET and placeholder 8 in WHERE; both get the
        // same value, so the key is rewritten to itself and every other column of that row is
        // overwritten. OR ABORT makes a constraint violation fail the statement.
        return "UPDATE OR ABORT `Driver` SET `id` = ?,`phone` = ?,`fullName` = ?,`photoUrl` = ?,`locationLat` = ?,`locationLng` = ?,`odometer` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Driver value) {
        stmt.bindLong(1, value.getId());
        if (value.getPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhone());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullName());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoUrl());
        }
        stmt.bindDouble(5, value.getLocationLat());
        stmt.bindDouble(6, value.getLocationLng());
        if (value.getOdometer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOdometer());
        }
        // Placeholder 8 drives the WHERE clause, so the row is located by the Driver's current id.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insert(final Driver element) {
    // Begin, mark successful, end: endTransaction in finally commits only when
    // setTransactionSuccessful was reached, so an exception from the adapter rolls the write back
    // and still ends the transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDriver.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<Driver> elements) {
    __db.beginTransaction();
    try {
      // All elements are written within this single transaction, so a failure on any one of them
      // also undoes those already written in this call.
      __insertionAdapterOfDriver.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Driver element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDriver.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final ArrayList<Driver> element) {
    __db.beginTransaction();
    try {
      // Each Driver is deleted by its id, all under one transaction, so the batch either commits
      // as a whole or rolls back as a whole.
      __deletionAdapterOfDriver.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Driver element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDriver.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final ArrayList<Driver> element) {
    __db.beginTransaction();
    try {
      // Batch update shares one transaction; an ABORT on any element rolls back the whole batch.
      __updateAdapterOfDriver.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Driver> getAllDrivers() {
    final String _sql = "SELECT * FROM Driver";
    // Borrows a query object with zero bound arguments; it is released in finally once the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name because SELECT * gives no fixed order; a missing column
      // throws here before any row is read, and each index is found once, not once per row.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photoUrl");
      final int _cursorIndexOfLocationLat = _cursor.getColumnIndexOrThrow("locationLat");
      final int _cursorIndexOfLocationLng = _cursor.getColumnIndexOrThrow("locationLng");
      final int _cursorIndexOfOdometer = _cursor.getColumnIndexOrThrow("odometer");
      // Capacity is preset from the row count; an empty table gives an empty list, never null.
      final List<Driver> _result = new ArrayList<Driver>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Driver _item;
        _item = new Driver();
        final int _tmpId;
        // The id goes through getId into bindLong on write and comes back here through getInt.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPhone;
        // getString gives null for a NULL column, which restores a field that was written with
        // bindNull.
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.setFullName(_tmpFullName);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final double _tmpLocationLat;
        _tmpLocationLat = _cursor.getDouble(_cursorIndexOfLocationLat);
        _item.setLocationLat(_tmpLocationLat);
        final double _tmpLocationLng;
        _tmpLocationLng = _cursor.getDouble(_cursorIndexOfLocationLng);
        _item.setLocationLng(_tmpLocationLng);
        final String _tmpOdometer;
        _tmpOdometer = _cursor.getString(_cursorIndexOfOdometer);
        _item.setOdometer(_tmpOdometer);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the return path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Driver getDriverWithId(final int id) {
    // Looks up one Driver by its key, with the id bound as argument 1.
    final String _sql = "SELECT * FROM Driver WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photoUrl");
      final int _cursorIndexOfLocationLat = _cursor.getColumnIndexOrThrow("locationLat");
      final int _cursorIndexOfLocationLng = _cursor.getColumnIndexOrThrow("locationLng");
      final int _cursorIndexOfOdometer = _cursor.getColumnIndexOrThrow("odometer");
      final Driver _result;
      // Only the first row is read, and moveToFirst is false when no row matches.
      if(_cursor.moveToFirst()) {
        _result = new Driver();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _result.setFullName(_tmpFullName);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _result.setPhotoUrl(_tmpPhotoUrl);
        final double _tmpLocationLat;
        _tmpLocationLat = _cursor.getDouble(_cursorIndexOfLocationLat);
        _result.setLocationLat(_tmpLocationLat);
        final double _tmpLocationLng;
        _tmpLocationLng = _cursor.getDouble(_cursorIndexOfLocationLng);
        _result.setLocationLng(_tmpLocationLng);
        final String _tmpOdometer;
        _tmpOdometer = _cursor.getString(_cursorIndexOfOdometer);
        _result.setOdometer(_tmpOdometer);
      } else {
        // No row has this id, so the caller gets null rather than an empty Driver.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
