/*
 * Stores a vehicle's dimensions, loading price, plate, colour and image as a Room entity that Gson
 * can also map from JSON.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import android.graphics.Bitmap

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * image holds a Bitmap in memory, while imagePath carries the JSON image_path value.
 */
@Entity
class Vehicle @Ignore private constructor(
        @PrimaryKey
        var id: Int = 0,

        var name: String? = null,

        var capacity: Float = 0f,

        var height: Float = 0f,

        var width: Float = 0f,

        var length: Float = 0f,

        @SerializedName("loading_price")
        var loadingPrice: Int = 0,

        @SerializedName("plate_number")
        var plateNumber: String? = null,
        var color: String? = null,
        @Expose(serialize = false, deserialize = false)
        var image: Bitmap? = null,

        @SerializedName("image_path")
        var imagePath: String? = null


) {

    constructor() : this(0, null, 0.0f, 0.0f, 0.0f, 0.0f, 0, null, null, null, null)
}
