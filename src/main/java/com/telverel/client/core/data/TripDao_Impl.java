/*
 * Maps Trip objects to and from the Trip table of a Room database. Three entity adapters bind a
 * Trip's fields to positional SQL parameters for insert-or-replace, delete-by-id and full-row
 * update. Three shared statements run single edits keyed by id or clientId. The query methods read
 * cursor rows back into Trip objects field by field. The Driver, Car and integer-list fields pass
 * through three converter instances that turn them into text on the way in and back into objects
 * on the way out. Every write runs inside a transaction, and two queries return LiveData that
 * re-runs whenever the Trip table is invalidated.
 */
package com.telverel.client.core.data;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telverel.client.core.models.Car;
import com.telverel.client.core.models.Driver;
import com.telverel.client.core.models.Trip;
import com.telverel.client.core.typeConverters.CarConverter;
import com.telverel.client.core.typeConverters.DriverConverter;
import com.telverel.client.core.typeConverters.ListIntegerConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Suppresses the unchecked-call warnings from passing Trip and ArrayList<Trip> to the raw-typed
 * adapter fields below. The adapters themselves are created with the Trip type argument in the
 * constructor, so the calls match at run time.
 */
@SuppressWarnings("unchecked")
public class TripDao_Impl implements TripDao {
  /**
   * Database handle shared by every adapter, statement and query here. It supplies the
   * transactions, the cursors and the invalidation tracker that the two LiveData queries subscribe
   * to.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement. For a list it compiles the SQL once, then binds and
   * executes it once per element, so a long list does not recompile the statement for each row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTrip;

  /**
   * Deletes by id alone. Every other field of the passed Trip is ignored when matching.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrip;

  /**
   * Rewrites all 37 columns of the row whose id equals the passed Trip's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrip;

  /**
   * Reusable statement that changes only the tripStatus column of one row. updateTour acquires it
   * on each call and releases it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTour;

  /**
   * Reusable delete keyed on a bare int id, so a caller can delete a row without first building a
   * Trip object.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTripWhereId;

  /**
   * Reusable delete that removes every row whose clientId matches, whatever the row's other
   * columns hold.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForUser;

  /**
   * Turns a Driver into the text stored in the driver column and back. The same instance serves
   * the bind code and the read code, so both directions use one converter.
   */
  private final DriverConverter __driverConverter = new DriverConverter();

  /**
   * Converts the car field to and from the text held in the car column, shared by the write and
   * read paths like the driver converter.
   */
  private final CarConverter __carConverter = new CarConverter();

  /**
   * Flattens the objectCategoryIds list into one text value and rebuilds it on reads, because a
   * SQLite column holds one scalar per row.
   */
  private final ListIntegerConverter __listIntegerConverter = new ListIntegerConverter();

  /**
   * Creates every adapter and shared statement up front against the given database. Each one
   * compiles its SQL only when it is first acquired, so construction itself runs no SQL.
   */
  public TripDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // In the insert binding, parameter positions must follow the column order in createQuery
    // exactly. SQLite fills question marks by position, not by name, so one shifted index would
    // store every later field in the wrong column.
    this.__insertionAdapterOfTrip = new EntityInsertionAdapter<Trip>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a conflicting row be replaced instead of failing the insert. For
        // example, inserting two Trips with id 42 leaves one row holding the second Trip's values;
        // id is the key the delete and update adapters match on. The 37 placeholders pair with the
        // 37 listed columns.
        return "INSERT OR REPLACE INTO `Trip`(`id`,`destinationLat`,`destinationLng`,`originLng`,`originLat`,`tripStatus`,`originAddress`,`destinationAddress`,`clientId`,`driver`,`driverId`,`ratingByClient`,`ratingByDriver`,`cost`,`estimateCost`,`car`,`cancelled`,`rejected`,`finished`,`requestDate`,`expired`,`duration`,`estimatedDurationArrive`,`estimatedDurationMove`,`distance`,`current`,`objectCategoryIds`,`otherObjects`,`originArriveDriverTime`,`originArriveClientTime`,`originLoadedDriverTime`,`destArriveDriverTime`,`destUnloadedDriverTime`,`orientation`,`status`,`message`,`error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Trip value) {
        // Position 1 is the id. It is written with bindLong, and every query method reads it back
        // with getInt.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getDestinationLat());
        stmt.bindDouble(3, value.getDestinationLng());
        // The origin is bound longitude first while the destination is latitude first. This
        // mirrors the column list in createQuery, so swapping these two lines would store each
        // origin coordinate in the other's column.
        stmt.bindDouble(4, value.getOriginLng());
        stmt.bindDouble(5, value.getOriginLat());
        // Each nullable String field uses the same test: bindNull for null, bindString otherwise.
        // bindString refuses a null argument, and this way a null field round-trips as SQL NULL
        // that getString later returns as null.
        if (value.getTripStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTripStatus());
        }
        if (value.getOriginAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginAddress());
        }
        if (value.getDestinationAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDestinationAddress());
        }
        // clientId is bound as a number with no null test, so every inserted row carries one. The
        // per-user queries and deleteAllForUser filter on this column.
        stmt.bindLong(9, value.getClientId());
        // The Driver is flattened to text first. Whenever the converter yields null, the column
        // gets NULL rather than a string.
        final String _tmp =  TripDao_Impl.this.__driverConverter.toString(value.getDriver());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // driverId is a boxed Integer, so it is checked before bindLong unboxes it. Without the
        // check, a Trip with no driver id would throw a NullPointerException in the middle of the
        // insert.
        if (value.getDriverId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDriverId());
        }
        // Positions 12 to 15 are primitive numbers bound with bindDouble and no null test. The
        // read methods bring them back with getFloat.
        stmt.bindDouble(12, value.getRatingByClient());
        stmt.bindDouble(13, value.getRatingByDriver());
        stmt.bindDouble(14, value.getCost());
        stmt.bindDouble(15, value.getEstimateCost());
        // Car uses the same convert-then-null-check pattern as the driver at position 10.
        final String _tmp_1 =  TripDao_Impl.this.__carConverter.toString(value.getCar());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        if (value.getCancelled() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCancelled());
        }
        if (value.getRejected() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRejected());
        }
        // finished is a primitive and is always bound, so inserted rows never hold NULL in this
        // column.
        stmt.bindLong(19, value.getFinished());
        if (value.getRequestDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRequestDate());
        }
        if (value.getExpired() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExpired());
        }
        // Positions 22 to 26 are primitives written with bindLong and no null tests. Every row
        // written through this adapter therefore has a number for duration, distance and the
        // estimates.
        stmt.bindLong(22, value.getDuration());
        stmt.bindLong(23, value.getEstimatedDurationArrive());
        stmt.bindLong(24, value.getEstimatedDurationMove());
        stmt.bindLong(25, value.getDistance());
        // current is the column several lookups use. The per-user lists take only rows where it is
        // 0, and getCurrentTrip, getCurrentTripId and getDurationTrip select rows by its value.
        stmt.bindLong(26, value.getCurrent());
        // The category id list becomes one text value through the list converter, with NULL stored
        // whenever the converter returns null.
        final String _tmp_2 =  TripDao_Impl.this.__listIntegerConverter.toString(value.getObjectCategoryIds());
        if (_tmp_2 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_2);
        }
        // From position 28 on, the remaining text fields, including the five time fields, are
        // stored as the exact strings the Trip returns, each with its own null test.
        if (value.getOtherObjects() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getOtherObjects());
        }
        if (value.getOriginArriveDriverTime() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOriginArriveDriverTime());
        }
        if (value.getOriginArriveClientTime() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getOriginArriveClientTime());
        }
        if (value.getOriginLoadedDriverTime() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getOriginLoadedDriverTime());
        }
        if (value.getDestArriveDriverTime() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDestArriveDriverTime());
        }
        if (value.getDestUnloadedDriverTime() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getDestUnloadedDriverTime());
        }
        // Orientation is a primitive passed to bindDouble; the queries read it back with getFloat.
        stmt.bindDouble(34, value.getOrientation());
        if (value.getStatus() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getStatus());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getMessage());
        }
        // Position 37 is the last. Adding a column means extending the column list, this sequence,
        // the update binding and every read mapping together.
        if (value.getError() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getError());
        }
      }
    };
    // Only the id of the passed Trip is used here, so a Trip with just its id set is enough to
    // delete the stored row.
    this.__deletionAdapterOfTrip = new EntityDeletionOrUpdateAdapter<Trip>(__db) {
      @Override
      public String createQuery() {
        // Deleting an id with no matching row changes nothing and raises no error.
        return "DELETE FROM `Trip` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Trip value) {
        // The statement has a single placeholder, so only position 1 is bound.
        stmt.bindLong(1, value.getId());
      }
    };
    // Overwrites every column of the matching row with the Trip's current values. Fields left at
    // default values in the passed object replace the stored data rather than being skipped.
    this.__updateAdapterOfTrip = new EntityDeletionOrUpdateAdapter<Trip>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails and undoes this statement on a constraint violation. When no row matches
        // WHERE id, the statement changes nothing and no row is created.
        return "UPDATE OR ABORT `Trip` SET `id` = ?,`destinationLat` = ?,`destinationLng` = ?,`originLng` = ?,`originLat` = ?,`tripStatus` = ?,`originAddress` = ?,`destinationAddress` = ?,`clientId` = ?,`driver` = ?,`driverId` = ?,`ratingByClient` = ?,`ratingByDriver` = ?,`cost` = ?,`estimateCost` = ?,`car` = ?,`cancelled` = ?,`rejected` = ?,`finished` = ?,`requestDate` = ?,`expired` = ?,`duration` = ?,`estimatedDurationArrive` = ?,`estimatedDurationMove` = ?,`distance` = ?,`current` = ?,`objectCategoryIds` = ?,`otherObjects` = ?,`originArriveDriverTime` = ?,`originArriveClientTime` = ?,`originLoadedDriverTime` = ?,`destArriveDriverTime` = ?,`destUnloadedDriverTime` = ?,`orientation` = ?,`status` = ?,`message` = ?,`error` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Trip value) {
        // Positions 1 to 37 repeat the insertion binding one for one, including the converters and
        // null tests, so both write paths store identical text for the same Trip.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getDestinationLat());
        stmt.bindDouble(3, value.getDestinationLng());
        stmt.bindDouble(4, value.getOriginLng());
        stmt.bindDouble(5, value.getOriginLat());
        if (value.getTripStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTripStatus());
        }
        if (value.getOriginAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginAddress());
        }
        if (value.getDestinationAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDestinationAddress());
        }
        stmt.bindLong(9, value.getClientId());
        final String _tmp =  TripDao_Impl.this.__driverConverter.toString(value.getDriver());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getDriverId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDriverId());
        }
        stmt.bindDouble(12, value.getRatingByClient());
        stmt.bindDouble(13, value.getRatingByDriver());
        stmt.bindDouble(14, value.getCost());
        stmt.bindDouble(15, value.getEstimateCost());
        final String _tmp_1 =  TripDao_Impl.this.__carConverter.toString(value.getCar());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        if (value.getCancelled() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCancelled());
        }
        if (value.getRejected() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRejected());
        }
        stmt.bindLong(19, value.getFinished());
        if (value.getRequestDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRequestDate());
        }
        if (value.getExpired() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getExpired());
        }
        stmt.bindLong(22, value.getDuration());
        stmt.bindLong(23, value.getEstimatedDurationArrive());
        stmt.bindLong(24, value.getEstimatedDurationMove());
        stmt.bindLong(25, value.getDistance());
        stmt.bindLong(26, value.getCurrent());
        final String _tmp_2 =  TripDao_Impl.this.__listIntegerConverter.toString(value.getObjectCategoryIds());
        if (_tmp_2 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_2);
        }
        if (value.getOtherObjects() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getOtherObjects());
        }
        if (value.getOriginArriveDriverTime() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOriginArriveDriverTime());
        }
        if (value.getOriginArriveClientTime() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getOriginArriveClientTime());
        }
        if (value.getOriginLoadedDriverTime() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getOriginLoadedDriverTime());
        }
        if (value.getDestArriveDriverTime() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDestArriveDriverTime());
        }
        if (value.getDestUnloadedDriverTime() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getDestUnloadedDriverTime());
        }
        stmt.bindDouble(34, value.getOrientation());
        if (value.getStatus() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getStatus());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getMessage());
        }
        if (value.getError() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getError());
        }
        // Position 38 fills the WHERE id placeholder with the same value as position 1. An update
        // therefore cannot move a row to another id: a Trip with id 42 binds 42 at both places and
        // rewrites row 42.
        stmt.bindLong(38, value.getId());
      }
    };
    // Shared statement for status-only changes. When its cached compiled statement is held by
    // another caller, acquire hands out a freshly compiled one instead of waiting.
    this.__preparedStmtOfUpdateTour = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 takes the new status and placeholder 2 the id, the order in which
        // updateTour binds them.
        final String _query = "UPDATE Trip SET tripStatus = ?  WHERE id = ?";
        return _query;
      }
    };
    // Delete by bare id. The changed-row count lets deleteTripWhereId report whether the row
    // existed.
    this.__preparedStmtOfDeleteTripWhereId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from Trip WHERE id= ?";
        return _query;
      }
    };
    // Bulk delete keyed on clientId. Rows belonging to other clients are untouched.
    this.__preparedStmtOfDeleteAllForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from Trip WHERE clientId= ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one Trip, replacing any row with the same id. The surrounding transaction commits only
   * if the adapter returns without throwing.
   */
  @Override
  public void insert(Trip element) {
    // The begin, mark-successful, end order matters. endTransaction commits only if
    // setTransactionSuccessful ran first, so an exception from a converter or from executing rolls
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrip.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is closed on success and on failure; a transaction
      // left open would stay open on the database.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so one throwing element undoes the whole batch.
   * Duplicate ids inside the list resolve through OR REPLACE: [id 5 as A, id 5 as B] leaves B. An
   * empty list commits a transaction that writes nothing.
   */
  @Override
  public void insertAll(ArrayList<Trip> elements) {
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement for the whole list, rebinding all 37 positions
      // for each element.
      __insertionAdapterOfTrip.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with this Trip's id. handle returns the number of rows affected, but this
   * method discards it.
   */
  @Override
  public void delete(Trip element) {
    __db.beginTransaction();
    try {
      // The deletion adapter binds only the id, so any other values the Trip holds cannot block
      // the delete.
      __deletionAdapterOfTrip.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed Trip by id inside one transaction. Ids with no row are passed over without
   * error, and a repeated id deletes once, then matches nothing.
   */
  @Override
  public void deleteAll(ArrayList<Trip> element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrip.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row with this Trip's id. Unlike insert, it creates nothing when no such row
   * exists.
   */
  @Override
  public void update(Trip element) {
    __db.beginTransaction();
    try {
      // handle returns the changed-row count (0 or 1), which this method drops, so callers cannot
      // tell whether a row was found.
      __updateAdapterOfTrip.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every listed Trip in one transaction. A failing element throws, and because the
   * success flag is never set, the updates before it are undone too.
   */
  @Override
  public void updateAll(ArrayList<Trip> element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTrip.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets only tripStatus on the row with tripId and returns the number of rows changed. The count
   * is 1 when the id exists and 0 when it does not; for example, a table without id 42 gives 0 and
   * is left unchanged.
   */
  @Override
  public int updateTour(long tripId, String tripStatus) {
    // The statement is acquired before the transaction and released after it ends in finally, so
    // it goes back to the shared slot even when binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTour.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null status is bound as NULL, because bindString would reject null. The row then holds
      // NULL in tripStatus.
      if (tripStatus == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, tripStatus);
      }
      // Index 2 is the WHERE id placeholder. tripId is already a long, so it is bound without
      // widening.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, tripId);
      // executeUpdateDelete reports how many rows the UPDATE changed. That count is kept and
      // returned after the commit flag is set.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release must run after endTransaction and on every path. Otherwise the shared statement
      // stays marked as in use, and every later call compiles a new one.
      __preparedStmtOfUpdateTour.release(_stmt);
    }
  }

  /**
   * Deletes the row with idTrip and returns 1 if it existed, 0 otherwise. The int id widens to
   * long for binding, so any int value is accepted.
   */
  @Override
  public int deleteTripWhereId(int idTrip) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTripWhereId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, idTrip);
      // For example, calling this twice with id 42 returns 1 the first time and 0 the second.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Returns the shared statement for reuse even when the delete threw, because release sits in
      // finally.
      __preparedStmtOfDeleteTripWhereId.release(_stmt);
    }
  }

  /**
   * Removes every trip of one client, whatever its current value, and returns how many rows were
   * removed. A client with three stored trips yields 3, then 0 on a repeat call.
   */
  @Override
  public int deleteAllForUser(int clientId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForUser.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The single placeholder takes the client id, widened to long.
      _stmt.bindLong(_argIndex, clientId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForUser.release(_stmt);
    }
  }

  /**
   * Returns LiveData of the client's trips whose current column is 0, highest id first. It is
   * recomputed whenever the Trip table changes. The query is bound once here, and the same bound
   * statement is reused on every recompute.
   */
  @Override
  public LiveData<List<Trip>> getAllTripsByUserLive(int clientId) {
    // current = 0 is fixed in the SQL, and clientId is the only parameter. ORDER BY id DESC
    // returns higher ids first, so ids 3, 9 and 5 come back as 9, 5, 3.
    final String _sql = "SELECT * FROM Trip WHERE current = 0 AND clientId = ? ORDER BY id DESC";
    // Takes a pooled query object sized for one argument. It is released only in finalize below,
    // because compute needs it for every recomputation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clientId);
    // ComputableLiveData runs compute on a background executor when the LiveData becomes active
    // and again after each invalidate call, then delivers the new list to observers.
    return new ComputableLiveData<List<Trip>>() {
      // Created on the first compute and kept in this field, so the weakly registered observer
      // stays reachable for as long as this object does.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Trip> compute() {
        // The null check makes registration happen only on the first compute, even though compute
        // runs many times.
        if (_observer == null) {
          // The observer watches the Trip table. Any write Room records against that table calls
          // invalidate, which schedules a fresh compute, even if the changed rows belong to
          // another client.
          _observer = new InvalidationTracker.Observer("Trip") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // The tracker holds the observer through a weak reference. Once this LiveData object
          // becomes unreachable, the observer can be collected and no more invalidations arrive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute opens a new cursor over the same bound statement, so a recompute sees the
        // table as it is at that moment.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per compute rather than once per row.
          // getColumnIndexOrThrow throws IllegalArgumentException when the result has no column
          // with that name.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDestinationLat = _cursor.getColumnIndexOrThrow("destinationLat");
          final int _cursorIndexOfDestinationLng = _cursor.getColumnIndexOrThrow("destinationLng");
          final int _cursorIndexOfOriginLng = _cursor.getColumnIndexOrThrow("originLng");
          final int _cursorIndexOfOriginLat = _cursor.getColumnIndexOrThrow("originLat");
          final int _cursorIndexOfTripStatus = _cursor.getColumnIndexOrThrow("tripStatus");
          final int _cursorIndexOfOriginAddress = _cursor.getColumnIndexOrThrow("originAddress");
          final int _cursorIndexOfDestinationAddress = _cursor.getColumnIndexOrThrow("destinationAddress");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfDriver = _cursor.getColumnIndexOrThrow("driver");
          final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
          final int _cursorIndexOfRatingByClient = _cursor.getColumnIndexOrThrow("ratingByClient");
          final int _cursorIndexOfRatingByDriver = _cursor.getColumnIndexOrThrow("ratingByDriver");
          final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
          final int _cursorIndexOfEstimateCost = _cursor.getColumnIndexOrThrow("estimateCost");
          final int _cursorIndexOfCar = _cursor.getColumnIndexOrThrow("car");
          final int _cursorIndexOfCancelled = _cursor.getColumnIndexOrThrow("cancelled");
          final int _cursorIndexOfRejected = _cursor.getColumnIndexOrThrow("rejected");
          final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
          final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("requestDate");
          final int _cursorIndexOfExpired = _cursor.getColumnIndexOrThrow("expired");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfEstimatedDurationArrive = _cursor.getColumnIndexOrThrow("estimatedDurationArrive");
          final int _cursorIndexOfEstimatedDurationMove = _cursor.getColumnIndexOrThrow("estimatedDurationMove");
          final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
          final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
          final int _cursorIndexOfObjectCategoryIds = _cursor.getColumnIndexOrThrow("objectCategoryIds");
          final int _cursorIndexOfOtherObjects = _cursor.getColumnIndexOrThrow("otherObjects");
          final int _cursorIndexOfOriginArriveDriverTime = _cursor.getColumnIndexOrThrow("originArriveDriverTime");
          final int _cursorIndexOfOriginArriveClientTime = _cursor.getColumnIndexOrThrow("originArriveClientTime");
          final int _cursorIndexOfOriginLoadedDriverTime = _cursor.getColumnIndexOrThrow("originLoadedDriverTime");
          final int _cursorIndexOfDestArriveDriverTime = _cursor.getColumnIndexOrThrow("destArriveDriverTime");
          final int _cursorIndexOfDestUnloadedDriverTime = _cursor.getColumnIndexOrThrow("destUnloadedDriverTime");
          final int _cursorIndexOfOrientation = _cursor.getColumnIndexOrThrow("orientation");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
          // The list is presized to the row count. A client with no matching rows gets an empty
          // list, never null.
          final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once, in the
          // query's descending id order.
          while(_cursor.moveToNext()) {
            final Trip _item;
            _item = new Trip();
            final int _tmpId;
            // The id is read with getInt although it was written with bindLong.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final float _tmpDestinationLat;
            // Coordinates are read with getFloat to match the float setters.
            _tmpDestinationLat = _cursor.getFloat(_cursorIndexOfDestinationLat);
            _item.setDestinationLat(_tmpDestinationLat);
            final float _tmpDestinationLng;
            _tmpDestinationLng = _cursor.getFloat(_cursorIndexOfDestinationLng);
            _item.setDestinationLng(_tmpDestinationLng);
            final float _tmpOriginLng;
            _tmpOriginLng = _cursor.getFloat(_cursorIndexOfOriginLng);
            _item.setOriginLng(_tmpOriginLng);
            final float _tmpOriginLat;
            _tmpOriginLat = _cursor.getFloat(_cursorIndexOfOriginLat);
            _item.setOriginLat(_tmpOriginLat);
            final String _tmpTripStatus;
            // getString returns null for a NULL column, so string fields stored as NULL come back
            // as null.
            _tmpTripStatus = _cursor.getString(_cursorIndexOfTripStatus);
            _item.setTripStatus(_tmpTripStatus);
            final String _tmpOriginAddress;
            _tmpOriginAddress = _cursor.getString(_cursorIndexOfOriginAddress);
            _item.setOriginAddress(_tmpOriginAddress);
            final String _tmpDestinationAddress;
            _tmpDestinationAddress = _cursor.getString(_cursorIndexOfDestinationAddress);
            _item.setDestinationAddress(_tmpDestinationAddress);
            final int _tmpClientId;
            _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
            _item.setClientId(_tmpClientId);
            final Driver _tmpDriver;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDriver);
            // DriverConverter rebuilds the Driver from the stored text. What it does with a NULL
            // column, which arrives as a null string, is up to that converter.
            _tmpDriver = __driverConverter.toDriver(_tmp);
            _item.setDriver(_tmpDriver);
            final Integer _tmpDriverId;
            // isNull is tested first because getInt returns 0 for NULL. Without the test, a trip
            // without a driver would look as if it had driver id 0.
            if (_cursor.isNull(_cursorIndexOfDriverId)) {
              _tmpDriverId = null;
            } else {
              _tmpDriverId = _cursor.getInt(_cursorIndexOfDriverId);
            }
            _item.setDriverId(_tmpDriverId);
            final float _tmpRatingByClient;
            _tmpRatingByClient = _cursor.getFloat(_cursorIndexOfRatingByClient);
            _item.setRatingByClient(_tmpRatingByClient);
            final float _tmpRatingByDriver;
            _tmpRatingByDriver = _cursor.getFloat(_cursorIndexOfRatingByDriver);
            _item.setRatingByDriver(_tmpRatingByDriver);
            final float _tmpCost;
            _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
            _item.setCost(_tmpCost);
            final float _tmpEstimateCost;
            _tmpEstimateCost = _cursor.getFloat(_cursorIndexOfEstimateCost);
            _item.setEstimateCost(_tmpEstimateCost);
            final Car _tmpCar;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCar);
            // The car column is decoded with CarConverter's toCar method, the counterpart of
            // the toString call used when binding.
            _tmpCar = __carConverter.toCar(_tmp_1);
            _item.setCar(_tmpCar);
            final String _tmpCancelled;
            _tmpCancelled = _cursor.getString(_cursorIndexOfCancelled);
            _item.setCancelled(_tmpCancelled);
            final String _tmpRejected;
            _tmpRejected = _cursor.getString(_cursorIndexOfRejected);
            _item.setRejected(_tmpRejected);
            final int _tmpFinished;
            // finished is a primitive int, so a NULL there would read as 0. Rows inserted through
            // the adapter always hold a number.
            _tmpFinished = _cursor.getInt(_cursorIndexOfFinished);
            _item.setFinished(_tmpFinished);
            final String _tmpRequestDate;
            _tmpRequestDate = _cursor.getString(_cursorIndexOfRequestDate);
            _item.setRequestDate(_tmpRequestDate);
            final String _tmpExpired;
            _tmpExpired = _cursor.getString(_cursorIndexOfExpired);
            _item.setExpired(_tmpExpired);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final int _tmpEstimatedDurationArrive;
            _tmpEstimatedDurationArrive = _cursor.getInt(_cursorIndexOfEstimatedDurationArrive);
            _item.setEstimatedDurationArrive(_tmpEstimatedDurationArrive);
            final int _tmpEstimatedDurationMove;
            _tmpEstimatedDurationMove = _cursor.getInt(_cursorIndexOfEstimatedDurationMove);
            _item.setEstimatedDurationMove(_tmpEstimatedDurationMove);
            final int _tmpDistance;
            _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
            _item.setDistance(_tmpDistance);
            final int _tmpCurrent;
            // For rows returned by this query, current is always 0 because of the WHERE clause.
            _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent);
            _item.setCurrent(_tmpCurrent);
            final ArrayList<Integer> _tmpObjectCategoryIds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfObjectCategoryIds);
            // The category list comes back as an ArrayList<Integer> rebuilt from its stored text
            // by the list converter.
            _tmpObjectCategoryIds = __listIntegerConverter.toInteger(_tmp_2);
            _item.setObjectCategoryIds(_tmpObjectCategoryIds);
            final String _tmpOtherObjects;
            _tmpOtherObjects = _cursor.getString(_cursorIndexOfOtherObjects);
            _item.setOtherObjects(_tmpOtherObjects);
            final String _tmpOriginArriveDriverTime;
            _tmpOriginArriveDriverTime = _cursor.getString(_cursorIndexOfOriginArriveDriverTime);
            _item.setOriginArriveDriverTime(_tmpOriginArriveDriverTime);
            final String _tmpOriginArriveClientTime;
            _tmpOriginArriveClientTime = _cursor.getString(_cursorIndexOfOriginArriveClientTime);
            _item.setOriginArriveClientTime(_tmpOriginArriveClientTime);
            final String _tmpOriginLoadedDriverTime;
            _tmpOriginLoadedDriverTime = _cursor.getString(_cursorIndexOfOriginLoadedDriverTime);
            _item.setOriginLoadedDriverTime(_tmpOriginLoadedDriverTime);
            final String _tmpDestArriveDriverTime;
            _tmpDestArriveDriverTime = _cursor.getString(_cursorIndexOfDestArriveDriverTime);
            _item.setDestArriveDriverTime(_tmpDestArriveDriverTime);
            final String _tmpDestUnloadedDriverTime;
            _tmpDestUnloadedDriverTime = _cursor.getString(_cursorIndexOfDestUnloadedDriverTime);
            _item.setDestUnloadedDriverTime(_tmpDestUnloadedDriverTime);
            final float _tmpOrientation;
            _tmpOrientation = _cursor.getFloat(_cursorIndexOfOrientation);
            _item.setOrientation(_tmpOrientation);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final String _tmpError;
            _tmpError = _cursor.getString(_cursorIndexOfError);
            _item.setError(_tmpError);
            // Rows are appended in cursor order, which keeps the descending id order from the SQL.
            _result.add(_item);
          }
          // The cursor is closed in finally even if a converter or column lookup throws. The
          // statement is deliberately not released here, so later recomputes can run it again.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // finalize runs when the garbage collector reclaims this ComputableLiveData. It returns the
      // pooled query, and when that happens is up to the collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * One-shot counterpart of getAllTripsByUserLive, with the same SQL and row mapping. It queries
   * once on the calling thread and returns a plain list, empty when the client has no rows with
   * current 0.
   */
  @Override
  public List<Trip> getAllTripsByUser(int clientId) {
    // Same filter and order as the live query. Changing one without the other would make the two
    // views of a client's trips disagree.
    final String _sql = "SELECT * FROM Trip WHERE current = 0 AND clientId = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clientId);
    // Runs synchronously and blocks the caller until every row has been read into Trip objects.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDestinationLat = _cursor.getColumnIndexOrThrow("destinationLat");
      final int _cursorIndexOfDestinationLng = _cursor.getColumnIndexOrThrow("destinationLng");
      final int _cursorIndexOfOriginLng = _cursor.getColumnIndexOrThrow("originLng");
      final int _cursorIndexOfOriginLat = _cursor.getColumnIndexOrThrow("originLat");
      final int _cursorIndexOfTripStatus = _cursor.getColumnIndexOrThrow("tripStatus");
      final int _cursorIndexOfOriginAddress = _cursor.getColumnIndexOrThrow("originAddress");
      final int _cursorIndexOfDestinationAddress = _cursor.getColumnIndexOrThrow("destinationAddress");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfDriver = _cursor.getColumnIndexOrThrow("driver");
      final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
      final int _cursorIndexOfRatingByClient = _cursor.getColumnIndexOrThrow("ratingByClient");
      final int _cursorIndexOfRatingByDriver = _cursor.getColumnIndexOrThrow("ratingByDriver");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfEstimateCost = _cursor.getColumnIndexOrThrow("estimateCost");
      final int _cursorIndexOfCar = _cursor.getColumnIndexOrThrow("car");
      final int _cursorIndexOfCancelled = _cursor.getColumnIndexOrThrow("cancelled");
      final int _cursorIndexOfRejected = _cursor.getColumnIndexOrThrow("rejected");
      final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
      final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("requestDate");
      final int _cursorIndexOfExpired = _cursor.getColumnIndexOrThrow("expired");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfEstimatedDurationArrive = _cursor.getColumnIndexOrThrow("estimatedDurationArrive");
      final int _cursorIndexOfEstimatedDurationMove = _cursor.getColumnIndexOrThrow("estimatedDurationMove");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
      final int _cursorIndexOfObjectCategoryIds = _cursor.getColumnIndexOrThrow("objectCategoryIds");
      final int _cursorIndexOfOtherObjects = _cursor.getColumnIndexOrThrow("otherObjects");
      final int _cursorIndexOfOriginArriveDriverTime = _cursor.getColumnIndexOrThrow("originArriveDriverTime");
      final int _cursorIndexOfOriginArriveClientTime = _cursor.getColumnIndexOrThrow("originArriveClientTime");
      final int _cursorIndexOfOriginLoadedDriverTime = _cursor.getColumnIndexOrThrow("originLoadedDriverTime");
      final int _cursorIndexOfDestArriveDriverTime = _cursor.getColumnIndexOrThrow("destArriveDriverTime");
      final int _cursorIndexOfDestUnloadedDriverTime = _cursor.getColumnIndexOrThrow("destUnloadedDriverTime");
      final int _cursorIndexOfOrientation = _cursor.getColumnIndexOrThrow("orientation");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
      // Presized from the cursor's row count; zero rows gives an empty list.
      final List<Trip> _result = new ArrayList<Trip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Trip _item;
        _item = new Trip();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final float _tmpDestinationLat;
        _tmpDestinationLat = _cursor.getFloat(_cursorIndexOfDestinationLat);
        _item.setDestinationLat(_tmpDestinationLat);
        final float _tmpDestinationLng;
        _tmpDestinationLng = _cursor.getFloat(_cursorIndexOfDestinationLng);
        _item.setDestinationLng(_tmpDestinationLng);
        final float _tmpOriginLng;
        _tmpOriginLng = _cursor.getFloat(_cursorIndexOfOriginLng);
        _item.setOriginLng(_tmpOriginLng);
        final float _tmpOriginLat;
        _tmpOriginLat = _cursor.getFloat(_cursorIndexOfOriginLat);
        _item.setOriginLat(_tmpOriginLat);
        final String _tmpTripStatus;
        _tmpTripStatus = _cursor.getString(_cursorIndexOfTripStatus);
        _item.setTripStatus(_tmpTripStatus);
        final String _tmpOriginAddress;
        _tmpOriginAddress = _cursor.getString(_cursorIndexOfOriginAddress);
        _item.setOriginAddress(_tmpOriginAddress);
        final String _tmpDestinationAddress;
        _tmpDestinationAddress = _cursor.getString(_cursorIndexOfDestinationAddress);
        _item.setDestinationAddress(_tmpDestinationAddress);
        final int _tmpClientId;
        _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        _item.setClientId(_tmpClientId);
        final Driver _tmpDriver;
        final String _tmp;
        // The driver text is decoded the same way as in the live query, so both return equivalent
        // Driver objects for one row.
        _tmp = _cursor.getString(_cursorIndexOfDriver);
        _tmpDriver = __driverConverter.toDriver(_tmp);
        _item.setDriver(_tmpDriver);
        final Integer _tmpDriverId;
        // A NULL driverId stays null here rather than turning into 0.
        if (_cursor.isNull(_cursorIndexOfDriverId)) {
          _tmpDriverId = null;
        } else {
          _tmpDriverId = _cursor.getInt(_cursorIndexOfDriverId);
        }
        _item.setDriverId(_tmpDriverId);
        final float _tmpRatingByClient;
        _tmpRatingByClient = _cursor.getFloat(_cursorIndexOfRatingByClient);
        _item.setRatingByClient(_tmpRatingByClient);
        final float _tmpRatingByDriver;
        _tmpRatingByDriver = _cursor.getFloat(_cursorIndexOfRatingByDriver);
        _item.setRatingByDriver(_tmpRatingByDriver);
        final float _tmpCost;
        _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
        _item.setCost(_tmpCost);
        final float _tmpEstimateCost;
        _tmpEstimateCost = _cursor.getFloat(_cursorIndexOfEstimateCost);
        _item.setEstimateCost(_tmpEstimateCost);
        final Car _tmpCar;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCar);
        _tmpCar = __carConverter.toCar(_tmp_1);
        _item.setCar(_tmpCar);
        final String _tmpCancelled;
        _tmpCancelled = _cursor.getString(_cursorIndexOfCancelled);
        _item.setCancelled(_tmpCancelled);
        final String _tmpRejected;
        _tmpRejected = _cursor.getString(_cursorIndexOfRejected);
        _item.setRejected(_tmpRejected);
        final int _tmpFinished;
        _tmpFinished = _cursor.getInt(_cursorIndexOfFinished);
        _item.setFinished(_tmpFinished);
        final String _tmpRequestDate;
        _tmpRequestDate = _cursor.getString(_cursorIndexOfRequestDate);
        _item.setRequestDate(_tmpRequestDate);
        final String _tmpExpired;
        _tmpExpired = _cursor.getString(_cursorIndexOfExpired);
        _item.setExpired(_tmpExpired);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpEstimatedDurationArrive;
        _tmpEstimatedDurationArrive = _cursor.getInt(_cursorIndexOfEstimatedDurationArrive);
        _item.setEstimatedDurationArrive(_tmpEstimatedDurationArrive);
        final int _tmpEstimatedDurationMove;
        _tmpEstimatedDurationMove = _cursor.getInt(_cursorIndexOfEstimatedDurationMove);
        _item.setEstimatedDurationMove(_tmpEstimatedDurationMove);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final int _tmpCurrent;
        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent);
        _item.setCurrent(_tmpCurrent);
        final ArrayList<Integer> _tmpObjectCategoryIds;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfObjectCategoryIds);
        // The stored text becomes an ArrayList<Integer> again through the shared list converter.
        _tmpObjectCategoryIds = __listIntegerConverter.toInteger(_tmp_2);
        _item.setObjectCategoryIds(_tmpObjectCategoryIds);
        final String _tmpOtherObjects;
        _tmpOtherObjects = _cursor.getString(_cursorIndexOfOtherObjects);
        _item.setOtherObjects(_tmpOtherObjects);
        final String _tmpOriginArriveDriverTime;
        _tmpOriginArriveDriverTime = _cursor.getString(_cursorIndexOfOriginArriveDriverTime);
        _item.setOriginArriveDriverTime(_tmpOriginArriveDriverTime);
        final String _tmpOriginArriveClientTime;
        _tmpOriginArriveClientTime = _cursor.getString(_cursorIndexOfOriginArriveClientTime);
        _item.setOriginArriveClientTime(_tmpOriginArriveClientTime);
        final String _tmpOriginLoadedDriverTime;
        _tmpOriginLoadedDriverTime = _cursor.getString(_cursorIndexOfOriginLoadedDriverTime);
        _item.setOriginLoadedDriverTime(_tmpOriginLoadedDriverTime);
        final String _tmpDestArriveDriverTime;
        _tmpDestArriveDriverTime = _cursor.getString(_cursorIndexOfDestArriveDriverTime);
        _item.setDestArriveDriverTime(_tmpDestArriveDriverTime);
        final String _tmpDestUnloadedDriverTime;
        _tmpDestUnloadedDriverTime = _cursor.getString(_cursorIndexOfDestUnloadedDriverTime);
        _item.setDestUnloadedDriverTime(_tmpDestUnloadedDriverTime);
        final float _tmpOrientation;
        _tmpOrientation = _cursor.getFloat(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        _item.setError(_tmpError);
        _result.add(_item);
      }
      // The filled list is returned only after every row is mapped; an exception partway leaves
      // the caller with nothing.
      return _result;
    } finally {
      _cursor.close();
      // Unlike the live query, the pooled query is released right after the cursor closes, since
      // nothing reuses it.
      _statement.release();
    }
  }

  /**
   * Returns the Trip with the given id, or null when no row has it. Only the first cursor row is
   * read; id is the key the delete and update adapters match on, so at most one row matches.
   */
  @Override
  public Trip getTripWithId(int id) {
    // The single placeholder takes the id, widened to long by bindLong below.
    final String _sql = "SELECT * FROM Trip WHERE id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDestinationLat = _cursor.getColumnIndexOrThrow("destinationLat");
      final int _cursorIndexOfDestinationLng = _cursor.getColumnIndexOrThrow("destinationLng");
      final int _cursorIndexOfOriginLng = _cursor.getColumnIndexOrThrow("originLng");
      final int _cursorIndexOfOriginLat = _cursor.getColumnIndexOrThrow("originLat");
      final int _cursorIndexOfTripStatus = _cursor.getColumnIndexOrThrow("tripStatus");
      final int _cursorIndexOfOriginAddress = _cursor.getColumnIndexOrThrow("originAddress");
      final int _cursorIndexOfDestinationAddress = _cursor.getColumnIndexOrThrow("destinationAddress");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfDriver = _cursor.getColumnIndexOrThrow("driver");
      final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
      final int _cursorIndexOfRatingByClient = _cursor.getColumnIndexOrThrow("ratingByClient");
      final int _cursorIndexOfRatingByDriver = _cursor.getColumnIndexOrThrow("ratingByDriver");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfEstimateCost = _cursor.getColumnIndexOrThrow("estimateCost");
      final int _cursorIndexOfCar = _cursor.getColumnIndexOrThrow("car");
      final int _cursorIndexOfCancelled = _cursor.getColumnIndexOrThrow("cancelled");
      final int _cursorIndexOfRejected = _cursor.getColumnIndexOrThrow("rejected");
      final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
      final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("requestDate");
      final int _cursorIndexOfExpired = _cursor.getColumnIndexOrThrow("expired");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfEstimatedDurationArrive = _cursor.getColumnIndexOrThrow("estimatedDurationArrive");
      final int _cursorIndexOfEstimatedDurationMove = _cursor.getColumnIndexOrThrow("estimatedDurationMove");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
      final int _cursorIndexOfObjectCategoryIds = _cursor.getColumnIndexOrThrow("objectCategoryIds");
      final int _cursorIndexOfOtherObjects = _cursor.getColumnIndexOrThrow("otherObjects");
      final int _cursorIndexOfOriginArriveDriverTime = _cursor.getColumnIndexOrThrow("originArriveDriverTime");
      final int _cursorIndexOfOriginArriveClientTime = _cursor.getColumnIndexOrThrow("originArriveClientTime");
      final int _cursorIndexOfOriginLoadedDriverTime = _cursor.getColumnIndexOrThrow("originLoadedDriverTime");
      final int _cursorIndexOfDestArriveDriverTime = _cursor.getColumnIndexOrThrow("destArriveDriverTime");
      final int _cursorIndexOfDestUnloadedDriverTime = _cursor.getColumnIndexOrThrow("destUnloadedDriverTime");
      final int _cursorIndexOfOrientation = _cursor.getColumnIndexOrThrow("orientation");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
      final Trip _result;
      // moveToFirst returns false on an empty cursor. That is how an absent id becomes a null
      // result instead of an exception.
      if(_cursor.moveToFirst()) {
        _result = new Trip();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final float _tmpDestinationLat;
        _tmpDestinationLat = _cursor.getFloat(_cursorIndexOfDestinationLat);
        _result.setDestinationLat(_tmpDestinationLat);
        final float _tmpDestinationLng;
        _tmpDestinationLng = _cursor.getFloat(_cursorIndexOfDestinationLng);
        _result.setDestinationLng(_tmpDestinationLng);
        final float _tmpOriginLng;
        _tmpOriginLng = _cursor.getFloat(_cursorIndexOfOriginLng);
        _result.setOriginLng(_tmpOriginLng);
        final float _tmpOriginLat;
        _tmpOriginLat = _cursor.getFloat(_cursorIndexOfOriginLat);
        _result.setOriginLat(_tmpOriginLat);
        final String _tmpTripStatus;
        _tmpTripStatus = _cursor.getString(_cursorIndexOfTripStatus);
        _result.setTripStatus(_tmpTripStatus);
        final String _tmpOriginAddress;
        _tmpOriginAddress = _cursor.getString(_cursorIndexOfOriginAddress);
        _result.setOriginAddress(_tmpOriginAddress);
        final String _tmpDestinationAddress;
        _tmpDestinationAddress = _cursor.getString(_cursorIndexOfDestinationAddress);
        _result.setDestinationAddress(_tmpDestinationAddress);
        final int _tmpClientId;
        _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        _result.setClientId(_tmpClientId);
        final Driver _tmpDriver;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDriver);
        _tmpDriver = __driverConverter.toDriver(_tmp);
        // The converted Driver is stored on the result exactly as in the list queries.
        _result.setDriver(_tmpDriver);
        final Integer _tmpDriverId;
        if (_cursor.isNull(_cursorIndexOfDriverId)) {
          _tmpDriverId = null;
        } else {
          _tmpDriverId = _cursor.getInt(_cursorIndexOfDriverId);
        }
        _result.setDriverId(_tmpDriverId);
        final float _tmpRatingByClient;
        _tmpRatingByClient = _cursor.getFloat(_cursorIndexOfRatingByClient);
        _result.setRatingByClient(_tmpRatingByClient);
        final float _tmpRatingByDriver;
        _tmpRatingByDriver = _cursor.getFloat(_cursorIndexOfRatingByDriver);
        _result.setRatingByDriver(_tmpRatingByDriver);
        final float _tmpCost;
        _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
        _result.setCost(_tmpCost);
        final float _tmpEstimateCost;
        _tmpEstimateCost = _cursor.getFloat(_cursorIndexOfEstimateCost);
        _result.setEstimateCost(_tmpEstimateCost);
        final Car _tmpCar;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCar);
        _tmpCar = __carConverter.toCar(_tmp_1);
        _result.setCar(_tmpCar);
        final String _tmpCancelled;
        _tmpCancelled = _cursor.getString(_cursorIndexOfCancelled);
        _result.setCancelled(_tmpCancelled);
        final String _tmpRejected;
        _tmpRejected = _cursor.getString(_cursorIndexOfRejected);
        _result.setRejected(_tmpRejected);
        final int _tmpFinished;
        _tmpFinished = _cursor.getInt(_cursorIndexOfFinished);
        _result.setFinished(_tmpFinished);
        final String _tmpRequestDate;
        _tmpRequestDate = _cursor.getString(_cursorIndexOfRequestDate);
        _result.setRequestDate(_tmpRequestDate);
        final String _tmpExpired;
        _tmpExpired = _cursor.getString(_cursorIndexOfExpired);
        _result.setExpired(_tmpExpired);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpEstimatedDurationArrive;
        _tmpEstimatedDurationArrive = _cursor.getInt(_cursorIndexOfEstimatedDurationArrive);
        _result.setEstimatedDurationArrive(_tmpEstimatedDurationArrive);
        final int _tmpEstimatedDurationMove;
        _tmpEstimatedDurationMove = _cursor.getInt(_cursorIndexOfEstimatedDurationMove);
        _result.setEstimatedDurationMove(_tmpEstimatedDurationMove);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _result.setDistance(_tmpDistance);
        final int _tmpCurrent;
        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent);
        _result.setCurrent(_tmpCurrent);
        final ArrayList<Integer> _tmpObjectCategoryIds;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfObjectCategoryIds);
        _tmpObjectCategoryIds = __listIntegerConverter.toInteger(_tmp_2);
        _result.setObjectCategoryIds(_tmpObjectCategoryIds);
        final String _tmpOtherObjects;
        _tmpOtherObjects = _cursor.getString(_cursorIndexOfOtherObjects);
        _result.setOtherObjects(_tmpOtherObjects);
        final String _tmpOriginArriveDriverTime;
        _tmpOriginArriveDriverTime = _cursor.getString(_cursorIndexOfOriginArriveDriverTime);
        _result.setOriginArriveDriverTime(_tmpOriginArriveDriverTime);
        final String _tmpOriginArriveClientTime;
        _tmpOriginArriveClientTime = _cursor.getString(_cursorIndexOfOriginArriveClientTime);
        _result.setOriginArriveClientTime(_tmpOriginArriveClientTime);
        final String _tmpOriginLoadedDriverTime;
        _tmpOriginLoadedDriverTime = _cursor.getString(_cursorIndexOfOriginLoadedDriverTime);
        _result.setOriginLoadedDriverTime(_tmpOriginLoadedDriverTime);
        final String _tmpDestArriveDriverTime;
        _tmpDestArriveDriverTime = _cursor.getString(_cursorIndexOfDestArriveDriverTime);
        _result.setDestArriveDriverTime(_tmpDestArriveDriverTime);
        final String _tmpDestUnloadedDriverTime;
        _tmpDestUnloadedDriverTime = _cursor.getString(_cursorIndexOfDestUnloadedDriverTime);
        _result.setDestUnloadedDriverTime(_tmpDestUnloadedDriverTime);
        final float _tmpOrientation;
        _tmpOrientation = _cursor.getFloat(_cursorIndexOfOrientation);
        _result.setOrientation(_tmpOrientation);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        _result.setError(_tmpError);
      } else {
        // A null result means no row carries this id; it is never a partially filled Trip.
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released on every path, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live counterpart of getTripWithId. It emits the matching Trip, or null once the row is absent,
   * and re-queries after any change to the Trip table, including changes to other rows.
   */
  @Override
  public LiveData<Trip> getLiveTripWithId(int id) {
    final String _sql = "SELECT * FROM Trip WHERE id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The bound statement is captured by this object and reused by each compute until finalize
    // releases it.
    return new ComputableLiveData<Trip>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Trip compute() {
        // Registers the table observer once, on the first compute, as getAllTripsByUserLive does.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Trip") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Every recompute runs the same id lookup again, so an update through any write method
        // here reaches observers as a new Trip instance.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDestinationLat = _cursor.getColumnIndexOrThrow("destinationLat");
          final int _cursorIndexOfDestinationLng = _cursor.getColumnIndexOrThrow("destinationLng");
          final int _cursorIndexOfOriginLng = _cursor.getColumnIndexOrThrow("originLng");
          final int _cursorIndexOfOriginLat = _cursor.getColumnIndexOrThrow("originLat");
          final int _cursorIndexOfTripStatus = _cursor.getColumnIndexOrThrow("tripStatus");
          final int _cursorIndexOfOriginAddress = _cursor.getColumnIndexOrThrow("originAddress");
          final int _cursorIndexOfDestinationAddress = _cursor.getColumnIndexOrThrow("destinationAddress");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfDriver = _cursor.getColumnIndexOrThrow("driver");
          final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
          final int _cursorIndexOfRatingByClient = _cursor.getColumnIndexOrThrow("ratingByClient");
          final int _cursorIndexOfRatingByDriver = _cursor.getColumnIndexOrThrow("ratingByDriver");
          final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
          final int _cursorIndexOfEstimateCost = _cursor.getColumnIndexOrThrow("estimateCost");
          final int _cursorIndexOfCar = _cursor.getColumnIndexOrThrow("car");
          final int _cursorIndexOfCancelled = _cursor.getColumnIndexOrThrow("cancelled");
          final int _cursorIndexOfRejected = _cursor.getColumnIndexOrThrow("rejected");
          final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
          final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("requestDate");
          final int _cursorIndexOfExpired = _cursor.getColumnIndexOrThrow("expired");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfEstimatedDurationArrive = _cursor.getColumnIndexOrThrow("estimatedDurationArrive");
          final int _cursorIndexOfEstimatedDurationMove = _cursor.getColumnIndexOrThrow("estimatedDurationMove");
          final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
          final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
          final int _cursorIndexOfObjectCategoryIds = _cursor.getColumnIndexOrThrow("objectCategoryIds");
          final int _cursorIndexOfOtherObjects = _cursor.getColumnIndexOrThrow("otherObjects");
          final int _cursorIndexOfOriginArriveDriverTime = _cursor.getColumnIndexOrThrow("originArriveDriverTime");
          final int _cursorIndexOfOriginArriveClientTime = _cursor.getColumnIndexOrThrow("originArriveClientTime");
          final int _cursorIndexOfOriginLoadedDriverTime = _cursor.getColumnIndexOrThrow("originLoadedDriverTime");
          final int _cursorIndexOfDestArriveDriverTime = _cursor.getColumnIndexOrThrow("destArriveDriverTime");
          final int _cursorIndexOfDestUnloadedDriverTime = _cursor.getColumnIndexOrThrow("destUnloadedDriverTime");
          final int _cursorIndexOfOrientation = _cursor.getColumnIndexOrThrow("orientation");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
          final Trip _result;
          // A deleted or never-inserted id gives an empty cursor. For example, after
          // deleteTripWhereId removes this id, observers receive null.
          if(_cursor.moveToFirst()) {
            _result = new Trip();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final float _tmpDestinationLat;
            _tmpDestinationLat = _cursor.getFloat(_cursorIndexOfDestinationLat);
            _result.setDestinationLat(_tmpDestinationLat);
            final float _tmpDestinationLng;
            _tmpDestinationLng = _cursor.getFloat(_cursorIndexOfDestinationLng);
            _result.setDestinationLng(_tmpDestinationLng);
            final float _tmpOriginLng;
            _tmpOriginLng = _cursor.getFloat(_cursorIndexOfOriginLng);
            _result.setOriginLng(_tmpOriginLng);
            final float _tmpOriginLat;
            _tmpOriginLat = _cursor.getFloat(_cursorIndexOfOriginLat);
            _result.setOriginLat(_tmpOriginLat);
            final String _tmpTripStatus;
            _tmpTripStatus = _cursor.getString(_cursorIndexOfTripStatus);
            _result.setTripStatus(_tmpTripStatus);
            final String _tmpOriginAddress;
            _tmpOriginAddress = _cursor.getString(_cursorIndexOfOriginAddress);
            _result.setOriginAddress(_tmpOriginAddress);
            final String _tmpDestinationAddress;
            _tmpDestinationAddress = _cursor.getString(_cursorIndexOfDestinationAddress);
            _result.setDestinationAddress(_tmpDestinationAddress);
            final int _tmpClientId;
            _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
            _result.setClientId(_tmpClientId);
            final Driver _tmpDriver;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDriver);
            _tmpDriver = __driverConverter.toDriver(_tmp);
            _result.setDriver(_tmpDriver);
            final Integer _tmpDriverId;
            if (_cursor.isNull(_cursorIndexOfDriverId)) {
              _tmpDriverId = null;
            } else {
              _tmpDriverId = _cursor.getInt(_cursorIndexOfDriverId);
            }
            _result.setDriverId(_tmpDriverId);
            final float _tmpRatingByClient;
            _tmpRatingByClient = _cursor.getFloat(_cursorIndexOfRatingByClient);
            _result.setRatingByClient(_tmpRatingByClient);
            final float _tmpRatingByDriver;
            _tmpRatingByDriver = _cursor.getFloat(_cursorIndexOfRatingByDriver);
            _result.setRatingByDriver(_tmpRatingByDriver);
            final float _tmpCost;
            _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
            _result.setCost(_tmpCost);
            final float _tmpEstimateCost;
            _tmpEstimateCost = _cursor.getFloat(_cursorIndexOfEstimateCost);
            _result.setEstimateCost(_tmpEstimateCost);
            final Car _tmpCar;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCar);
            _tmpCar = __carConverter.toCar(_tmp_1);
            _result.setCar(_tmpCar);
            final String _tmpCancelled;
            _tmpCancelled = _cursor.getString(_cursorIndexOfCancelled);
            _result.setCancelled(_tmpCancelled);
            final String _tmpRejected;
            _tmpRejected = _cursor.getString(_cursorIndexOfRejected);
            _result.setRejected(_tmpRejected);
            final int _tmpFinished;
            _tmpFinished = _cursor.getInt(_cursorIndexOfFinished);
            _result.setFinished(_tmpFinished);
            final String _tmpRequestDate;
            _tmpRequestDate = _cursor.getString(_cursorIndexOfRequestDate);
            _result.setRequestDate(_tmpRequestDate);
            final String _tmpExpired;
            _tmpExpired = _cursor.getString(_cursorIndexOfExpired);
            _result.setExpired(_tmpExpired);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final int _tmpEstimatedDurationArrive;
            _tmpEstimatedDurationArrive = _cursor.getInt(_cursorIndexOfEstimatedDurationArrive);
            _result.setEstimatedDurationArrive(_tmpEstimatedDurationArrive);
            final int _tmpEstimatedDurationMove;
            _tmpEstimatedDurationMove = _cursor.getInt(_cursorIndexOfEstimatedDurationMove);
            _result.setEstimatedDurationMove(_tmpEstimatedDurationMove);
            final int _tmpDistance;
            _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
            _result.setDistance(_tmpDistance);
            final int _tmpCurrent;
            _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent);
            _result.setCurrent(_tmpCurrent);
            final ArrayList<Integer> _tmpObjectCategoryIds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfObjectCategoryIds);
            _tmpObjectCategoryIds = __listIntegerConverter.toInteger(_tmp_2);
            _result.setObjectCategoryIds(_tmpObjectCategoryIds);
            final String _tmpOtherObjects;
            _tmpOtherObjects = _cursor.getString(_cursorIndexOfOtherObjects);
            _result.setOtherObjects(_tmpOtherObjects);
            final String _tmpOriginArriveDriverTime;
            _tmpOriginArriveDriverTime = _cursor.getString(_cursorIndexOfOriginArriveDriverTime);
            _result.setOriginArriveDriverTime(_tmpOriginArriveDriverTime);
            final String _tmpOriginArriveClientTime;
            _tmpOriginArriveClientTime = _cursor.getString(_cursorIndexOfOriginArriveClientTime);
            _result.setOriginArriveClientTime(_tmpOriginArriveClientTime);
            final String _tmpOriginLoadedDriverTime;
            _tmpOriginLoadedDriverTime = _cursor.getString(_cursorIndexOfOriginLoadedDriverTime);
            _result.setOriginLoadedDriverTime(_tmpOriginLoadedDriverTime);
            final String _tmpDestArriveDriverTime;
            _tmpDestArriveDriverTime = _cursor.getString(_cursorIndexOfDestArriveDriverTime);
            _result.setDestArriveDriverTime(_tmpDestArriveDriverTime);
            final String _tmpDestUnloadedDriverTime;
            _tmpDestUnloadedDriverTime = _cursor.getString(_cursorIndexOfDestUnloadedDriverTime);
            _result.setDestUnloadedDriverTime(_tmpDestUnloadedDriverTime);
            final float _tmpOrientation;
            _tmpOrientation = _cursor.getFloat(_cursorIndexOfOrientation);
            _result.setOrientation(_tmpOrientation);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _result.setMessage(_tmpMessage);
            final String _tmpError;
            _tmpError = _cursor.getString(_cursorIndexOfError);
            _result.setError(_tmpError);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound query stays held for later recomputes until
          // finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once this LiveData source is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns the first row whose current column equals the argument, or null if none does. The SQL
   * has no ORDER BY, so when several rows share the value, SQLite decides which one comes first.
   */
  @Override
  public Trip getCurrentTrip(int current) {
    // Matches on current alone, with no clientId filter, so rows of any client can be returned.
    final String _sql = "SELECT * FROM Trip WHERE current= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument widens to long. A value no row holds yields null below.
    _statement.bindLong(_argIndex, current);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDestinationLat = _cursor.getColumnIndexOrThrow("destinationLat");
      final int _cursorIndexOfDestinationLng = _cursor.getColumnIndexOrThrow("destinationLng");
      final int _cursorIndexOfOriginLng = _cursor.getColumnIndexOrThrow("originLng");
      final int _cursorIndexOfOriginLat = _cursor.getColumnIndexOrThrow("originLat");
      final int _cursorIndexOfTripStatus = _cursor.getColumnIndexOrThrow("tripStatus");
      final int _cursorIndexOfOriginAddress = _cursor.getColumnIndexOrThrow("originAddress");
      final int _cursorIndexOfDestinationAddress = _cursor.getColumnIndexOrThrow("destinationAddress");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
      final int _cursorIndexOfDriver = _cursor.getColumnIndexOrThrow("driver");
      final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
      final int _cursorIndexOfRatingByClient = _cursor.getColumnIndexOrThrow("ratingByClient");
      final int _cursorIndexOfRatingByDriver = _cursor.getColumnIndexOrThrow("ratingByDriver");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfEstimateCost = _cursor.getColumnIndexOrThrow("estimateCost");
      final int _cursorIndexOfCar = _cursor.getColumnIndexOrThrow("car");
      final int _cursorIndexOfCancelled = _cursor.getColumnIndexOrThrow("cancelled");
      final int _cursorIndexOfRejected = _cursor.getColumnIndexOrThrow("rejected");
      final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
      final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("requestDate");
      final int _cursorIndexOfExpired = _cursor.getColumnIndexOrThrow("expired");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfEstimatedDurationArrive = _cursor.getColumnIndexOrThrow("estimatedDurationArrive");
      final int _cursorIndexOfEstimatedDurationMove = _cursor.getColumnIndexOrThrow("estimatedDurationMove");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
      final int _cursorIndexOfObjectCategoryIds = _cursor.getColumnIndexOrThrow("objectCategoryIds");
      final int _cursorIndexOfOtherObjects = _cursor.getColumnIndexOrThrow("otherObjects");
      final int _cursorIndexOfOriginArriveDriverTime = _cursor.getColumnIndexOrThrow("originArriveDriverTime");
      final int _cursorIndexOfOriginArriveClientTime = _cursor.getColumnIndexOrThrow("originArriveClientTime");
      final int _cursorIndexOfOriginLoadedDriverTime = _cursor.getColumnIndexOrThrow("originLoadedDriverTime");
      final int _cursorIndexOfDestArriveDriverTime = _cursor.getColumnIndexOrThrow("destArriveDriverTime");
      final int _cursorIndexOfDestUnloadedDriverTime = _cursor.getColumnIndexOrThrow("destUnloadedDriverTime");
      final int _cursorIndexOfOrientation = _cursor.getColumnIndexOrThrow("orientation");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
      final Trip _result;
      // Only the first row is mapped; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Trip();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final float _tmpDestinationLat;
        _tmpDestinationLat = _cursor.getFloat(_cursorIndexOfDestinationLat);
        _result.setDestinationLat(_tmpDestinationLat);
        final float _tmpDestinationLng;
        _tmpDestinationLng = _cursor.getFloat(_cursorIndexOfDestinationLng);
        _result.setDestinationLng(_tmpDestinationLng);
        final float _tmpOriginLng;
        _tmpOriginLng = _cursor.getFloat(_cursorIndexOfOriginLng);
        _result.setOriginLng(_tmpOriginLng);
        final float _tmpOriginLat;
        _tmpOriginLat = _cursor.getFloat(_cursorIndexOfOriginLat);
        _result.setOriginLat(_tmpOriginLat);
        final String _tmpTripStatus;
        _tmpTripStatus = _cursor.getString(_cursorIndexOfTripStatus);
        _result.setTripStatus(_tmpTripStatus);
        final String _tmpOriginAddress;
        _tmpOriginAddress = _cursor.getString(_cursorIndexOfOriginAddress);
        _result.setOriginAddress(_tmpOriginAddress);
        final String _tmpDestinationAddress;
        _tmpDestinationAddress = _cursor.getString(_cursorIndexOfDestinationAddress);
        _result.setDestinationAddress(_tmpDestinationAddress);
        final int _tmpClientId;
        _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        _result.setClientId(_tmpClientId);
        final Driver _tmpDriver;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDriver);
        // The driver text is decoded with the shared DriverConverter, as in the other full-row
        // queries.
        _tmpDriver = __driverConverter.toDriver(_tmp);
        _result.setDriver(_tmpDriver);
        final Integer _tmpDriverId;
        if (_cursor.isNull(_cursorIndexOfDriverId)) {
          _tmpDriverId = null;
        } else {
          _tmpDriverId = _cursor.getInt(_cursorIndexOfDriverId);
        }
        _result.setDriverId(_tmpDriverId);
        final float _tmpRatingByClient;
        _tmpRatingByClient = _cursor.getFloat(_cursorIndexOfRatingByClient);
        _result.setRatingByClient(_tmpRatingByClient);
        final float _tmpRatingByDriver;
        _tmpRatingByDriver = _cursor.getFloat(_cursorIndexOfRatingByDriver);
        _result.setRatingByDriver(_tmpRatingByDriver);
        final float _tmpCost;
        _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
        _result.setCost(_tmpCost);
        final float _tmpEstimateCost;
        _tmpEstimateCost = _cursor.getFloat(_cursorIndexOfEstimateCost);
        _result.setEstimateCost(_tmpEstimateCost);
        final Car _tmpCar;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCar);
        // Car is rebuilt with CarConverter's toCar, as in the other full-row queries.
        _tmpCar = __carConverter.toCar(_tmp_1);
        _result.setCar(_tmpCar);
        final String _tmpCancelled;
        _tmpCancelled = _cursor.getString(_cursorIndexOfCancelled);
        _result.setCancelled(_tmpCancelled);
        final String _tmpRejected;
        _tmpRejected = _cursor.getString(_cursorIndexOfRejected);
        _result.setRejected(_tmpRejected);
        final int _tmpFinished;
        _tmpFinished = _cursor.getInt(_cursorIndexOfFinished);
        _result.setFinished(_tmpFinished);
        final String _tmpRequestDate;
        _tmpRequestDate = _cursor.getString(_cursorIndexOfRequestDate);
        _result.setRequestDate(_tmpRequestDate);
        final String _tmpExpired;
        _tmpExpired = _cursor.getString(_cursorIndexOfExpired);
        _result.setExpired(_tmpExpired);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpEstimatedDurationArrive;
        _tmpEstimatedDurationArrive = _cursor.getInt(_cursorIndexOfEstimatedDurationArrive);
        _result.setEstimatedDurationArrive(_tmpEstimatedDurationArrive);
        final int _tmpEstimatedDurationMove;
        _tmpEstimatedDurationMove = _cursor.getInt(_cursorIndexOfEstimatedDurationMove);
        _result.setEstimatedDurationMove(_tmpEstimatedDurationMove);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _result.setDistance(_tmpDistance);
        final int _tmpCurrent;
        _tmpCurrent = _cursor.getInt(_cursorIndexOfCurrent);
        _result.setCurrent(_tmpCurrent);
        final ArrayList<Integer> _tmpObjectCategoryIds;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfObjectCategoryIds);
        _tmpObjectCategoryIds = __listIntegerConverter.toInteger(_tmp_2);
        _result.setObjectCategoryIds(_tmpObjectCategoryIds);
        final String _tmpOtherObjects;
        _tmpOtherObjects = _cursor.getString(_cursorIndexOfOtherObjects);
        _result.setOtherObjects(_tmpOtherObjects);
        final String _tmpOriginArriveDriverTime;
        _tmpOriginArriveDriverTime = _cursor.getString(_cursorIndexOfOriginArriveDriverTime);
        _result.setOriginArriveDriverTime(_tmpOriginArriveDriverTime);
        final String _tmpOriginArriveClientTime;
        _tmpOriginArriveClientTime = _cursor.getString(_cursorIndexOfOriginArriveClientTime);
        _result.setOriginArriveClientTime(_tmpOriginArriveClientTime);
        final String _tmpOriginLoadedDriverTime;
        _tmpOriginLoadedDriverTime = _cursor.getString(_cursorIndexOfOriginLoadedDriverTime);
        _result.setOriginLoadedDriverTime(_tmpOriginLoadedDriverTime);
        final String _tmpDestArriveDriverTime;
        _tmpDestArriveDriverTime = _cursor.getString(_cursorIndexOfDestArriveDriverTime);
        _result.setDestArriveDriverTime(_tmpDestArriveDriverTime);
        final String _tmpDestUnloadedDriverTime;
        _tmpDestUnloadedDriverTime = _cursor.getString(_cursorIndexOfDestUnloadedDriverTime);
        _result.setDestUnloadedDriverTime(_tmpDestUnloadedDriverTime);
        final float _tmpOrientation;
        _tmpOrientation = _cursor.getFloat(_cursorIndexOfOrientation);
        _result.setOrientation(_tmpOrientation);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpError;
        _tmpError = _cursor.getString(_cursorIndexOfError);
        _result.setError(_tmpError);
      } else {
        // No row with this current value gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query goes back to the pool right after the cursor closes, since nothing reuses
      // it.
      _statement.release();
    }
  }

  /**
   * Looks up only the id of a row with the given current value. It reads one column instead of
   * mapping a whole Trip.
   */
  @Override
  public Integer getCurrentTripId(int current) {
    // Selects a single column, which is why the reads below use index 0 instead of a name lookup.
    final String _sql = "SELECT id FROM Trip WHERE current= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, current);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      // No matching row gives null. With several matches only the first is used, and the SQL sets
      // no order among them.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // The NULL test keeps a NULL id from reading as 0. For example, a matching row with id 12
        // returns 12.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the duration of a row whose current equals the argument, or null when none matches.
   * For example, a row with current 1 and duration 900 makes getDurationTrip(1) return 900.
   */
  @Override
  public Integer getDurationTrip(int current) {
    // Like getCurrentTripId, this reads one column at index 0 and applies no client filter.
    final String _sql = "SELECT duration FROM Trip WHERE current= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, current);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // Rows written through the adapters always bind a number for duration. For them, a null
        // result therefore means that no row matched.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool on every path, as in the other one-shot queries.
      _statement.release();
    }
  }
}
