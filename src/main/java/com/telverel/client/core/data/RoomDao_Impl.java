/*
 * Persists Room records and reads them back one at a time, all together, or as a row count. Each
 * record holds an id, a name, an image URL, an image bitmap and a list of goods. Writes go through
 * three adapters built in the constructor, and each write is wrapped in a transaction. The bitmap
 * is stored as a blob through BitmapConverter and the goods list as text through GoodsConverter.
 * Both converters are fields shared by the write adapters and the read methods, so what one side
 * stores is what the other side decodes. getAllRooms and getRoomById repeat the same
 * column-to-field mapping.
 */
package com.telverel.client.core.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.telverel.client.core.models.Good;
import com.telverel.client.core.models.Room;
import com.telverel.client.core.typeConverters.BitmapConverter;
import com.telverel.client.core.typeConverters.GoodsConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RoomDao_Impl implements RoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRoom;

  /**
   * Turns the Bitmap into bytes for the image column on writes, and the stored bytes back into a
   * Bitmap on reads.
   */
  private final BitmapConverter __bitmapConverter = new BitmapConverter();

  /**
   * Turns the goods list into one string for the goods column, and that string back into an
   * ArrayList of Good on reads.
   */
  private final GoodsConverter __goodsConverter = new GoodsConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoom;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoom;

  public RoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoom = new EntityInsertionAdapter<Room>(__db) {
      @Override
      public String createQuery() {
        // There are five parameters in the listed column order. An existing row with the same key
        // is replaced as a whole, including its image and goods.
        return "INSERT OR REPLACE INTO `Room`(`id`,`name`,`imageUrl`,`image`,`goods`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Room value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        // A null byte array from the converter stores NULL; any other result is bound as a blob.
        final byte[] _tmp;
        _tmp = __bitmapConverter.toBytes(value.getImage());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, _tmp);
        }
        final String _tmp_1;
        // The goods column holds one string for the whole list, so changing a single Good means
        // rewriting the Room's row.
        _tmp_1 = __goodsConverter.toString(value.getGoods());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfRoom = new EntityDeletionOrUpdateAdapter<Room>(__db) {
      @Override
      public String createQuery() {
        // Removing a Room needs only its id, and its image and goods go with the row since they
        // are stored in it.
        return "DELETE FROM `Room` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Room value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRoom = new EntityDeletionOrUpdateAdapter<Room>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the passed Room, so the object must carry its full state,
        // not only the fields that changed.
        return "UPDATE OR ABORT `Room` SET `id` = ?,`name` = ?,`imageUrl` = ?,`image` = ?,`goods` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Room value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        final byte[] _tmp;
        _tmp = __bitmapConverter.toBytes(value.getImage());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __goodsConverter.toString(value.getGoods());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        // Parameter 6 is the WHERE id and equals parameter 1, so the key stays the same. OR ABORT
        // turns a constraint clash into an exception, which rolls back the caller's transaction.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void insert(Room element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoom.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ArrayList<Room> elements) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure part-way rolls back the rooms already
      // inserted.
      __insertionAdapterOfRoom.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Room element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfRoom.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(ArrayList<Room> element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfRoom.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Room element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfRoom.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(ArrayList<Room> element) {
    __db.beginTransaction();
    try {
      // Each Room is updated by its id inside one transaction. The total of changed rows that
      // handleMultiple returns is discarded.
      __updateAdapterOfRoom.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Room> getAllRooms() {
    final String _sql = "SELECT * FROM Room";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfGoods = _cursor.getColumnIndexOrThrow("goods");
      // The list is presized to the row count. An empty table gives an empty list.
      final List<Room> _result = new ArrayList<Room>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Room _item;
        _item = new Room();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final Bitmap _tmpImage;
        final byte[] _tmp;
        // getBlob yields null for a NULL image column, and that null is handed straight to
        // toBitmap.
        _tmp = _cursor.getBlob(_cursorIndexOfImage);
        _tmpImage = __bitmapConverter.toBitmap(_tmp);
        _item.setImage(_tmpImage);
        final ArrayList<Good> _tmpGoods;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGoods);
        // Rebuilds the goods list from the single stored string.
        _tmpGoods = __goodsConverter.toGoods(_tmp_1);
        _item.setGoods(_tmpGoods);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Room getRoomById(int id) {
    final String _sql = "SELECT * FROM Room WHERE id = ?";
    // There is one argument slot, filled on the next line with the requested id. Index 1 is the
    // first placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfGoods = _cursor.getColumnIndexOrThrow("goods");
      final Room _result;
      // Only the first row is read. With no match the method returns null, so callers must check
      // for it.
      if(_cursor.moveToFirst()) {
        _result = new Room();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _result.setImageUrl(_tmpImageUrl);
        final Bitmap _tmpImage;
        final byte[] _tmp;
        _tmp = _cursor.getBlob(_cursorIndexOfImage);
        _tmpImage = __bitmapConverter.toBitmap(_tmp);
        _result.setImage(_tmpImage);
        final ArrayList<Good> _tmpGoods;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGoods);
        _tmpGoods = __goodsConverter.toGoods(_tmp_1);
        _result.setGoods(_tmpGoods);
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
  public long getRoomsCount() {
    // COUNT(*) returns exactly one row even for an empty table, so the 0 fallback below is reached
    // only if the cursor holds no row at all.
    final String _sql = "SELECT COUNT(*) FROM Room";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 of that single row is the count.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
