/*
 * Trip table queries. The current column separates one trip in progress from past trips. Plain and
 * LiveData variants return the same rows, and the LiveData ones re-emit after any change to Trip.
 * Update and delete queries return the number of rows changed.
 */
package com.telverel.client.core.data

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.Trip

/**
 * Interface to facilitate Trip Database CRUD operations
 */
@Dao
interface TripDao : BasicDao<Trip> {

    /**
     * Returns null when no trip has this id.
     */
    @Query("SELECT * FROM Trip WHERE id= :id")
    fun getTripWithId(id : Int): Trip?

    @Query("SELECT * FROM Trip WHERE id= :id")
    fun getLiveTripWithId(id : Int): LiveData<Trip?>

    /**
     * Returns the count of rows updated, which is 0 when tripId matches no trip.
     */
    @Query("UPDATE Trip SET tripStatus = :tripStatus  WHERE id = :tripId")
    fun updateTour(tripId: Long, tripStatus: String):Int

    /**
     * Returns null when no trip has this current value. If several do, Room returns the first row
     * found.
     */
    @Query("SELECT id FROM Trip WHERE current= :current")
    fun getCurrentTripId(current : Int): Int?

    @Query("SELECT * FROM Trip WHERE current= :current")
    fun getCurrentTrip(current : Int): Trip?

    @Query("SELECT * FROM Trip WHERE current = 0 AND clientId = :clientId ORDER BY id DESC")
    fun getAllTripsByUser(clientId : Int) : List<Trip>

    /**
     * Like getAllTripsByUser, this includes only trips whose current is 0, newest id first.
     */
    @Query("SELECT * FROM Trip WHERE current = 0 AND clientId = :clientId ORDER BY id DESC")
    fun getAllTripsByUserLive(clientId : Int) : LiveData<List<Trip>>

    /**
     * Returns null when no trip matches or its duration is NULL.
     */
    @Query("SELECT duration FROM Trip WHERE current= :current")
    fun getDurationTrip(current : Int) : Int?

    @Query("DELETE from Trip WHERE clientId= :clientId")
    fun deleteAllForUser(clientId : Int): Int

    /**
     * Returns 1 when the trip was deleted and 0 when the id was absent.
     */
    @Query("DELETE from Trip WHERE id= :idTrip")
    fun deleteTripWhereId(idTrip : Int): Int
}
