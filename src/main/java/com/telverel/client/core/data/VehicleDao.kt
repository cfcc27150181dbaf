/*
 * Vehicle table queries by id or for all rows, plus the inherited CRUD.
 */
package com.telverel.client.core.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.Vehicle

/**
 * Interface to facilitate Vehicle Database CRUD operations
 */
@Dao
interface VehicleDao : BasicDao<Vehicle> {

    /**
     * Returns null when no vehicle has this id.
     */
    @Query("SELECT * FROM vehicle WHERE id= :id")
    fun getVehicleById(id: Int): Vehicle?

    @Query("SELECT * FROM vehicle")
    fun getAllVehicles() : List<Vehicle>
}
