/*
 * Stores City objects, each with an id and a name, in the City table and lists them back. The
 * constructor sets up an insert-or-replace adapter, a delete-by-id adapter and an update-by-id
 * adapter. Each write method runs one adapter call inside its own transaction. getAllCities maps
 * each row of a full-table select into a new City.
 */
package com.telverel.client.core.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.telverel.client.core.models.City;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CitiesDao_Impl implements CitiesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCity;

  public CitiesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCity = new EntityInsertionAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // There are two parameters, id and then name. A City whose key matches an existing row
        // replaces that row.
        return "INSERT OR REPLACE INTO `City`(`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        stmt.bindLong(1, value.getId());
        // A null name is stored as SQL NULL rather than being passed to bindString, which rejects
        // null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfCity = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `City` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCity = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // Parameter 3 binds the same id to the WHERE clause, so the row keeps its key. A City with
        // no matching row updates nothing.
        return "UPDATE OR ABORT `City` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(City element) {
    // If the insert throws, setTransactionSuccessful never runs, and endTransaction in the finally
    // block discards the change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCity.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ArrayList<City> elements) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole list: either every City is written, or none is if an
      // exception occurs part-way.
      __insertionAdapterOfCity.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(City element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCity.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(ArrayList<City> element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCity.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(City element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCity.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(ArrayList<City> element) {
    __db.beginTransaction();
    try {
      // Each City is matched by its own id. Elements with no stored row change nothing and do not
      // fail the batch.
      __updateAdapterOfCity.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<City> getAllCities() {
    // Lowercase city still names the City table, because SQLite matches table names without regard
    // to case.
    final String _sql = "SELECT * FROM city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The list's capacity comes from the row count. With no rows the loop never runs and an
      // empty list is returned, not null.
      final List<City> _result = new ArrayList<City>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final City _item;
        _item = new City();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs whether or not mapping succeeded, closing the cursor and handing the pooled
      // statement back.
      _cursor.close();
      _statement.release();
    }
  }
}
