/*
 * UserType table queries, several of which filter on the literal type 'client'.
 */
package com.telverel.client.core.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.UserType

/**
 * Interface to facilitate UserType Database CRUD operations
 */
@Dao
interface UserTypeDao : BasicDao<UserType> {

    /**
     * Returns the type name for this id, or null when the id is absent.
     */
    @Query("SELECT type FROM UserType WHERE id = :id")
    fun getUserForThisApp(id: Int): String?

    @Query("SELECT id FROM UserType WHERE type = 'client'")
    fun getUserTypeForThisApp(): Int

    /**
     * Returns the id only when that row's type is 'client'. Otherwise it returns null.
     */
    @Query("SELECT id FROM UserType WHERE id = :id AND type = 'client'")
    fun getUserTypeForThisApp(id: Int): Int?

    @Query("SELECT * FROM UserType WHERE id = :id")
    fun getUserTypeById(id: Int): UserType?

    @Query("SELECT * FROM UserType")
    fun getAllUserTypes(): List<UserType>

}
