package com.telverel.client.core.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.City

/**
 * Interface to facilitate City Database CRUD operations
 */
@Dao
interface CitiesDao : BasicDao<City>{
    /**
     * Returns an empty list, not null, when no city is stored.
     */
    @Query("SELECT * FROM city")
    fun getAllCities() : List<City>
}
