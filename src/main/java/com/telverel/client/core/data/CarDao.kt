package com.telverel.client.core.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.Car

/**
 * Interface to facilitate Car Database CRUD operations
 */
@Dao
interface CarDao : BasicDao<Car>{

    /**
     * Runs on the calling thread, and Room rejects this on the main thread.
     */
    @Query("SELECT * FROM Car")
    fun getAllCars() : List<Car>
}
