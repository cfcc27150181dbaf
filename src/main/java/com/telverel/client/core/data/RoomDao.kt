/*
 * Queries on the app's own Room entity table, not the persistence library.
 */
package com.telverel.client.core.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.Room

/**
 * Interface to facilitate Room Database CRUD operations
 */
@Dao
interface RoomDao : BasicDao<Room> {

    @Query("SELECT * FROM Room")
    fun getAllRooms() : List<Room>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM Room WHERE id = :id")
    fun getRoomById(id: Int): Room?

    @Query("SELECT COUNT(*) FROM Room")
    fun getRoomsCount(): Long

}
