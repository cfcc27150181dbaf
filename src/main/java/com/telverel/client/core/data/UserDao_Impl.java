/*
 * Maps User objects to rows of the User table through the Room persistence library, and runs the
 * fixed queries that the UserDao interface declares. Whole rows are written by three entity
 * adapters: insert-or-replace, delete by id, and update by id. Seven shared statements change
 * single columns: six touch only rows with isLogin = 1, and one clears that flag on every row.
 * Each write runs in its own transaction. Reads turn cursor rows back into User objects column by
 * column, and getUserLogin wraps the logged-in query in a LiveData that recomputes when the table
 * changes. The isLogin flag is the shared state that most methods key on; it is set only by
 * writing a whole User and cleared by logOutAllUsers.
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

import com.telverel.client.core.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter and statement fields below are declared with raw types, so calling them with User
 * values produces unchecked warnings; this annotation suppresses those warnings for the whole
 * class. Every field is final and assigned once in the constructor, so one instance can serve the
 * whole app as long as the database object outlives it.
 */
@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  /**
   * Every adapter, shared statement and query in this class is compiled against this database. Its
   * beginTransaction, setTransactionSuccessful and endTransaction calls bracket each write, and
   * its invalidation tracker drives the LiveData returned by getUserLogin.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert-or-replace statement and knows how to bind all 29 columns of a User. Both
   * insert and insertAll use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  /**
   * Binds only the id, so a delete matches a row by id alone; the other fields of the passed User
   * are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;

  /**
   * Rewrites every column of the row whose id matches the passed User. Both update and updateAll
   * use it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  /**
   * Each of these shared statements wraps one compiled SQL string that is reused between calls. A
   * method must acquire it before binding and release it afterwards, so that the next caller gets
   * a statement in a usable state.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateKey;

  private final SharedSQLiteStatement __preparedStmtOfUpdateToken;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePaymentCheckOutId;

  /**
   * Unlike its neighbours, this statement has no bind parameter and no WHERE clause, so it runs
   * against every row in the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfLogOutAllUsers;

  private final SharedSQLiteStatement __preparedStmtOfSetMailForLoggedOne;

  private final SharedSQLiteStatement __preparedStmtOfSetPhoneForLoggedOne;

  /**
   * Has five placeholders, filled in the order of its SET clause: payment id, card type, final
   * digits, expiration month, expiration year.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePayment;

  /**
   * Builds all adapters and shared statements up front as anonymous subclasses. The SQL of each
   * one is only produced by createQuery, which is called when the statement is first needed, not
   * here, so construction does no database work.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the fields of a User to the 29 placeholders of the INSERT, in the exact order the
    // column list names them.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that clashes with an existing row on a uniqueness
        // constraint makes SQLite delete the old row and write this one, instead of failing.
        // Inserting a User whose id already exists therefore overwrites the stored copy.
        // Placeholder n here must stay paired with bind index n below; adding a column means
        // extending both.
        return "INSERT OR REPLACE INTO `User`(`id`,`email`,`name`,`phone`,`authMethod`,`key`,`phoneVerified`,`mailVerified`,`deviceToken`,`city`,`avgRating`,`activated`,`disabled`,`peachPaymentID`,`paymentError`,`userType`,`authToken`,`cardHolder`,`cardType`,`cardExpirationMonth`,`cardExpirationYear`,`cardFinalDigits`,`isLogin`,`photo`,`currentTripId`,`paymentCheckoutId`,`status`,`message`,`error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The id goes to placeholder 1 without a null check, unlike the string columns that
        // follow.
        stmt.bindLong(1, value.getId());
        // Each String field is checked for null and bound as SQL NULL in that case, because the
        // statement is given an explicit NULL rather than a null string. The same pattern repeats
        // for every text column below.
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        // Integer fields such as authMethod are widened and bound as SQLite integers; the readers
        // below turn them back into int with getInt.
        stmt.bindLong(5, value.getAuthMethod());
        if (value.getKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKey());
        }
        stmt.bindLong(7, value.getPhoneVerified());
        stmt.bindLong(8, value.getMailVerified());
        if (value.getDeviceToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceToken());
        }
        if (value.getCity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCity());
        }
        // avgRating is bound as a double. The readers below fetch it back with getFloat, so what
        // comes back is the float closest to the stored value.
        stmt.bindDouble(11, value.getAvgRating());
        stmt.bindLong(12, value.getActivated());
        stmt.bindLong(13, value.getDisabled());
        if (value.getPeachPaymentID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPeachPaymentID());
        }
        stmt.bindLong(15, value.getPaymentError());
        stmt.bindLong(16, value.getUserType());
        if (value.getAuthToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAuthToken());
        }
        if (value.getCardHolder() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCardHolder());
        }
        if (value.getCardType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCardType());
        }
        if (value.getCardExpirationMonth() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCardExpirationMonth());
        }
        if (value.getCardExpirationYear() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCardExpirationYear());
        }
        if (value.getCardFinalDigits() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCardFinalDigits());
        }
        // SQLite has no boolean type, so isLogin is stored as 1 for true and 0 for false. Every
        // query in this class that filters on isLogin = 1 depends on this encoding: a logged-in
        // user is stored as 1 and is matched by those queries.
        final int _tmp;
        _tmp = value.isLogin() ? 1 : 0;
        stmt.bindLong(23, _tmp);
        if (value.getPhoto() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPhoto());
        }
        if (value.getCurrentTripId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCurrentTripId());
        }
        if (value.getPaymentCheckoutId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPaymentCheckoutId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getStatus());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMessage());
        }
        if (value.getError() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getError());
        }
      }
    };
    // Deletes by primary key alone; passing a User whose id matches no row changes nothing and
    // raises no error.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `User` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Binds the same 29 column values as the insert adapter, plus the id a second time for the
    // WHERE clause.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and undo its changes instead of
        // replacing rows. There are 30 placeholders: 29 for the SET list, with the id among them,
        // and a last one for the WHERE clause.
        return "UPDATE OR ABORT `User` SET `id` = ?,`email` = ?,`name` = ?,`phone` = ?,`authMethod` = ?,`key` = ?,`phoneVerified` = ?,`mailVerified` = ?,`deviceToken` = ?,`city` = ?,`avgRating` = ?,`activated` = ?,`disabled` = ?,`peachPaymentID` = ?,`paymentError` = ?,`userType` = ?,`authToken` = ?,`cardHolder` = ?,`cardType` = ?,`cardExpirationMonth` = ?,`cardExpirationYear` = ?,`cardFinalDigits` = ?,`isLogin` = ?,`photo` = ?,`currentTripId` = ?,`paymentCheckoutId` = ?,`status` = ?,`message` = ?,`error` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        stmt.bindLong(5, value.getAuthMethod());
        if (value.getKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKey());
        }
        stmt.bindLong(7, value.getPhoneVerified());
        stmt.bindLong(8, value.getMailVerified());
        if (value.getDeviceToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceToken());
        }
        if (value.getCity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCity());
        }
        stmt.bindDouble(11, value.getAvgRating());
        stmt.bindLong(12, value.getActivated());
        stmt.bindLong(13, value.getDisabled());
        if (value.getPeachPaymentID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPeachPaymentID());
        }
        stmt.bindLong(15, value.getPaymentError());
        stmt.bindLong(16, value.getUserType());
        if (value.getAuthToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAuthToken());
        }
        if (value.getCardHolder() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCardHolder());
        }
        if (value.getCardType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCardType());
        }
        if (value.getCardExpirationMonth() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCardExpirationMonth());
        }
        if (value.getCardExpirationYear() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCardExpirationYear());
        }
        if (value.getCardFinalDigits() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCardFinalDigits());
        }
        final int _tmp;
        _tmp = value.isLogin() ? 1 : 0;
        stmt.bindLong(23, _tmp);
        if (value.getPhoto() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPhoto());
        }
        if (value.getCurrentTripId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCurrentTripId());
        }
        if (value.getPaymentCheckoutId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPaymentCheckoutId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getStatus());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMessage());
        }
        if (value.getError() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getError());
        }
        // Placeholder 30 is the WHERE id. Since placeholder 1 is bound from the same getId call,
        // the row keeps its id. A User whose id is not in the table updates zero rows.
        stmt.bindLong(30, value.getId());
      }
    };
    // Replaces the key column only on rows flagged as logged in. If no row has isLogin = 1 nothing
    // changes; if several do, all of them get the same key.
    this.__preparedStmtOfUpdateKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE User SET `key` = ? WHERE isLogin = 1";
        return _query;
      }
    };
    // Sets authToken on every row whose isLogin is 1, with the same zero-row and many-row
    // behaviour as the key statement above.
    this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE User SET authToken = ? WHERE isLogin = 1";
        return _query;
      }
    };
    // Sets paymentCheckoutId on rows with isLogin = 1 and leaves every other column alone.
    this.__preparedStmtOfUpdatePaymentCheckOutId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE User SET paymentCheckoutId = ? WHERE isLogin = 1";
        return _query;
      }
    };
    // Clears the logged-in flag on every row, whether or not it was set. After this, every query
    // in this class that filters on isLogin = 1 finds nothing until a User with isLogin true is
    // inserted or updated.
    this.__preparedStmtOfLogOutAllUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE User SET isLogin = 0";
        return _query;
      }
    };
    // Sets mailVerified to 0 or 1 on the logged-in rows. The boolean argument is converted to that
    // number in setMailForLoggedOne.
    this.__preparedStmtOfSetMailForLoggedOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE User SET mailVerified = ? WHERE isLogin = 1";
        return _query;
      }
    };
    // Sets phoneVerified to 0 or 1 on the logged-in rows, with the same conversion as the mail
    // statement.
    this.__preparedStmtOfSetPhoneForLoggedOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE User SET phoneVerified = ? WHERE isLogin = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePayment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The line breaks and leading spaces inside the string are only whitespace to SQLite; they
        // do not change the statement. It writes five payment and card columns on the logged-in
        // rows in one update.
        final String _query = "UPDATE User SET peachPaymentID = ?, cardType = ?,\n"
                + "            cardFinalDigits = ?, cardExpirationMonth = ?,\n"
                + "            cardExpirationYear = ? WHERE isLogin = 1";
        return _query;
      }
    };
  }

  /**
   * Runs the insert inside a transaction. If the adapter throws, setTransactionSuccessful is
   * skipped, and endTransaction in the finally block rolls the insert back instead of committing
   * it.
   */
  @Override
  public void insert(User element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All users are written in one transaction. A failure on any element rolls back the ones already
   * written, so the table holds either all of them or none.
   */
  @Override
  public void insertAll(ArrayList<User> elements) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching the passed User's id. The transaction pattern is the same as in
   * insert, so an exception leaves the table unchanged.
   */
  @Override
  public void delete(User element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed user by id inside a single transaction; an empty list commits without
   * changing anything.
   */
  @Override
  public void deleteAll(ArrayList<User> element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has this User's id with all of its current field values.
   */
  @Override
  public void update(User element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies a full-row update for every listed user in one transaction. Users whose id is not in
   * the table are skipped, because their WHERE clause matches nothing.
   */
  @Override
  public void updateAll(ArrayList<User> element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handleMultiple(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Acquires the shared statement before opening the transaction and releases it in the finally
   * block after endTransaction. That way it goes back for reuse whether the update commits or
   * throws; skipping the release would leave the shared statement unavailable to the next caller.
   */
  @Override
  public void updateKey(String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKey.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null key is written as SQL NULL, which clears the column instead of failing.
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      // The count of changed rows is discarded here, so a caller cannot tell whether any user was
      // logged in when the key was written.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateKey.release(_stmt);
    }
  }

  /**
   * Writes the auth token onto the logged-in rows, following the same acquire, bind, execute and
   * release steps as updateKey. A null token clears the column.
   */
  @Override
  public void updateToken(String token) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (token == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, token);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateToken.release(_stmt);
    }
  }

  /**
   * Stores a payment checkout id on the logged-in rows; passing null clears it. The changed-row
   * count is not returned.
   */
  @Override
  public void updatePaymentCheckOutId(String paymentCheckoutId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePaymentCheckOutId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (paymentCheckoutId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, paymentCheckoutId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePaymentCheckOutId.release(_stmt);
    }
  }

  /**
   * Returns the number of rows the update touched. Because the statement has no WHERE clause, that
   * is the size of the table: with three stored users, one logged in, the result is 3, not 1.
   */
  @Override
  public int logOutAllUsers() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfLogOutAllUsers.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block. Since setTransactionSuccessful has
      // already run, endTransaction commits, and the statement is then released.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfLogOutAllUsers.release(_stmt);
    }
  }

  /**
   * Returns how many rows were updated, which is the number of rows with isLogin = 1. For example,
   * a result of 0 means no user was logged in and nothing was written.
   */
  @Override
  public int setMailForLoggedOne(boolean value) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMailForLoggedOne.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Converts the boolean to the same 0/1 encoding used for other flag columns. For example,
      // true is stored as 1.
      _tmp = value ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetMailForLoggedOne.release(_stmt);
    }
  }

  /**
   * Works like setMailForLoggedOne but writes phoneVerified, and likewise returns the count of
   * logged-in rows it changed.
   */
  @Override
  public int setPhoneForLoggedOne(boolean value) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPhoneForLoggedOne.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = value ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPhoneForLoggedOne.release(_stmt);
    }
  }

  /**
   * The first argument is written to the peachPaymentID column. Each argument is bound by
   * position, so the order of the parameters must match the order of the SET clause. Any null
   * argument clears its column.
   */
  @Override
  public void updatePayment(String registrationId, String cardType, String cardFinalDigits,
      String cardExpirationMonth, String cardExpirationYear) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePayment.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (registrationId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, registrationId);
      }
      // The index is set explicitly before each bind, so each argument goes to the placeholder of
      // its column: 2 for cardType, 3 for cardFinalDigits, 4 for month, 5 for year.
      _argIndex = 2;
      if (cardType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, cardType);
      }
      _argIndex = 3;
      if (cardFinalDigits == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, cardFinalDigits);
      }
      _argIndex = 4;
      if (cardExpirationMonth == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, cardExpirationMonth);
      }
      _argIndex = 5;
      if (cardExpirationYear == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, cardExpirationYear);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePayment.release(_stmt);
    }
  }

  /**
   * Reads every stored user inside a transaction, so the rows come from one consistent snapshot
   * even if another thread writes meanwhile. The transaction is marked successful only after the
   * last row has been copied.
   */
  @Override
  public List<User> getAllUsers() {
    final String _sql = "SELECT * FROM User";
    // The SELECT has no placeholders, so the query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Each column index is looked up by name once, before the loop, and reused for every row.
        // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks that column,
        // which stops the read before any row is built.
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
        final int _cursorIndexOfAuthMethod = _cursor.getColumnIndexOrThrow("authMethod");
        final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
        final int _cursorIndexOfPhoneVerified = _cursor.getColumnIndexOrThrow("phoneVerified");
        final int _cursorIndexOfMailVerified = _cursor.getColumnIndexOrThrow("mailVerified");
        final int _cursorIndexOfDeviceToken = _cursor.getColumnIndexOrThrow("deviceToken");
        final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
        final int _cursorIndexOfAvgRating = _cursor.getColumnIndexOrThrow("avgRating");
        final int _cursorIndexOfActivated = _cursor.getColumnIndexOrThrow("activated");
        final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
        final int _cursorIndexOfPeachPaymentID = _cursor.getColumnIndexOrThrow("peachPaymentID");
        final int _cursorIndexOfPaymentError = _cursor.getColumnIndexOrThrow("paymentError");
        final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
        final int _cursorIndexOfAuthToken = _cursor.getColumnIndexOrThrow("authToken");
        final int _cursorIndexOfCardHolder = _cursor.getColumnIndexOrThrow("cardHolder");
        final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("cardType");
        final int _cursorIndexOfCardExpirationMonth = _cursor.getColumnIndexOrThrow("cardExpirationMonth");
        final int _cursorIndexOfCardExpirationYear = _cursor.getColumnIndexOrThrow("cardExpirationYear");
        final int _cursorIndexOfCardFinalDigits = _cursor.getColumnIndexOrThrow("cardFinalDigits");
        final int _cursorIndexOfIsLogin = _cursor.getColumnIndexOrThrow("isLogin");
        final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
        final int _cursorIndexOfCurrentTripId = _cursor.getColumnIndexOrThrow("currentTripId");
        final int _cursorIndexOfPaymentCheckoutId = _cursor.getColumnIndexOrThrow("paymentCheckoutId");
        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
        final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
        final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
        // The list is sized to the row count. An empty table yields an empty list, never null.
        final List<User> _result = new ArrayList<User>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final User _item;
          // A fresh User is built per row and filled through its setters, so every field of the
          // returned object comes from that row.
          _item = new User();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpEmail;
          // getString returns null for a NULL column, so string fields that were bound as NULL
          // come back as null.
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          _item.setEmail(_tmpEmail);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _item.setName(_tmpName);
          final String _tmpPhone;
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
          _item.setPhone(_tmpPhone);
          final int _tmpAuthMethod;
          _tmpAuthMethod = _cursor.getInt(_cursorIndexOfAuthMethod);
          _item.setAuthMethod(_tmpAuthMethod);
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
          _item.setKey(_tmpKey);
          final int _tmpPhoneVerified;
          _tmpPhoneVerified = _cursor.getInt(_cursorIndexOfPhoneVerified);
          _item.setPhoneVerified(_tmpPhoneVerified);
          final int _tmpMailVerified;
          _tmpMailVerified = _cursor.getInt(_cursorIndexOfMailVerified);
          _item.setMailVerified(_tmpMailVerified);
          final String _tmpDeviceToken;
          _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken);
          _item.setDeviceToken(_tmpDeviceToken);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          _item.setCity(_tmpCity);
          final float _tmpAvgRating;
          // A value stored through bindDouble comes back here at float precision.
          _tmpAvgRating = _cursor.getFloat(_cursorIndexOfAvgRating);
          _item.setAvgRating(_tmpAvgRating);
          final int _tmpActivated;
          _tmpActivated = _cursor.getInt(_cursorIndexOfActivated);
          _item.setActivated(_tmpActivated);
          final int _tmpDisabled;
          _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
          _item.setDisabled(_tmpDisabled);
          final String _tmpPeachPaymentID;
          _tmpPeachPaymentID = _cursor.getString(_cursorIndexOfPeachPaymentID);
          _item.setPeachPaymentID(_tmpPeachPaymentID);
          final int _tmpPaymentError;
          _tmpPaymentError = _cursor.getInt(_cursorIndexOfPaymentError);
          _item.setPaymentError(_tmpPaymentError);
          final int _tmpUserType;
          _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
          _item.setUserType(_tmpUserType);
          final String _tmpAuthToken;
          _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
          _item.setAuthToken(_tmpAuthToken);
          final String _tmpCardHolder;
          _tmpCardHolder = _cursor.getString(_cursorIndexOfCardHolder);
          _item.setCardHolder(_tmpCardHolder);
          final String _tmpCardType;
          _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
          _item.setCardType(_tmpCardType);
          final String _tmpCardExpirationMonth;
          _tmpCardExpirationMonth = _cursor.getString(_cursorIndexOfCardExpirationMonth);
          _item.setCardExpirationMonth(_tmpCardExpirationMonth);
          final String _tmpCardExpirationYear;
          _tmpCardExpirationYear = _cursor.getString(_cursorIndexOfCardExpirationYear);
          _item.setCardExpirationYear(_tmpCardExpirationYear);
          final String _tmpCardFinalDigits;
          _tmpCardFinalDigits = _cursor.getString(_cursorIndexOfCardFinalDigits);
          _item.setCardFinalDigits(_tmpCardFinalDigits);
          final boolean _tmpIsLogin;
          final int _tmp;
          // Any nonzero stored value counts as logged in: 1 gives true and 0 gives false.
          _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
          _tmpIsLogin = _tmp != 0;
          _item.setLogin(_tmpIsLogin);
          final String _tmpPhoto;
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
          _item.setPhoto(_tmpPhoto);
          final String _tmpCurrentTripId;
          _tmpCurrentTripId = _cursor.getString(_cursorIndexOfCurrentTripId);
          _item.setCurrentTripId(_tmpCurrentTripId);
          final String _tmpPaymentCheckoutId;
          _tmpPaymentCheckoutId = _cursor.getString(_cursorIndexOfPaymentCheckoutId);
          _item.setPaymentCheckoutId(_tmpPaymentCheckoutId);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _item.setStatus(_tmpStatus);
          final String _tmpMessage;
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
          _item.setMessage(_tmpMessage);
          final String _tmpError;
          _tmpError = _cursor.getString(_cursorIndexOfError);
          _item.setError(_tmpError);
          // The finished User is added only after all 29 columns have been copied, so the list
          // never holds a partly filled object.
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and query are closed in this inner finally, so they are freed before the
        // outer finally ends the transaction, even if reading a row throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads outside any transaction and builds at most one User. It returns null when no row has the
   * given id.
   */
  @Override
  public User getUserById(int userId) {
    final String _sql = "SELECT * FROM User WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to a long for binding; placeholder 1 is the single question mark in
    // the WHERE clause.
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfAuthMethod = _cursor.getColumnIndexOrThrow("authMethod");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfPhoneVerified = _cursor.getColumnIndexOrThrow("phoneVerified");
      final int _cursorIndexOfMailVerified = _cursor.getColumnIndexOrThrow("mailVerified");
      final int _cursorIndexOfDeviceToken = _cursor.getColumnIndexOrThrow("deviceToken");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfAvgRating = _cursor.getColumnIndexOrThrow("avgRating");
      final int _cursorIndexOfActivated = _cursor.getColumnIndexOrThrow("activated");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfPeachPaymentID = _cursor.getColumnIndexOrThrow("peachPaymentID");
      final int _cursorIndexOfPaymentError = _cursor.getColumnIndexOrThrow("paymentError");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
      final int _cursorIndexOfAuthToken = _cursor.getColumnIndexOrThrow("authToken");
      final int _cursorIndexOfCardHolder = _cursor.getColumnIndexOrThrow("cardHolder");
      final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("cardType");
      final int _cursorIndexOfCardExpirationMonth = _cursor.getColumnIndexOrThrow("cardExpirationMonth");
      final int _cursorIndexOfCardExpirationYear = _cursor.getColumnIndexOrThrow("cardExpirationYear");
      final int _cursorIndexOfCardFinalDigits = _cursor.getColumnIndexOrThrow("cardFinalDigits");
      final int _cursorIndexOfIsLogin = _cursor.getColumnIndexOrThrow("isLogin");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
      final int _cursorIndexOfCurrentTripId = _cursor.getColumnIndexOrThrow("currentTripId");
      final int _cursorIndexOfPaymentCheckoutId = _cursor.getColumnIndexOrThrow("paymentCheckoutId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
      final User _result;
      // Only the first row is read. Since the query filters on id, there is normally at most one
      // row; any further rows would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final int _tmpAuthMethod;
        _tmpAuthMethod = _cursor.getInt(_cursorIndexOfAuthMethod);
        _result.setAuthMethod(_tmpAuthMethod);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmpKey);
        final int _tmpPhoneVerified;
        _tmpPhoneVerified = _cursor.getInt(_cursorIndexOfPhoneVerified);
        _result.setPhoneVerified(_tmpPhoneVerified);
        final int _tmpMailVerified;
        _tmpMailVerified = _cursor.getInt(_cursorIndexOfMailVerified);
        _result.setMailVerified(_tmpMailVerified);
        final String _tmpDeviceToken;
        _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken);
        _result.setDeviceToken(_tmpDeviceToken);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final float _tmpAvgRating;
        _tmpAvgRating = _cursor.getFloat(_cursorIndexOfAvgRating);
        _result.setAvgRating(_tmpAvgRating);
        final int _tmpActivated;
        _tmpActivated = _cursor.getInt(_cursorIndexOfActivated);
        _result.setActivated(_tmpActivated);
        final int _tmpDisabled;
        _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
        _result.setDisabled(_tmpDisabled);
        final String _tmpPeachPaymentID;
        _tmpPeachPaymentID = _cursor.getString(_cursorIndexOfPeachPaymentID);
        _result.setPeachPaymentID(_tmpPeachPaymentID);
        final int _tmpPaymentError;
        _tmpPaymentError = _cursor.getInt(_cursorIndexOfPaymentError);
        _result.setPaymentError(_tmpPaymentError);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _result.setUserType(_tmpUserType);
        final String _tmpAuthToken;
        _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        _result.setAuthToken(_tmpAuthToken);
        final String _tmpCardHolder;
        _tmpCardHolder = _cursor.getString(_cursorIndexOfCardHolder);
        _result.setCardHolder(_tmpCardHolder);
        final String _tmpCardType;
        _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
        _result.setCardType(_tmpCardType);
        final String _tmpCardExpirationMonth;
        _tmpCardExpirationMonth = _cursor.getString(_cursorIndexOfCardExpirationMonth);
        _result.setCardExpirationMonth(_tmpCardExpirationMonth);
        final String _tmpCardExpirationYear;
        _tmpCardExpirationYear = _cursor.getString(_cursorIndexOfCardExpirationYear);
        _result.setCardExpirationYear(_tmpCardExpirationYear);
        final String _tmpCardFinalDigits;
        _tmpCardFinalDigits = _cursor.getString(_cursorIndexOfCardFinalDigits);
        _result.setCardFinalDigits(_tmpCardFinalDigits);
        final boolean _tmpIsLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        _tmpIsLogin = _tmp != 0;
        _result.setLogin(_tmpIsLogin);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _result.setPhoto(_tmpPhoto);
        final String _tmpCurrentTripId;
        _tmpCurrentTripId = _cursor.getString(_cursorIndexOfCurrentTripId);
        _result.setCurrentTripId(_tmpCurrentTripId);
        final String _tmpPaymentCheckoutId;
        _tmpPaymentCheckoutId = _cursor.getString(_cursorIndexOfPaymentCheckoutId);
        _result.setPaymentCheckoutId(_tmpPaymentCheckoutId);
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
        // null means no row matched; callers must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query object for reuse by later reads, which is why it happens in
      // finally after the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Returns how many rows are flagged as logged in, not a boolean. For example, two flagged rows
   * give 2, and an empty table gives 0.
   */
  @Override
  public long isLoggedIn() {
    final String _sql = "SELECT COUNT(*) FROM User WHERE isLogin = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // COUNT(*) always produces exactly one row, so the first branch is the one taken. The else
      // branch only supplies 0 if the cursor comes back empty anyway.
      if(_cursor.moveToFirst()) {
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

  /**
   * Returns a LiveData that reruns the logged-in query on a background compute each time the User
   * table is reported as changed, and delivers the first matching row or null to its observers.
   */
  @Override
  public LiveData<User> getUserLogin() {
    final String _sql = "SELECT * FROM User WHERE isLogin = 1";
    // This query is acquired once and shared by every compute of the returned LiveData. It is
    // released only in finalize, not after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<User>() {
      // Created on the first compute and kept for the life of the LiveData, so later computes
      // reuse it instead of registering again.
      private InvalidationTracker.Observer _observer;

      @Override
      protected User compute() {
        // The null check makes sure the observer is registered only once, even though compute runs
        // again after every change to the table.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("User") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate schedules a new compute, which reruns the query and posts the fresh
              // User, or null, to observers.
              invalidate();
            }
          };
          // The tracker holds this observer only weakly, so registering it does not keep the
          // LiveData alive once nothing else refers to it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The query runs on every compute, so each emitted value reflects the table as it was when
        // that compute ran.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfAuthMethod = _cursor.getColumnIndexOrThrow("authMethod");
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfPhoneVerified = _cursor.getColumnIndexOrThrow("phoneVerified");
          final int _cursorIndexOfMailVerified = _cursor.getColumnIndexOrThrow("mailVerified");
          final int _cursorIndexOfDeviceToken = _cursor.getColumnIndexOrThrow("deviceToken");
          final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
          final int _cursorIndexOfAvgRating = _cursor.getColumnIndexOrThrow("avgRating");
          final int _cursorIndexOfActivated = _cursor.getColumnIndexOrThrow("activated");
          final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
          final int _cursorIndexOfPeachPaymentID = _cursor.getColumnIndexOrThrow("peachPaymentID");
          final int _cursorIndexOfPaymentError = _cursor.getColumnIndexOrThrow("paymentError");
          final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
          final int _cursorIndexOfAuthToken = _cursor.getColumnIndexOrThrow("authToken");
          final int _cursorIndexOfCardHolder = _cursor.getColumnIndexOrThrow("cardHolder");
          final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("cardType");
          final int _cursorIndexOfCardExpirationMonth = _cursor.getColumnIndexOrThrow("cardExpirationMonth");
          final int _cursorIndexOfCardExpirationYear = _cursor.getColumnIndexOrThrow("cardExpirationYear");
          final int _cursorIndexOfCardFinalDigits = _cursor.getColumnIndexOrThrow("cardFinalDigits");
          final int _cursorIndexOfIsLogin = _cursor.getColumnIndexOrThrow("isLogin");
          final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
          final int _cursorIndexOfCurrentTripId = _cursor.getColumnIndexOrThrow("currentTripId");
          final int _cursorIndexOfPaymentCheckoutId = _cursor.getColumnIndexOrThrow("paymentCheckoutId");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
          final User _result;
          // Only the first logged-in row is turned into a User; if several rows carry the flag,
          // which one comes first is not fixed by the query.
          if(_cursor.moveToFirst()) {
            _result = new User();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result.setEmail(_tmpEmail);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _result.setPhone(_tmpPhone);
            final int _tmpAuthMethod;
            _tmpAuthMethod = _cursor.getInt(_cursorIndexOfAuthMethod);
            _result.setAuthMethod(_tmpAuthMethod);
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final int _tmpPhoneVerified;
            _tmpPhoneVerified = _cursor.getInt(_cursorIndexOfPhoneVerified);
            _result.setPhoneVerified(_tmpPhoneVerified);
            final int _tmpMailVerified;
            _tmpMailVerified = _cursor.getInt(_cursorIndexOfMailVerified);
            _result.setMailVerified(_tmpMailVerified);
            final String _tmpDeviceToken;
            _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken);
            _result.setDeviceToken(_tmpDeviceToken);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final float _tmpAvgRating;
            _tmpAvgRating = _cursor.getFloat(_cursorIndexOfAvgRating);
            _result.setAvgRating(_tmpAvgRating);
            final int _tmpActivated;
            _tmpActivated = _cursor.getInt(_cursorIndexOfActivated);
            _result.setActivated(_tmpActivated);
            final int _tmpDisabled;
            _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
            _result.setDisabled(_tmpDisabled);
            final String _tmpPeachPaymentID;
            _tmpPeachPaymentID = _cursor.getString(_cursorIndexOfPeachPaymentID);
            _result.setPeachPaymentID(_tmpPeachPaymentID);
            final int _tmpPaymentError;
            _tmpPaymentError = _cursor.getInt(_cursorIndexOfPaymentError);
            _result.setPaymentError(_tmpPaymentError);
            final int _tmpUserType;
            _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
            _result.setUserType(_tmpUserType);
            final String _tmpAuthToken;
            _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
            _result.setAuthToken(_tmpAuthToken);
            final String _tmpCardHolder;
            _tmpCardHolder = _cursor.getString(_cursorIndexOfCardHolder);
            _result.setCardHolder(_tmpCardHolder);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            _result.setCardType(_tmpCardType);
            final String _tmpCardExpirationMonth;
            _tmpCardExpirationMonth = _cursor.getString(_cursorIndexOfCardExpirationMonth);
            _result.setCardExpirationMonth(_tmpCardExpirationMonth);
            final String _tmpCardExpirationYear;
            _tmpCardExpirationYear = _cursor.getString(_cursorIndexOfCardExpirationYear);
            _result.setCardExpirationYear(_tmpCardExpirationYear);
            final String _tmpCardFinalDigits;
            _tmpCardFinalDigits = _cursor.getString(_cursorIndexOfCardFinalDigits);
            _result.setCardFinalDigits(_tmpCardFinalDigits);
            final boolean _tmpIsLogin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
            _tmpIsLogin = _tmp != 0;
            _result.setLogin(_tmpIsLogin);
            final String _tmpPhoto;
            _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
            _result.setPhoto(_tmpPhoto);
            final String _tmpCurrentTripId;
            _tmpCurrentTripId = _cursor.getString(_cursorIndexOfCurrentTripId);
            _result.setCurrentTripId(_tmpCurrentTripId);
            final String _tmpPaymentCheckoutId;
            _tmpPaymentCheckoutId = _cursor.getString(_cursorIndexOfPaymentCheckoutId);
            _result.setPaymentCheckoutId(_tmpPaymentCheckoutId);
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
            // When nobody is logged in, observers receive null rather than an empty User.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query stays acquired so that the next compute can
          // run it again.
          _cursor.close();
        }
      }

      // Runs when the garbage collector reclaims the LiveData's compute object, handing the
      // long-lived query back for reuse.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * A synchronous version of getUserLogin: it runs the same query once, on the calling thread, and
   * returns the first logged-in user or null.
   */
  @Override
  public User getLoggedInUser() {
    final String _sql = "SELECT * FROM User WHERE isLogin = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfAuthMethod = _cursor.getColumnIndexOrThrow("authMethod");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfPhoneVerified = _cursor.getColumnIndexOrThrow("phoneVerified");
      final int _cursorIndexOfMailVerified = _cursor.getColumnIndexOrThrow("mailVerified");
      final int _cursorIndexOfDeviceToken = _cursor.getColumnIndexOrThrow("deviceToken");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfAvgRating = _cursor.getColumnIndexOrThrow("avgRating");
      final int _cursorIndexOfActivated = _cursor.getColumnIndexOrThrow("activated");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfPeachPaymentID = _cursor.getColumnIndexOrThrow("peachPaymentID");
      final int _cursorIndexOfPaymentError = _cursor.getColumnIndexOrThrow("paymentError");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
      final int _cursorIndexOfAuthToken = _cursor.getColumnIndexOrThrow("authToken");
      final int _cursorIndexOfCardHolder = _cursor.getColumnIndexOrThrow("cardHolder");
      final int _cursorIndexOfCardType = _cursor.getColumnIndexOrThrow("cardType");
      final int _cursorIndexOfCardExpirationMonth = _cursor.getColumnIndexOrThrow("cardExpirationMonth");
      final int _cursorIndexOfCardExpirationYear = _cursor.getColumnIndexOrThrow("cardExpirationYear");
      final int _cursorIndexOfCardFinalDigits = _cursor.getColumnIndexOrThrow("cardFinalDigits");
      final int _cursorIndexOfIsLogin = _cursor.getColumnIndexOrThrow("isLogin");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
      final int _cursorIndexOfCurrentTripId = _cursor.getColumnIndexOrThrow("currentTripId");
      final int _cursorIndexOfPaymentCheckoutId = _cursor.getColumnIndexOrThrow("paymentCheckoutId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
      final User _result;
      // If several rows have isLogin = 1, only one is returned, and which one is not fixed by the
      // query.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final int _tmpAuthMethod;
        _tmpAuthMethod = _cursor.getInt(_cursorIndexOfAuthMethod);
        _result.setAuthMethod(_tmpAuthMethod);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmpKey);
        final int _tmpPhoneVerified;
        _tmpPhoneVerified = _cursor.getInt(_cursorIndexOfPhoneVerified);
        _result.setPhoneVerified(_tmpPhoneVerified);
        final int _tmpMailVerified;
        _tmpMailVerified = _cursor.getInt(_cursorIndexOfMailVerified);
        _result.setMailVerified(_tmpMailVerified);
        final String _tmpDeviceToken;
        _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken);
        _result.setDeviceToken(_tmpDeviceToken);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final float _tmpAvgRating;
        _tmpAvgRating = _cursor.getFloat(_cursorIndexOfAvgRating);
        _result.setAvgRating(_tmpAvgRating);
        final int _tmpActivated;
        _tmpActivated = _cursor.getInt(_cursorIndexOfActivated);
        _result.setActivated(_tmpActivated);
        final int _tmpDisabled;
        _tmpDisabled = _cursor.getInt(_cursorIndexOfDisabled);
        _result.setDisabled(_tmpDisabled);
        final String _tmpPeachPaymentID;
        _tmpPeachPaymentID = _cursor.getString(_cursorIndexOfPeachPaymentID);
        _result.setPeachPaymentID(_tmpPeachPaymentID);
        final int _tmpPaymentError;
        _tmpPaymentError = _cursor.getInt(_cursorIndexOfPaymentError);
        _result.setPaymentError(_tmpPaymentError);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _result.setUserType(_tmpUserType);
        final String _tmpAuthToken;
        _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        _result.setAuthToken(_tmpAuthToken);
        final String _tmpCardHolder;
        _tmpCardHolder = _cursor.getString(_cursorIndexOfCardHolder);
        _result.setCardHolder(_tmpCardHolder);
        final String _tmpCardType;
        _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
        _result.setCardType(_tmpCardType);
        final String _tmpCardExpirationMonth;
        _tmpCardExpirationMonth = _cursor.getString(_cursorIndexOfCardExpirationMonth);
        _result.setCardExpirationMonth(_tmpCardExpirationMonth);
        final String _tmpCardExpirationYear;
        _tmpCardExpirationYear = _cursor.getString(_cursorIndexOfCardExpirationYear);
        _result.setCardExpirationYear(_tmpCardExpirationYear);
        final String _tmpCardFinalDigits;
        _tmpCardFinalDigits = _cursor.getString(_cursorIndexOfCardFinalDigits);
        _result.setCardFinalDigits(_tmpCardFinalDigits);
        final boolean _tmpIsLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        _tmpIsLogin = _tmp != 0;
        _result.setLogin(_tmpIsLogin);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _result.setPhoto(_tmpPhoto);
        final String _tmpCurrentTripId;
        _tmpCurrentTripId = _cursor.getString(_cursorIndexOfCurrentTripId);
        _result.setCurrentTripId(_tmpCurrentTripId);
        final String _tmpPaymentCheckoutId;
        _tmpPaymentCheckoutId = _cursor.getString(_cursorIndexOfPaymentCheckoutId);
        _result.setPaymentCheckoutId(_tmpPaymentCheckoutId);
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the id of the first logged-in row, or 0 when no row has isLogin = 1. A caller cannot
   * tell that case apart from a stored user whose id is 0.
   */
  @Override
  public int getIdLoggedInUser() {
    final String _sql = "SELECT id FROM User WHERE isLogin = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The query selects a single column, so index 0 is the id.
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

  /**
   * Returns null both when no user is logged in and when the logged-in row's authToken column is
   * NULL.
   */
  @Override
  public String getTokenLoggedInUser() {
    final String _sql = "SELECT authToken FROM User WHERE isLogin = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Reads column 0, the only column selected, as a string.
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

  /**
   * Returns the logged-in row's peachPaymentID column, the one written by updatePayment. The
   * result is null when nobody is logged in or that column is NULL.
   */
  @Override
  public String getPaymentId() {
    final String _sql = "SELECT peachPaymentID FROM User WHERE isLogin = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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

  /**
   * Returns the photo column of the first logged-in row. The result is null when no row has the
   * flag or the stored photo is NULL.
   */
  @Override
  public String getPhoto() {
    final String _sql = "SELECT photo FROM User WHERE isLogin = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
}
