/*
 * User table access, where the row with isLogin = 1 counts as the session user. Almost every query
 * reads or writes only that row. The flag is set only through the inherited insert and update, and
 * logOutAllUsers clears it. With no logged-in row, updates change nothing and nullable lookups
 * return null.
 */
package com.telverel.client.core.data

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import android.arch.persistence.room.Transaction
import com.telverel.client.core.models.User

/**
 * Interface to facilitate User Database CRUD operations
 */
@Dao
interface UserDao : BasicDao<User> {

    /**
     * The read runs inside one transaction.
     */
    @Query("SELECT * FROM User")
    @Transaction
    fun getAllUsers(): List<User>

    /**
     * Only the logged-in user gets this key.
     */
    @Query("UPDATE User SET `key` = :key WHERE isLogin = 1")
    fun updateKey(key: String)

    /**
     * Sets the token on the logged-in user's row only.
     */
    @Query("UPDATE User SET authToken = :token WHERE isLogin = 1")
    fun updateToken(token: String)

    /**
     * Applies to the logged-in user's row only.
     */
    @Query("UPDATE User SET paymentCheckoutId = :paymentCheckoutId WHERE isLogin = 1")
    fun updatePaymentCheckOutId(paymentCheckoutId: String)

    /**
     * Returns null when no user has this id.
     */
    @Query("SELECT * FROM User WHERE id = :userId")
    fun getUserById(userId: Int): User?

    @Query("SELECT COUNT(*) FROM User WHERE isLogin = 1")
    fun isLoggedIn(): Long

    /**
     * Room posts null to observers while no row has isLogin = 1, despite the non-null type. It
     * re-emits on any change to the User table.
     */
    @Query("SELECT * FROM User WHERE isLogin = 1")
    fun getUserLogin(): LiveData<User>

    /**
     * Clears the flag on every row and returns how many rows were updated.
     */
    @Query("UPDATE User SET isLogin = 0")
    fun logOutAllUsers(): Int

    /**
     * Returns null when nobody is logged in. If several rows are flagged, Room returns the first
     * row found.
     */
    @Query("SELECT * FROM User WHERE isLogin = 1")
    fun getLoggedInUser(): User?

    @Query("SELECT id FROM User WHERE isLogin = 1")
    fun getIdLoggedInUser(): Int

    /**
     * Returns null when nobody is logged in or the token column is NULL.
     */
    @Query("SELECT authToken FROM User WHERE isLogin = 1")
    fun getTokenLoggedInUser(): String?

    @Query("SELECT peachPaymentID FROM User WHERE isLogin = 1")
    fun getPaymentId(): String?

    @Query("SELECT photo FROM User WHERE isLogin = 1")
    fun getPhoto(): String?

    @Query("UPDATE User SET mailVerified = :value WHERE isLogin = 1")
    fun setMailForLoggedOne(value: Boolean): Int

    /**
     * Returns the rows updated, which is 0 when nobody is logged in.
     */
    @Query("UPDATE User SET phoneVerified = :value WHERE isLogin = 1")
    fun setPhoneForLoggedOne(value: Boolean): Int

    /**
     * These card details go to the logged-in user's row only.
     */
    @Query("UPDATE User SET peachPaymentID = :registrationId, cardType = :cardType,\n" +
            "            cardFinalDigits = :cardFinalDigits, cardExpirationMonth = :cardExpirationMonth,\n" +
            "            cardExpirationYear = :cardExpirationYear WHERE isLogin = 1" )
    /**
     * Null card arguments are written as SQL NULL, clearing any stored value.
     */
    fun updatePayment(registrationId: String,cardType: String?,
                      cardFinalDigits: String?, cardExpirationMonth: String?,
                      cardExpirationYear: String?)

}
