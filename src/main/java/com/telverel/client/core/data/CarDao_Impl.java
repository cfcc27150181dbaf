/*
 * Stores Car objects in the Car table of a Room database and reads them back. The constructor
 * builds three statement adapters: insert-or-replace, delete by id and update by id. Each adapter
 * binds a Car's fields to SQL parameters and turns the vehicle type into text through the shared
 * VehicleConverter. Each write method wraps one adapter call in its own transaction. getAllCars
 * selects every row and maps it into a new Car, turning the stored text back into a Vehicle.
 */
package com.telverel.client.core.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.telverel.client.core.models.Car;
import com.telverel.client.core.models.Vehicle;
import com.telverel.client.core.typeConverters.VehicleConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CarDao_Impl implements CarDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCar;

  /**
   * The one converter serves both the write adapters and getAllCars, so the text stored for a
   * Vehicle is exactly what toVehicle later receives.
   */
  private final VehicleConverter __vehicleConverter = new VehicleConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCar;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCar;

  public CarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCar = new EntityInsertionAdapter<Car>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a Car whose key already exists overwrite the old row instead of
        // failing. Parameters 1 to 4 follow the column order listed here.
        return "INSERT OR REPLACE INTO `Car`(`id`,`color`,`plateNumber`,`typeOfVehicle`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Car value) {
        stmt.bindLong(1, value.getId());
        // A null string has to go through bindNull, because bindString rejects null. The same
        // check guards each nullable column below.
        if (value.getColor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getColor());
        }
        if (value.getPlateNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlateNumber());
        }
        final String _tmp;
        // The vehicle type is stored as text, and a null result from the converter stores NULL.
        _tmp = __vehicleConverter.toString(value.getTypeOfVehicle());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCar = new EntityDeletionOrUpdateAdapter<Car>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed Car play no part in choosing the
        // row. An id with no stored row deletes nothing and raises no error.
        return "DELETE FROM `Car` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Car value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCar = new EntityDeletionOrUpdateAdapter<Car>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation throws. The caller then skips
        // setTransactionSuccessful, and the change is rolled back.
        return "UPDATE OR ABORT `Car` SET `id` = ?,`color` = ?,`plateNumber` = ?,`typeOfVehicle` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Car value) {
        stmt.bindLong(1, value.getId());
        if (value.getColor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getColor());
        }
        if (value.getPlateNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlateNumber());
        }
        final String _tmp;
        _tmp = __vehicleConverter.toString(value.getTypeOfVehicle());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Parameter 5 is the WHERE id. Parameter 1 receives the same id, so an update never moves
        // a row to a new key.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insert(Car element) {
    // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls back instead of committing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCar.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ArrayList<Car> elements) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any Car undoes the ones already
      // inserted. An empty list commits no changes.
      __insertionAdapterOfCar.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Car element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCar.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(ArrayList<Car> element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCar.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Car element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCar.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(ArrayList<Car> element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCar.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Car> getAllCars() {
    final String _sql = "SELECT * FROM Car";
    // The 0 is the number of bound arguments. acquire takes the query from a shared pool, which is
    // why the release in the finally block must run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. A missing column throws before any
      // row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfPlateNumber = _cursor.getColumnIndexOrThrow("plateNumber");
      final int _cursorIndexOfTypeOfVehicle = _cursor.getColumnIndexOrThrow("typeOfVehicle");
      final List<Car> _result = new ArrayList<Car>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Car _item;
        _item = new Car();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpPlateNumber;
        _tmpPlateNumber = _cursor.getString(_cursorIndexOfPlateNumber);
        _item.setPlateNumber(_tmpPlateNumber);
        final Vehicle _tmpTypeOfVehicle;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTypeOfVehicle);
        _tmpTypeOfVehicle = __vehicleConverter.toVehicle(_tmp);
        _item.setTypeOfVehicle(_tmpTypeOfVehicle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen even when a
      // getter or the converter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
