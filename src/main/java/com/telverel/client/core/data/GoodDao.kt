/*
 * Good table queries: lookup by one id, by an array of ids, or all rows.
 */
package com.telverel.client.core.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.Good

/**
 * Interface to facilitate Good Database CRUD operations
 */
@Dao
interface GoodDao : BasicDao<Good> {

    /**
     * Returns null when no good has this id.
     */
    @Query("SELECT * FROM Good WHERE id = :id")
    fun getGoodById(id: Int): Good?

    @Query("SELECT * FROM Good WHERE id IN(:goodIds)")
    fun findGoodsByIds(goodIds: Array<Int>): List<Good>

    /**
     * Rows come in no set order.
     */
    @Query("SELECT * FROM Good")
    fun getAllGoods(): List<Good>
}
