/*
 * Stores images tied to trips and looks them up all at once, by id, or by tripId. Each row in the
 * TripImage table holds an id, a tripId and the image as a blob. The constructor prepares an
 * insert adapter that can leave the id to the database, plus delete-by-id and update-by-id
 * adapters. Each write method runs one adapter call inside its own transaction. BitmapConverter is
 * shared by the writes, which turn the Bitmap into bytes, and by the reads, which turn the bytes
 * back. The three read methods share the same mapping from columns to a new TripImage.
 */
package com.telverel.client.core.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.telverel.client.core.models.TripImage;
import com.telverel.client.core.typeConverters.BitmapConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TripImageDao_Impl implements TripImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTripImage;

  /**
   * One converter serves both directions, so the bytes written by insert and update are the bytes
   * the queries decode.
   */
  private final BitmapConverter __bitmapConverter = new BitmapConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTripImage;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTripImage;

  public TripImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripImage = new EntityInsertionAdapter<TripImage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database can assign the key. Binding id 0
        // sends NULL, while binding id 7 writes row 7 and replaces any existing row 7.
        return "INSERT OR REPLACE INTO `TripImage`(`id`,`tripId`,`image`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripImage value) {
        // This id feeds the nullif above. The key chosen by the database is not written back into
        // value, so after insert the object still holds whatever id it had.
        stmt.bindLong(1, value.getId());
        // tripId is a plain number, so unlike the image it has no null branch.
        stmt.bindLong(2, value.getTripId());
        final byte[] _tmp;
        _tmp = __bitmapConverter.toBytes(value.getImage());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfTripImage = new EntityDeletionOrUpdateAdapter<TripImage>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row; the tripId and image of the passed object are ignored.
        return "DELETE FROM `TripImage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripImage value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTripImage = new EntityDeletionOrUpdateAdapter<TripImage>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation throws, so the surrounding transaction is not
        // marked successful and rolls back.
        return "UPDATE OR ABORT `TripImage` SET `id` = ?,`tripId` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripImage value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTripId());
        final byte[] _tmp;
        _tmp = __bitmapConverter.toBytes(value.getImage());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp);
        }
        // Parameter 4 repeats the id for the WHERE clause, which keeps the key unchanged.
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void insert(TripImage element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTripImage.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ArrayList<TripImage> elements) {
    __db.beginTransaction();
    try {
      // All images in the list are written in one transaction, so a failure leaves none of them
      // stored.
      __insertionAdapterOfTripImage.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TripImage element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTripImage.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(ArrayList<TripImage> element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTripImage.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TripImage element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTripImage.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(ArrayList<TripImage> element) {
    __db.beginTransaction();
    try {
      // Each element is matched by its own id. Elements with no stored row change nothing, and the
      // batch still commits.
      __updateAdapterOfTripImage.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TripImage> getAllImages() {
    final String _sql = "SELECT * FROM TripImage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTripId = _cursor.getColumnIndexOrThrow("tripId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      // The list is sized to the row count before reading, and each row becomes a new TripImage
      // with a decoded bitmap.
      final List<TripImage> _result = new ArrayList<TripImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TripImage _item;
        _item = new TripImage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTripId;
        _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
        _item.setTripId(_tmpTripId);
        final Bitmap _tmpImage;
        final byte[] _tmp;
        // For a NULL image column getBlob yields null, and that null is what toBitmap receives.
        _tmp = _cursor.getBlob(_cursorIndexOfImage);
        _tmpImage = __bitmapConverter.toBitmap(_tmp);
        _item.setImage(_tmpImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TripImage getTripImageWithId(int id) {
    final String _sql = "SELECT * FROM TripImage WHERE id= ?";
    // The one placeholder is filled with the image id at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTripId = _cursor.getColumnIndexOrThrow("tripId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final TripImage _result;
      // At most one TripImage is built; no matching row gives null.
      if(_cursor.moveToFirst()) {
        _result = new TripImage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpTripId;
        _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
        _result.setTripId(_tmpTripId);
        final Bitmap _tmpImage;
        final byte[] _tmp;
        _tmp = _cursor.getBlob(_cursorIndexOfImage);
        _tmpImage = __bitmapConverter.toBitmap(_tmp);
        _result.setImage(_tmpImage);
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
  public TripImage getTripImageWithTripId(int tripId) {
    // Several rows may share a tripId. With no ORDER BY, SQLite decides which one comes first.
    final String _sql = "SELECT * FROM TripImage WHERE tripId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tripId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTripId = _cursor.getColumnIndexOrThrow("tripId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final TripImage _result;
      // Only that first row is mapped, and null is returned when the trip has no stored image.
      if(_cursor.moveToFirst()) {
        _result = new TripImage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpTripId;
        _tmpTripId = _cursor.getInt(_cursorIndexOfTripId);
        _result.setTripId(_tmpTripId);
        final Bitmap _tmpImage;
        final byte[] _tmp;
        _tmp = _cursor.getBlob(_cursorIndexOfImage);
        _tmpImage = __bitmapConverter.toBitmap(_tmp);
        _result.setImage(_tmpImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every path, including when the
      // converter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
