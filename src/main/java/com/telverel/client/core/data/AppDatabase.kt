/*
 * Defines the app's single Room database, which holds every listed entity as a table, and hands
 * out one shared instance through getAppDatabase. Callers reach each table's queries through the
 * DAO accessors. Room generates the implementations of this class and of every DAO at build time.
 */
package com.telverel.client.core.data

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context
import com.telverel.client.core.models.Car
import com.telverel.client.core.models.City
import com.telverel.client.core.models.Driver
import com.telverel.client.core.models.Good
import com.telverel.client.core.models.Room
import com.telverel.client.core.models.Trip
import com.telverel.client.core.models.TripImage
import com.telverel.client.core.models.User
import com.telverel.client.core.models.UserLocation
import com.telverel.client.core.models.UserType
import com.telverel.client.core.models.Vehicle
import com.telverel.client.core.typeConverters.BitmapConverter
import com.telverel.client.core.typeConverters.CarConverter
import com.telverel.client.core.typeConverters.DriverConverter
import com.telverel.client.core.typeConverters.GoodsConverter
import com.telverel.client.core.typeConverters.ListIntegerConverter
import com.telverel.client.core.typeConverters.VehicleConverter

/**
 * The schema is at version 1 and no migrations are registered. Changing any listed entity's
 * columns therefore needs a higher version and a migration, or Room refuses to open the existing
 * database file.
 */
@Database(
    entities = [User::class,
        Vehicle::class,
        Car::class,
        City::class,
        Trip::class,
        TripImage::class,
        Driver::class,
        Room::class,
        Good::class,
        UserType::class,
        UserLocation::class],
    version = 1
)

/**
 * These converters apply to every entity and DAO of this database.
 */
@TypeConverters(
    VehicleConverter::class,
    CarConverter::class,
    BitmapConverter::class,
    DriverConverter::class,
    GoodsConverter::class,
    ListIntegerConverter::class
)
/**
 * The builder never allows main-thread queries, so blocking DAO calls must run on a background
 * thread or Room throws. Queries that return LiveData run asynchronously instead.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao() : UserDao
    abstract fun tripDao() : TripDao
    abstract fun vehicleDao() : VehicleDao
    abstract fun driverDao() : DriverDao
    abstract fun carDao() : CarDao
    abstract fun citiesDao() : CitiesDao
    abstract fun tripImageDao() : TripImageDao
    abstract fun roomDao() : RoomDao
    abstract fun goodDao() : GoodDao
    abstract fun userTypeDao(): UserTypeDao
    abstract fun userLocationDao() : UserLocationDao

    companion object {
        @Volatile private var instance: AppDatabase? = null


        fun getAppDatabase(context: Context): AppDatabase {
            // This is double-checked locking. The outer check skips the lock once the database is
            // built. The inner check stops two threads that both saw null from each building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        // Fully qualified because the Room entity model shadows the Room builder class
        private fun buildDatabase(context: Context) =
            android.arch.persistence.room.Room.databaseBuilder(context, AppDatabase::class.java, "TelverelDriver")
                .build()
    }
}
