/*
 * Stores one location (user id, latitude, longitude) per row in the UserLocation table and reads
 * back the location of the user currently marked as logged in. The constructor builds three
 * statement adapters: insert-or-replace, delete by userId, and update by userId. Each write method
 * runs one adapter call inside a beginTransaction, setTransactionSuccessful, endTransaction block,
 * so a whole list commits together or rolls back. Two readers run the same subquery on
 * User.isLogin = 1. One returns the row right away; the other returns LiveData that re-queries
 * when UserLocation or User changes.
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
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.telverel.client.core.models.UserLocation;

import java.util.ArrayList;
import java.util.Set;

@SuppressWarnings("unchecked")
public class UserLocationDao_Impl implements UserLocationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserLocation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserLocation;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserLocation;

  public UserLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, a row that conflicts on a unique key takes the place of the stored row
    // instead of failing the insert.
    this.__insertionAdapterOfUserLocation = new EntityInsertionAdapter<UserLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserLocation`(`userId`,`latitude`,`longitude`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        // Bind positions follow the column list in the SQL: 1 is userId, 2 is latitude, 3 is
        // longitude.
        stmt.bindLong(1, value.getUserId());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
      }
    };
    // Rows are matched only on userId, so the latitude and longitude of the passed object play no
    // part in deletion.
    this.__deletionAdapterOfUserLocation = new EntityDeletionOrUpdateAdapter<UserLocation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserLocation` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        stmt.bindLong(1, value.getUserId());
      }
    };
    this.__updateAdapterOfUserLocation = new EntityDeletionOrUpdateAdapter<UserLocation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement, and the surrounding
        // transaction is then rolled back.
        return "UPDATE OR ABORT `UserLocation` SET `userId` = ?,`latitude` = ?,`longitude` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        // The WHERE parameter reads the same getUserId as parameter 1, so the key is rewritten to
        // itself and the row is found by the object's current userId.
        stmt.bindLong(4, value.getUserId());
      }
    };
  }

  @Override
  public void insert(UserLocation element) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserLocation.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ArrayList<UserLocation> elements) {
    __db.beginTransaction();
    try {
      // The whole list goes through one transaction, so one failing element undoes every insert in
      // the call.
      __insertionAdapterOfUserLocation.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UserLocation element) {
    __db.beginTransaction();
    try {
      // A userId with no stored row deletes nothing and raises no error; the affected-row count
      // from handle is discarded.
      __deletionAdapterOfUserLocation.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(ArrayList<UserLocation> element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserLocation.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserLocation element) {
    __db.beginTransaction();
    try {
      // Updating a userId that has no row changes nothing and does not insert one.
      __updateAdapterOfUserLocation.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(ArrayList<UserLocation> element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserLocation.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserLocation getLocationUserLoggedIn() {
    // With no user where isLogin = 1, the subquery yields NULL, userId = NULL matches no row, and
    // the method returns null; with several such users, SQLite uses the first id the subquery
    // returns.
    final String _sql = "SELECT * FROM UserLocation WHERE userId = (SELECT id FROM User WHERE isLogin = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name, so a missing column throws before any row is read.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final UserLocation _result;
      // Only the first row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result = new UserLocation(_tmpUserId,_tmpLatitude,_tmpLongitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The statement comes from RoomSQLiteQuery's shared pool, so it is released after the cursor
      // is closed and is not used again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<UserLocation> getUserLocation() {
    final String _sql = "SELECT * FROM UserLocation WHERE userId = (SELECT id FROM User WHERE isLogin = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs when the LiveData becomes active and again after each invalidate(), each time
    // using the same acquired statement.
    return new ComputableLiveData<UserLocation>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected UserLocation compute() {
        // The observer is created on the first compute only. It is held in a field because the
        // tracker keeps only a weak reference to it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("UserLocation","User") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to UserLocation or User, such as a change to a login flag, marks the
              // value stale so compute runs again.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The statement is not released here because later recomputes reuse it.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final UserLocation _result;
          if(_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _result = new UserLocation(_tmpUserId,_tmpLatitude,_tmpLongitude);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is given back only when this object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
