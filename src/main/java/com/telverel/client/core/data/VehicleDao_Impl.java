/*
 * Stores and loads Vehicle rows through Room. The constructor builds three statement adapters
 * (insert-or-replace, delete by id and update by id), each binding a Vehicle's fields to numbered
 * placeholders, with the image Bitmap turned into a blob by the shared BitmapConverter. Every
 * write method runs its adapter inside one transaction that commits only when the adapter call
 * returns normally. The two readers take a pooled RoomSQLiteQuery, copy cursor columns into new
 * Vehicle objects by name, and close the cursor and release the query in finally.
 */
package com.telverel.client.core.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.telverel.client.core.models.Vehicle;
import com.telverel.client.core.typeConverters.BitmapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields use raw types, so calls on them are unchecked; this silences those warnings
 * for the whole class.
 */
@SuppressWarnings("unchecked")
public class VehicleDao_Impl implements VehicleDao {
  /**
   * Owns the connection; every adapter below is built on it, and all writes and queries here go
   * through its transactions and query method.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVehicle;

  private final BitmapConverter __bitmapConverter = new BitmapConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVehicle;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVehicle;

  public VehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicle = new EntityInsertionAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts, such as one with the same key, be deleted and
        // replaced rather than failing, so insert also serves as an overwrite. Placeholder order
        // follows this column list exactly.
        return "INSERT OR REPLACE INTO `Vehicle`(`id`,`name`,`capacity`,`height`,`width`,`length`,`loadingPrice`,`plateNumber`,`color`,`image`,`imagePath`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // Primitive fields are bound directly; only the reference fields name, plateNumber, color,
        // image bytes and imagePath take a null branch, so a null is written as SQL NULL
        // explicitly.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The float dimensions are widened to double for binding; reading them back with getFloat
        // narrows them again.
        stmt.bindDouble(3, value.getCapacity());
        stmt.bindDouble(4, value.getHeight());
        stmt.bindDouble(5, value.getWidth());
        stmt.bindDouble(6, value.getLength());
        // loadingPrice is an int widened to long, the only integer form the statement binds.
        stmt.bindLong(7, value.getLoadingPrice());
        if (value.getPlateNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPlateNumber());
        }
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        final byte[] _tmp;
        // A null result from the converter is stored as NULL; otherwise the bytes go in as a blob
        // that toBitmap turns back into a Bitmap on load.
        _tmp = __bitmapConverter.toBytes(value.getImage());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindBlob(10, _tmp);
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImagePath());
        }
      }
    };
    this.__deletionAdapterOfVehicle = new EntityDeletionOrUpdateAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // Only the id takes part: the other fields of the Vehicle passed in are ignored, and an id
        // with no row deletes nothing without an error.
        return "DELETE FROM `Vehicle` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVehicle = new EntityDeletionOrUpdateAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort this statement with an error. The id is both
        // set by the first placeholder and matched by the twelfth, so the row keeps the id it is
        // found by; an id with no row updates nothing.
        return "UPDATE OR ABORT `Vehicle` SET `id` = ?,`name` = ?,`capacity` = ?,`height` = ?,`width` = ?,`length` = ?,`loadingPrice` = ?,`plateNumber` = ?,`color` = ?,`image` = ?,`imagePath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindDouble(3, value.getCapacity());
        stmt.bindDouble(4, value.getHeight());
        stmt.bindDouble(5, value.getWidth());
        stmt.bindDouble(6, value.getLength());
        stmt.bindLong(7, value.getLoadingPrice());
        if (value.getPlateNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPlateNumber());
        }
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        final byte[] _tmp;
        _tmp = __bitmapConverter.toBytes(value.getImage());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindBlob(10, _tmp);
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImagePath());
        }
        // The twelfth placeholder is the WHERE id; placeholders 1 to 11 repeat the insert binding.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public void insert(Vehicle element) {
    // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in
    // finally then commits, or rolls back after an exception, and always ends the transaction so
    // the database is not left inside one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVehicle.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ArrayList<Vehicle> elements) {
    __db.beginTransaction();
    try {
      // All elements go in within one transaction: if one fails, none of the list stays written.
      // An empty list writes no row.
      __insertionAdapterOfVehicle.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Vehicle element) {
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, which is dropped here, so callers cannot tell
      // whether the id existed.
      __deletionAdapterOfVehicle.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(ArrayList<Vehicle> element) {
    __db.beginTransaction();
    try {
      // One transaction for the whole list: a failure on any element rolls back the deletes
      // already done for earlier ones.
      __deletionAdapterOfVehicle.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Vehicle element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVehicle.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(ArrayList<Vehicle> element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVehicle.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Vehicle getVehicleById(int id) {
    // SQLite matches table names without regard to case, so vehicle here is the same table as
    // `Vehicle` in the adapters.
    final String _sql = "SELECT * FROM vehicle WHERE id= ?";
    // Takes a query from Room's pool sized for one argument; it must be released after use, which
    // the finally below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read, so the order SELECT *
      // returns does not matter; a missing column throws instead of reading the wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("capacity");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
      final int _cursorIndexOfLoadingPrice = _cursor.getColumnIndexOrThrow("loadingPrice");
      final int _cursorIndexOfPlateNumber = _cursor.getColumnIndexOrThrow("plateNumber");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
      final Vehicle _result;
      // Only the first matching row is read. Example: an id with no row leaves the cursor empty,
      // moveToFirst returns false and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Vehicle();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final float _tmpCapacity;
        _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        _result.setCapacity(_tmpCapacity);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final float _tmpLength;
        _tmpLength = _cursor.getFloat(_cursorIndexOfLength);
        _result.setLength(_tmpLength);
        final int _tmpLoadingPrice;
        _tmpLoadingPrice = _cursor.getInt(_cursorIndexOfLoadingPrice);
        _result.setLoadingPrice(_tmpLoadingPrice);
        final String _tmpPlateNumber;
        _tmpPlateNumber = _cursor.getString(_cursorIndexOfPlateNumber);
        _result.setPlateNumber(_tmpPlateNumber);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final Bitmap _tmpImage;
        final byte[] _tmp;
        _tmp = _cursor.getBlob(_cursorIndexOfImage);
        _tmpImage = __bitmapConverter.toBitmap(_tmp);
        _result.setImage(_tmpImage);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _result.setImagePath(_tmpImagePath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws: the cursor is closed first, then the query goes
      // back to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Vehicle> getAllVehicles() {
    final String _sql = "SELECT * FROM vehicle";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("capacity");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
      final int _cursorIndexOfLoadingPrice = _cursor.getColumnIndexOrThrow("loadingPrice");
      final int _cursorIndexOfPlateNumber = _cursor.getColumnIndexOrThrow("plateNumber");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
      // The list is sized to the row count up front, so adding every row never regrows it.
      final List<Vehicle> _result = new ArrayList<Vehicle>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once; an empty table
      // gives an empty list, never null.
      while(_cursor.moveToNext()) {
        final Vehicle _item;
        _item = new Vehicle();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final float _tmpCapacity;
        _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        _item.setCapacity(_tmpCapacity);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final float _tmpLength;
        _tmpLength = _cursor.getFloat(_cursorIndexOfLength);
        _item.setLength(_tmpLength);
        final int _tmpLoadingPrice;
        _tmpLoadingPrice = _cursor.getInt(_cursorIndexOfLoadingPrice);
        _item.setLoadingPrice(_tmpLoadingPrice);
        final String _tmpPlateNumber;
        _tmpPlateNumber = _cursor.getString(_cursorIndexOfPlateNumber);
        _item.setPlateNumber(_tmpPlateNumber);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final Bitmap _tmpImage;
        final byte[] _tmp;
        _tmp = _cursor.getBlob(_cursorIndexOfImage);
        _tmpImage = __bitmapConverter.toBitmap(_tmp);
        _item.setImage(_tmpImage);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item.setImagePath(_tmpImagePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
