/*
 * Driver row stored by Room under id; full_name, photo, location_lat and location_lng map to the
 * Kotlin names, and coordinates default to 0.0.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity()
class Driver{
    @PrimaryKey
    var id: Int = 0
    @SerializedName("full_name")
    var fullName: String? = null
    var phone: String? = null
    @SerializedName("photo")
    var photoUrl: String? = null
    @SerializedName("location_lat")
    var locationLat: Double = 0.0
    @SerializedName("location_lng")
    var locationLng: Double = 0.0
    var odometer: String? = null
}
