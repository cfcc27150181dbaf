/*
 * Shared insert, update and delete operations that every DAO inherits, with T bound to that DAO's
 * entity.
 */
package com.telverel.client.core.data

import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Transaction
import android.arch.persistence.room.Update
import java.util.ArrayList

/** Interface to facilitate Database CRUD operations */
interface BasicDao<T> {

    /**
     * Inserting a row whose primary key already exists replaces the old row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(element: T)

    @Update
    fun update(element: T)

    @Delete
    fun delete(element: T)

    /**
     * The whole list is written in one transaction, so a failure leaves none of it stored.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(elements: ArrayList<T>)

    @Transaction
    @Update
    fun updateAll(element: ArrayList<T>)

    @Transaction
    @Delete
    fun deleteAll(element: ArrayList<T>)
}
