/*
 * TripImage table queries, looked up by image id or by trip id.
 */
package com.telverel.client.core.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.TripImage

/**
 * Interface to facilitate Trip Image Database CRUD operations
 */
@Dao
interface TripImageDao : BasicDao<TripImage> {

    /**
     * Rows come in no set order.
     */
    @Query("SELECT * FROM TripImage")
    fun getAllImages(): List<TripImage>

    /**
     * Returns null when no image has this id. The trip-id lookup likewise returns at most one
     * image, even when a trip has several.
     */
    @Query("SELECT * FROM TripImage WHERE id= :id")
    fun getTripImageWithId(id: Int): TripImage?

    @Query("SELECT * FROM TripImage WHERE tripId= :tripId")
    fun getTripImageWithTripId(tripId: Int): TripImage?

}
