/*
 * Settings reply that extends RequestResponse, so status, message and error arrive together with
 * pricing, city, vehicle, room and user-type data mapped from snake_case JSON keys.
 */
package com.telverel.client.core.models

import com.google.gson.annotations.SerializedName

class Settings(pricePerKm: Int = 0, cities: ArrayList<City>? = null, vehicles: ArrayList<Vehicle>? = null,
               rooms: ArrayList<Room>? = null, termsAndCondUrl: String = "", userTypes: HashMap<String, Int>? = null) : RequestResponse()
{
    @SerializedName(value = "price_per_km")
    var pricePerKm = pricePerKm

    var cities: ArrayList<City>? = cities

    @SerializedName("vehicle_data")
    var vehicles: ArrayList<Vehicle>? = vehicles

    var rooms: ArrayList<Room>? = rooms

    @SerializedName("terms_and_cond_url")
    var termsAndCondUrl = termsAndCondUrl

    /**
     * Maps each user-type name to an Int value from the user_types object.
     */
    @SerializedName("user_types")
    var userTypes: HashMap<String, Int>? = userTypes
}
