/*
 * Vehicle row stored by Room under id; the JSON keys plate_number and size map to plateNumber and
 * typeOfVehicle.
 */
package com.telverel.client.core.models

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
class Car @Ignore constructor(
        @PrimaryKey
        var id: Int = 0,
        var color: String? = null,

        @SerializedName("plate_number")
        var plateNumber: String? = null,

        @SerializedName("size")
        var typeOfVehicle: Vehicle? = null
) {
    constructor() : this(0, null, null, null)
}
