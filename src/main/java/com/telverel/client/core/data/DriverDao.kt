/*
 * Driver table queries, plus the CRUD operations inherited from BasicDao.
 */
package com.telverel.client.core.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.Driver

/**
 * Interface to facilitate Driver Database CRUD operations
 */
@Dao
interface DriverDao : BasicDao<Driver>{

    @Query("SELECT * FROM Driver")
    fun getAllDrivers() : List<Driver>

    /**
     * Returns null when no driver has this id.
     */
    @Query("SELECT * FROM Driver WHERE id=:id")
    fun getDriverWithId(id : Int): Driver?
}
