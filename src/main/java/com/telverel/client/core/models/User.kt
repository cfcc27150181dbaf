/*
 * Holds one account's profile, verification flags, payment-card details and session data as a Room
 * table row that Gson also maps to and from JSON. Most properties carry @SerializedName so that
 * snake_case JSON keys fill camelCase fields. The copy constructor builds a separate instance with
 * the same values.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity
class User : RequestResponse {

    /**
     * Room's primary key, which stays 0 until a stored or parsed value replaces it.
     */
    @PrimaryKey
    var id: Int = 0

    @SerializedName("mail")
    var email: String = ""

    @SerializedName("full_name")
    var name: String? = null

    var phone: String? = null


    @SerializedName("auth_method")
    var authMethod: Int = 0

    @Expose(serialize = false, deserialize = false)
    var key: String = ""

    @SerializedName("phone_verified")
    var phoneVerified: Int = 0


    @SerializedName("mail_verified")
    var mailVerified: Int = 0

    @SerializedName("device_token")
    var deviceToken: String? = null
    var city: String? = null

    @SerializedName("avg_rating")
    var avgRating: Float = 0f

    var activated: Int = 0

    var disabled: Int = 0

    @SerializedName("peach_payment_id")
    var peachPaymentID: String? = null

    @SerializedName("payment_error")
    var paymentError: Int = 0

    @SerializedName("type")
    var userType: Int = 0

    @SerializedName("auth_token")
    var authToken: String = ""

    @SerializedName("card_holder")
    var cardHolder: String? = null

    @SerializedName("card_type")
    var cardType: String? = null

    @SerializedName("card_expiration_month")
    var cardExpirationMonth: String? = null

    @SerializedName("card_expiration_year")
    var cardExpirationYear: String? = null

    @SerializedName("card_final_digits")
    var cardFinalDigits: String? = null

    @Expose(serialize = false, deserialize = false)
    var isLogin: Boolean = false

    @Expose(serialize = false, deserialize = false)
    var photo: String? = null

    @SerializedName("current_trip_id")
    var currentTripId: String? = null

    var paymentCheckoutId: String? = null

    constructor() : super()


    /**
     * Copies each of the 26 properties declared in User one at a time. Strings are shared rather
     * than duplicated, which is harmless because they are immutable. Anything RequestResponse
     * holds keeps whatever its no-arg constructor sets.
     */
    constructor(user: User) : this() {
        id = user.id
        email = user.email
        name = user.name
        phone = user.phone
        authMethod = user.authMethod
        key = user.key
        phoneVerified = user.phoneVerified
        mailVerified = user.mailVerified
        deviceToken = user.deviceToken
        city = user.city
        avgRating = user.avgRating
        activated = user.activated
        disabled = user.disabled
        peachPaymentID = user.peachPaymentID
        paymentError = user.paymentError
        userType = user.userType
        authToken = user.authToken
        cardHolder = user.cardHolder
        cardType = user.cardType
        cardExpirationMonth = user.cardExpirationMonth
        cardExpirationYear = user.cardExpirationYear
        cardFinalDigits = user.cardFinalDigits
        isLogin = user.isLogin
        photo = user.photo
        currentTripId = user.currentTripId
        paymentCheckoutId = user.paymentCheckoutId
    }
}
