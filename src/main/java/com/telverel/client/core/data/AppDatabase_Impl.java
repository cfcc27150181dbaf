/*
 * Declares an SQLite schema of eleven tables for the Room persistence library and supplies the
 * data-access objects that work on it. Room calls createOpenHelper to build the open helper, whose
 * delegate creates the tables in a new database. After a migration the delegate checks that each
 * table has the expected columns, and on open it records the connection and starts change
 * tracking. The invalidation tracker watches the same table names, and clearAllTables empties them
 * in one transaction. Each DAO getter creates its object once per database instance and returns
 * that same object afterwards.
 */
package com.telverel.client.core.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Callback;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper.Delegate;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo.Column;
import android.arch.persistence.room.util.TableInfo.ForeignKey;
import android.arch.persistence.room.util.TableInfo.Index;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is filled by its getter below. Volatile lets the unlocked first
   * read see an object that another thread has finished building.
   */
  private volatile UserDao _userDao;

  private volatile TripDao _tripDao;

  private volatile VehicleDao _vehicleDao;

  private volatile DriverDao _driverDao;

  private volatile CarDao _carDao;

  private volatile CitiesDao _citiesDao;

  private volatile TripImageDao _tripImageDao;

  private volatile RoomDao _roomDao;

  private volatile GoodDao _goodDao;

  private volatile UserTypeDao _userTypeDao;

  private volatile UserLocationDao _userLocationDao;

  /**
   * Room calls this while building the database. The helper it returns opens the file named in the
   * configuration and drives the delegate's callbacks.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) marks schema version 1. The first string after the delegate must equal the value
    // createAllTables writes into room_master_table. On open, RoomOpenHelper compares the stored
    // value with it and refuses a database built for a different schema under the same version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // User has 29 columns, with id as its single-column primary key. Its NOT NULL set must
        // stay identical to the notNull flags in validateMigration, or a migrated database fails
        // that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER NOT NULL, `email` TEXT NOT NULL, `name` TEXT, `phone` TEXT, `authMethod` INTEGER NOT NULL, `key` TEXT NOT NULL, `phoneVerified` INTEGER NOT NULL, `mailVerified` INTEGER NOT NULL, `deviceToken` TEXT, `city` TEXT, `avgRating` REAL NOT NULL, `activated` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, `peachPaymentID` TEXT, `paymentError` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `authToken` TEXT NOT NULL, `cardHolder` TEXT, `cardType` TEXT, `cardExpirationMonth` TEXT, `cardExpirationYear` TEXT, `cardFinalDigits` TEXT, `isLogin` INTEGER NOT NULL, `photo` TEXT, `currentTripId` TEXT, `paymentCheckoutId` TEXT, `status` TEXT, `message` TEXT, `error` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vehicle` (`id` INTEGER NOT NULL, `name` TEXT, `capacity` REAL NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `length` REAL NOT NULL, `loadingPrice` INTEGER NOT NULL, `plateNumber` TEXT, `color` TEXT, `image` BLOB, `imagePath` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Car` (`id` INTEGER NOT NULL, `color` TEXT, `plateNumber` TEXT, `typeOfVehicle` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `City` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // Trip lists id fourth. The position inside CREATE TABLE does not matter to the later
        // check, because validateMigration compares columns by name through a map, not by order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Trip` (`current` INTEGER NOT NULL, `clientId` INTEGER NOT NULL, `driverId` INTEGER, `id` INTEGER NOT NULL, `car` TEXT, `objectCategoryIds` TEXT, `originLat` REAL NOT NULL, `originLng` REAL NOT NULL, `originAddress` TEXT, `destinationLng` REAL NOT NULL, `destinationLat` REAL NOT NULL, `destinationAddress` TEXT, `estimateCost` REAL NOT NULL, `cost` REAL NOT NULL, `estimatedDurationArrive` INTEGER NOT NULL, `estimatedDurationMove` INTEGER NOT NULL, `tripStatus` TEXT, `otherObjects` TEXT, `orientation` REAL NOT NULL, `originArriveDriverTime` TEXT, `destArriveDriverTime` TEXT, `originLoadedDriverTime` TEXT, `destUnloadedDriverTime` TEXT, `originArriveClientTime` TEXT, `ratingByClient` REAL NOT NULL, `ratingByDriver` REAL NOT NULL, `requestDate` TEXT, `driver` TEXT, `duration` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `expired` TEXT, `rejected` TEXT, `cancelled` TEXT, `finished` INTEGER NOT NULL, `status` TEXT, `message` TEXT, `error` TEXT, PRIMARY KEY(`id`))");
        // TripImage alone uses AUTOINCREMENT, so SQLite assigns its id when a row is inserted
        // without one and does not hand out again an id taken by a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripImage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` INTEGER NOT NULL, `image` BLOB)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Driver` (`id` INTEGER NOT NULL, `fullName` TEXT, `phone` TEXT, `photoUrl` TEXT, `locationLat` REAL NOT NULL, `locationLng` REAL NOT NULL, `odometer` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Room` (`id` INTEGER NOT NULL, `name` TEXT, `imageUrl` TEXT, `image` BLOB, `goods` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Good` (`id` INTEGER NOT NULL, `name` TEXT, `room` TEXT, `otherObject` INTEGER NOT NULL, `volume` REAL NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserType` (`id` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`id`))");
        // UserLocation is keyed by userId, so the table holds at most one location per user id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserLocation` (`userId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`userId`))");
        // room_master_table holds one row whose identity_hash lets RoomOpenHelper tell, on each
        // later open, whether the file was built for this same schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites that row instead of failing when it already exists, as it
        // does after the entity tables were dropped and rebuilt. The string must match the first
        // string given to RoomOpenHelper above.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5bde03b36c6705977a8f9b904f453e5b\")");
      }

      // Removes the eleven entity tables but leaves room_master_table, whose row createAllTables
      // then overwrites. A table added to createAllTables needs a matching DROP here, or IF NOT
      // EXISTS keeps its old definition through a rebuild.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Vehicle`");
        _db.execSQL("DROP TABLE IF EXISTS `Car`");
        _db.execSQL("DROP TABLE IF EXISTS `City`");
        _db.execSQL("DROP TABLE IF EXISTS `Trip`");
        _db.execSQL("DROP TABLE IF EXISTS `TripImage`");
        _db.execSQL("DROP TABLE IF EXISTS `Driver`");
        _db.execSQL("DROP TABLE IF EXISTS `Room`");
        _db.execSQL("DROP TABLE IF EXISTS `Good`");
        _db.execSQL("DROP TABLE IF EXISTS `UserType`");
        _db.execSQL("DROP TABLE IF EXISTS `UserLocation`");
      }

      // Runs after createAllTables on a new database only. It just forwards to the callbacks
      // registered on the database builder, in registration order, because the schema work is
      // already done by then.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the open connection for the base class, then sets up the invalidation tracker on it
      // before any user callback runs. Queries a callback issues are therefore already tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after Room has applied migrations to an older file. For each table it builds the
      // expected TableInfo and compares it with what the database holds. The first table that
      // differs throws IllegalStateException, which names the table, prints both descriptions and
      // makes the open fail.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity is the column count, 29 here. Each Column is (name, type
        // affinity, notNull, position in the primary key), where 1 marks the first key column and
        // 0 a column outside the key.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(29);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsUser.put("authMethod", new TableInfo.Column("authMethod", "INTEGER", true, 0));
        _columnsUser.put("key", new TableInfo.Column("key", "TEXT", true, 0));
        _columnsUser.put("phoneVerified", new TableInfo.Column("phoneVerified", "INTEGER", true, 0));
        _columnsUser.put("mailVerified", new TableInfo.Column("mailVerified", "INTEGER", true, 0));
        _columnsUser.put("deviceToken", new TableInfo.Column("deviceToken", "TEXT", false, 0));
        _columnsUser.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsUser.put("avgRating", new TableInfo.Column("avgRating", "REAL", true, 0));
        _columnsUser.put("activated", new TableInfo.Column("activated", "INTEGER", true, 0));
        _columnsUser.put("disabled", new TableInfo.Column("disabled", "INTEGER", true, 0));
        _columnsUser.put("peachPaymentID", new TableInfo.Column("peachPaymentID", "TEXT", false, 0));
        _columnsUser.put("paymentError", new TableInfo.Column("paymentError", "INTEGER", true, 0));
        _columnsUser.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0));
        _columnsUser.put("authToken", new TableInfo.Column("authToken", "TEXT", true, 0));
        _columnsUser.put("cardHolder", new TableInfo.Column("cardHolder", "TEXT", false, 0));
        _columnsUser.put("cardType", new TableInfo.Column("cardType", "TEXT", false, 0));
        _columnsUser.put("cardExpirationMonth", new TableInfo.Column("cardExpirationMonth", "TEXT", false, 0));
        _columnsUser.put("cardExpirationYear", new TableInfo.Column("cardExpirationYear", "TEXT", false, 0));
        _columnsUser.put("cardFinalDigits", new TableInfo.Column("cardFinalDigits", "TEXT", false, 0));
        _columnsUser.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", true, 0));
        _columnsUser.put("photo", new TableInfo.Column("photo", "TEXT", false, 0));
        _columnsUser.put("currentTripId", new TableInfo.Column("currentTripId", "TEXT", false, 0));
        _columnsUser.put("paymentCheckoutId", new TableInfo.Column("paymentCheckoutId", "TEXT", false, 0));
        _columnsUser.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsUser.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsUser.put("error", new TableInfo.Column("error", "TEXT", false, 0));
        // Both sets are empty for every table here. No table declares a foreign key, which is also
        // why clearAllTables may delete in any order.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read reads the table's live schema from the database. A table missing from the
        // file yields a description with no columns, which then differs from the expected one.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // Equality covers the column set with types, nullability and key positions. Renaming a
        // column, changing TEXT to INTEGER or dropping NOT NULL in a migration all end in the
        // throw below.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(com.telverel.client.core.models.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Vehicle has 11 columns. Image is a nullable BLOB kept beside a nullable imagePath, and
        // the REAL size columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsVehicle = new HashMap<String, TableInfo.Column>(11);
        _columnsVehicle.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVehicle.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVehicle.put("capacity", new TableInfo.Column("capacity", "REAL", true, 0));
        _columnsVehicle.put("height", new TableInfo.Column("height", "REAL", true, 0));
        _columnsVehicle.put("width", new TableInfo.Column("width", "REAL", true, 0));
        _columnsVehicle.put("length", new TableInfo.Column("length", "REAL", true, 0));
        _columnsVehicle.put("loadingPrice", new TableInfo.Column("loadingPrice", "INTEGER", true, 0));
        _columnsVehicle.put("plateNumber", new TableInfo.Column("plateNumber", "TEXT", false, 0));
        _columnsVehicle.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsVehicle.put("image", new TableInfo.Column("image", "BLOB", false, 0));
        _columnsVehicle.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicle = new TableInfo("Vehicle", _columnsVehicle, _foreignKeysVehicle, _indicesVehicle);
        final TableInfo _existingVehicle = TableInfo.read(_db, "Vehicle");
        if (! _infoVehicle.equals(_existingVehicle)) {
          throw new IllegalStateException("Migration didn't properly handle Vehicle(com.telverel.client.core.models.Vehicle).\n"
                  + " Expected:\n" + _infoVehicle + "\n"
                  + " Found:\n" + _existingVehicle);
        }
        // Car requires only id; color, plateNumber and typeOfVehicle may be null.
        final HashMap<String, TableInfo.Column> _columnsCar = new HashMap<String, TableInfo.Column>(4);
        _columnsCar.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCar.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsCar.put("plateNumber", new TableInfo.Column("plateNumber", "TEXT", false, 0));
        _columnsCar.put("typeOfVehicle", new TableInfo.Column("typeOfVehicle", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCar = new TableInfo("Car", _columnsCar, _foreignKeysCar, _indicesCar);
        final TableInfo _existingCar = TableInfo.read(_db, "Car");
        if (! _infoCar.equals(_existingCar)) {
          throw new IllegalStateException("Migration didn't properly handle Car(com.telverel.client.core.models.Car).\n"
                  + " Expected:\n" + _infoCar + "\n"
                  + " Found:\n" + _existingCar);
        }
        // City has two columns: id as the key and a nullable name.
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(2);
        _columnsCity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("City", _columnsCity, _foreignKeysCity, _indicesCity);
        final TableInfo _existingCity = TableInfo.read(_db, "City");
        if (! _infoCity.equals(_existingCity)) {
          throw new IllegalStateException("Migration didn't properly handle City(com.telverel.client.core.models.City).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        // Trip is the widest table, and the capacity of 37 matches the CREATE statement's column
        // count.
        final HashMap<String, TableInfo.Column> _columnsTrip = new HashMap<String, TableInfo.Column>(37);
        _columnsTrip.put("current", new TableInfo.Column("current", "INTEGER", true, 0));
        _columnsTrip.put("clientId", new TableInfo.Column("clientId", "INTEGER", true, 0));
        // DriverId is the only INTEGER column in Trip that may be null, unlike clientId, so a trip
        // row can be stored without it.
        _columnsTrip.put("driverId", new TableInfo.Column("driverId", "INTEGER", false, 0));
        _columnsTrip.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTrip.put("car", new TableInfo.Column("car", "TEXT", false, 0));
        _columnsTrip.put("objectCategoryIds", new TableInfo.Column("objectCategoryIds", "TEXT", false, 0));
        _columnsTrip.put("originLat", new TableInfo.Column("originLat", "REAL", true, 0));
        _columnsTrip.put("originLng", new TableInfo.Column("originLng", "REAL", true, 0));
        _columnsTrip.put("originAddress", new TableInfo.Column("originAddress", "TEXT", false, 0));
        _columnsTrip.put("destinationLng", new TableInfo.Column("destinationLng", "REAL", true, 0));
        _columnsTrip.put("destinationLat", new TableInfo.Column("destinationLat", "REAL", true, 0));
        _columnsTrip.put("destinationAddress", new TableInfo.Column("destinationAddress", "TEXT", false, 0));
        _columnsTrip.put("estimateCost", new TableInfo.Column("estimateCost", "REAL", true, 0));
        _columnsTrip.put("cost", new TableInfo.Column("cost", "REAL", true, 0));
        _columnsTrip.put("estimatedDurationArrive", new TableInfo.Column("estimatedDurationArrive", "INTEGER", true, 0));
        _columnsTrip.put("estimatedDurationMove", new TableInfo.Column("estimatedDurationMove", "INTEGER", true, 0));
        _columnsTrip.put("tripStatus", new TableInfo.Column("tripStatus", "TEXT", false, 0));
        _columnsTrip.put("otherObjects", new TableInfo.Column("otherObjects", "TEXT", false, 0));
        _columnsTrip.put("orientation", new TableInfo.Column("orientation", "REAL", true, 0));
        _columnsTrip.put("originArriveDriverTime", new TableInfo.Column("originArriveDriverTime", "TEXT", false, 0));
        _columnsTrip.put("destArriveDriverTime", new TableInfo.Column("destArriveDriverTime", "TEXT", false, 0));
        _columnsTrip.put("originLoadedDriverTime", new TableInfo.Column("originLoadedDriverTime", "TEXT", false, 0));
        _columnsTrip.put("destUnloadedDriverTime", new TableInfo.Column("destUnloadedDriverTime", "TEXT", false, 0));
        _columnsTrip.put("originArriveClientTime", new TableInfo.Column("originArriveClientTime", "TEXT", false, 0));
        _columnsTrip.put("ratingByClient", new TableInfo.Column("ratingByClient", "REAL", true, 0));
        _columnsTrip.put("ratingByDriver", new TableInfo.Column("ratingByDriver", "REAL", true, 0));
        _columnsTrip.put("requestDate", new TableInfo.Column("requestDate", "TEXT", false, 0));
        _columnsTrip.put("driver", new TableInfo.Column("driver", "TEXT", false, 0));
        _columnsTrip.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsTrip.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
        _columnsTrip.put("expired", new TableInfo.Column("expired", "TEXT", false, 0));
        _columnsTrip.put("rejected", new TableInfo.Column("rejected", "TEXT", false, 0));
        _columnsTrip.put("cancelled", new TableInfo.Column("cancelled", "TEXT", false, 0));
        _columnsTrip.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0));
        _columnsTrip.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsTrip.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsTrip.put("error", new TableInfo.Column("error", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrip = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrip = new TableInfo("Trip", _columnsTrip, _foreignKeysTrip, _indicesTrip);
        final TableInfo _existingTrip = TableInfo.read(_db, "Trip");
        if (! _infoTrip.equals(_existingTrip)) {
          throw new IllegalStateException("Migration didn't properly handle Trip(com.telverel.client.core.models.Trip).\n"
                  + " Expected:\n" + _infoTrip + "\n"
                  + " Found:\n" + _existingTrip);
        }
        // TripImage's id is the key at position 1 as well. AUTOINCREMENT is not part of what
        // TableInfo compares, so a migration cannot be checked for it here.
        final HashMap<String, TableInfo.Column> _columnsTripImage = new HashMap<String, TableInfo.Column>(3);
        _columnsTripImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTripImage.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 0));
        _columnsTripImage.put("image", new TableInfo.Column("image", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTripImage = new TableInfo("TripImage", _columnsTripImage, _foreignKeysTripImage, _indicesTripImage);
        final TableInfo _existingTripImage = TableInfo.read(_db, "TripImage");
        if (! _infoTripImage.equals(_existingTripImage)) {
          throw new IllegalStateException("Migration didn't properly handle TripImage(com.telverel.client.core.models.TripImage).\n"
                  + " Expected:\n" + _infoTripImage + "\n"
                  + " Found:\n" + _existingTripImage);
        }
        // Driver requires locationLat and locationLng as REAL values, while its text fields are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsDriver = new HashMap<String, TableInfo.Column>(7);
        _columnsDriver.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDriver.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0));
        _columnsDriver.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsDriver.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0));
        _columnsDriver.put("locationLat", new TableInfo.Column("locationLat", "REAL", true, 0));
        _columnsDriver.put("locationLng", new TableInfo.Column("locationLng", "REAL", true, 0));
        _columnsDriver.put("odometer", new TableInfo.Column("odometer", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriver = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDriver = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriver = new TableInfo("Driver", _columnsDriver, _foreignKeysDriver, _indicesDriver);
        final TableInfo _existingDriver = TableInfo.read(_db, "Driver");
        if (! _infoDriver.equals(_existingDriver)) {
          throw new IllegalStateException("Migration didn't properly handle Driver(com.telverel.client.core.models.Driver).\n"
                  + " Expected:\n" + _infoDriver + "\n"
                  + " Found:\n" + _existingDriver);
        }
        // The table named Room stores goods as a single nullable TEXT column.
        final HashMap<String, TableInfo.Column> _columnsRoom = new HashMap<String, TableInfo.Column>(5);
        _columnsRoom.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRoom.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRoom.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsRoom.put("image", new TableInfo.Column("image", "BLOB", false, 0));
        _columnsRoom.put("goods", new TableInfo.Column("goods", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoom = new TableInfo("Room", _columnsRoom, _foreignKeysRoom, _indicesRoom);
        final TableInfo _existingRoom = TableInfo.read(_db, "Room");
        if (! _infoRoom.equals(_existingRoom)) {
          throw new IllegalStateException("Migration didn't properly handle Room(com.telverel.client.core.models.Room).\n"
                  + " Expected:\n" + _infoRoom + "\n"
                  + " Found:\n" + _existingRoom);
        }
        // Good requires otherObject (INTEGER) and volume (REAL).
        final HashMap<String, TableInfo.Column> _columnsGood = new HashMap<String, TableInfo.Column>(5);
        _columnsGood.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGood.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGood.put("room", new TableInfo.Column("room", "TEXT", false, 0));
        _columnsGood.put("otherObject", new TableInfo.Column("otherObject", "INTEGER", true, 0));
        _columnsGood.put("volume", new TableInfo.Column("volume", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGood = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGood = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGood = new TableInfo("Good", _columnsGood, _foreignKeysGood, _indicesGood);
        final TableInfo _existingGood = TableInfo.read(_db, "Good");
        if (! _infoGood.equals(_existingGood)) {
          throw new IllegalStateException("Migration didn't properly handle Good(com.telverel.client.core.models.Good).\n"
                  + " Expected:\n" + _infoGood + "\n"
                  + " Found:\n" + _existingGood);
        }
        // UserType has id as its key and a nullable type.
        final HashMap<String, TableInfo.Column> _columnsUserType = new HashMap<String, TableInfo.Column>(2);
        _columnsUserType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserType.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserType = new TableInfo("UserType", _columnsUserType, _foreignKeysUserType, _indicesUserType);
        final TableInfo _existingUserType = TableInfo.read(_db, "UserType");
        if (! _infoUserType.equals(_existingUserType)) {
          throw new IllegalStateException("Migration didn't properly handle UserType(com.telverel.client.core.models.UserType).\n"
                  + " Expected:\n" + _infoUserType + "\n"
                  + " Found:\n" + _existingUserType);
        }
        // UserLocation's key column is userId rather than id, at position 1.
        final HashMap<String, TableInfo.Column> _columnsUserLocation = new HashMap<String, TableInfo.Column>(3);
        _columnsUserLocation.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsUserLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsUserLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserLocation = new TableInfo("UserLocation", _columnsUserLocation, _foreignKeysUserLocation, _indicesUserLocation);
        final TableInfo _existingUserLocation = TableInfo.read(_db, "UserLocation");
        if (! _infoUserLocation.equals(_existingUserLocation)) {
          throw new IllegalStateException("Migration didn't properly handle UserLocation(com.telverel.client.core.models.UserLocation).\n"
                  + " Expected:\n" + _infoUserLocation + "\n"
                  + " Found:\n" + _existingUserLocation);
        }
      }
    }, "5bde03b36c6705977a8f9b904f453e5b", "3a952e1d9db2778fc80e46c1083e9aed");
    // The open helper gets only the database name and the callback. Under the
    // SupportSQLiteOpenHelper contract, a null configuration.name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database builder, so another SQLite implementation can be plugged
    // in there without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every entity table by name, matching createAllTables. A table left out here is never
   * reported as changed, so observable queries on it would not refresh after writes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "User","Vehicle","Car","City","Trip","TripImage","Driver","Room","Good","UserType","UserLocation");
  }

  /**
   * Empties every entity table but keeps the schema and room_master_table, then tries to shrink
   * the file.
   */
  @Override
  public void clearAllTables() {
    // Unless main-thread queries were allowed on the builder, this throws when called on the main
    // thread. The deletes and the VACUUM below can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Opening the transaction through the database class keeps the eleven deletes in one unit,
      // so they all commit together or, if one throws, all roll back.
      super.beginTransaction();
      // Delete order is free because no table declares a foreign key.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Vehicle`");
      _db.execSQL("DELETE FROM `Car`");
      _db.execSQL("DELETE FROM `City`");
      _db.execSQL("DELETE FROM `Trip`");
      _db.execSQL("DELETE FROM `TripImage`");
      _db.execSQL("DELETE FROM `Driver`");
      _db.execSQL("DELETE FROM `Room`");
      _db.execSQL("DELETE FROM `Good`");
      _db.execSQL("DELETE FROM `UserType`");
      _db.execSQL("DELETE FROM `UserLocation`");
      // Success is marked only after the last delete. If any statement throws, endTransaction
      // rolls every table back.
      super.setTransactionSuccessful();
    } finally {
      // EndTransaction sits in finally so the transaction is closed even when a delete throws.
      super.endTransaction();
      // A full WAL checkpoint writes the committed changes from the write-ahead log back into the
      // database file. The query's cursor is closed at once, since only its effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction. If the caller had already begun an outer
      // one, the connection is still in it after endTransaction, so the vacuum is skipped and only
      // the deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The unlocked read returns an existing DAO without taking the lock. Only the first callers race
   * into the block, where the second null check makes sure just one UserDao_Impl is built.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // Locks on the database object itself, so all eleven getters share one lock. A slow first
      // construction of one DAO holds up first calls to the others.
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        // Returns from inside the lock, so the value read is either the one just written or the
        // one another thread wrote first.
        return _userDao;
      }
    }
  }

  /**
   * Builds TripDao_Impl on the first request, bound to this database; later calls get that same
   * instance.
   */
  @Override
  public TripDao tripDao() {
    if (_tripDao != null) {
      return _tripDao;
    } else {
      synchronized(this) {
        if(_tripDao == null) {
          _tripDao = new TripDao_Impl(this);
        }
        return _tripDao;
      }
    }
  }

  /**
   * VehicleDao_Impl is built with this database as its only argument, at most once.
   */
  @Override
  public VehicleDao vehicleDao() {
    if (_vehicleDao != null) {
      return _vehicleDao;
    } else {
      synchronized(this) {
        if(_vehicleDao == null) {
          _vehicleDao = new VehicleDao_Impl(this);
        }
        return _vehicleDao;
      }
    }
  }

  /**
   * Created lazily on the first driverDao call, not when the database opens.
   */
  @Override
  public DriverDao driverDao() {
    if (_driverDao != null) {
      return _driverDao;
    } else {
      synchronized(this) {
        if(_driverDao == null) {
          _driverDao = new DriverDao_Impl(this);
        }
        return _driverDao;
      }
    }
  }

  @Override
  public CarDao carDao() {
    if (_carDao != null) {
      return _carDao;
    } else {
      synchronized(this) {
        if(_carDao == null) {
          _carDao = new CarDao_Impl(this);
        }
        return _carDao;
      }
    }
  }

  /**
   * Hands out CitiesDao_Impl under the same lock as every other getter.
   */
  @Override
  public CitiesDao citiesDao() {
    if (_citiesDao != null) {
      return _citiesDao;
    } else {
      synchronized(this) {
        if(_citiesDao == null) {
          _citiesDao = new CitiesDao_Impl(this);
        }
        return _citiesDao;
      }
    }
  }

  @Override
  public TripImageDao tripImageDao() {
    if (_tripImageDao != null) {
      return _tripImageDao;
    } else {
      synchronized(this) {
        if(_tripImageDao == null) {
          _tripImageDao = new TripImageDao_Impl(this);
        }
        return _tripImageDao;
      }
    }
  }

  /**
   * RoomDao_Impl follows the same once-only creation as the getters above.
   */
  @Override
  public RoomDao roomDao() {
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          _roomDao = new RoomDao_Impl(this);
        }
        return _roomDao;
      }
    }
  }

  @Override
  public GoodDao goodDao() {
    if (_goodDao != null) {
      return _goodDao;
    } else {
      synchronized(this) {
        if(_goodDao == null) {
          _goodDao = new GoodDao_Impl(this);
        }
        return _goodDao;
      }
    }
  }

  @Override
  public UserTypeDao userTypeDao() {
    if (_userTypeDao != null) {
      return _userTypeDao;
    } else {
      synchronized(this) {
        if(_userTypeDao == null) {
          _userTypeDao = new UserTypeDao_Impl(this);
        }
        return _userTypeDao;
      }
    }
  }

  /**
   * This is the last getter. Adding a DAO means a new volatile field and another getter of this
   * same shape.
   */
  @Override
  public UserLocationDao userLocationDao() {
    if (_userLocationDao != null) {
      return _userLocationDao;
    } else {
      synchronized(this) {
        if(_userLocationDao == null) {
          _userLocationDao = new UserLocationDao_Impl(this);
        }
        return _userLocationDao;
      }
    }
  }
}
