/*
 * Locates the logged-in user's location through a subquery on User.isLogin.
 */
package com.telverel.client.core.data

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.telverel.client.core.models.UserLocation

/**
 * Interface to facilitate UserLocation Database CRUD operations
 */
@Dao
interface UserLocationDao : BasicDao<UserLocation> {

    /**
     * If nobody is logged in, the subquery yields NULL, no row matches and null is returned. The
     * LiveData variant re-queries when UserLocation or User changes.
     */
    @Query("SELECT * FROM UserLocation WHERE userId = (SELECT id FROM User WHERE isLogin = 1)")
    fun getLocationUserLoggedIn(): UserLocation?

    @Query("SELECT * FROM UserLocation WHERE userId = (SELECT id FROM User WHERE isLogin = 1)")
    fun getUserLocation(): LiveData<UserLocation?>
}
