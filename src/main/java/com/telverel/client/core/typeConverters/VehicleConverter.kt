package com.telverel.client.core.typeConverters

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.telverel.client.core.models.Vehicle

/**
 * Vehicle Converter
 * convert vehicle from string to object and from object to string
 */
class VehicleConverter {
    /**
     * Converts the JSON String into
     * relative Vehicle object
     * @param value the json string contains the required data
     * @return the object of Vehicle class filled with data from the json string
     */
    @TypeConverter
    fun toVehicle(value: String): Vehicle {
        // These take non-null values, so a null column fails Kotlin's parameter check here instead
        // of mapping to null as the Car and Driver converters do.
        return Gson().fromJson(value, Vehicle::class.java)
    }

    /**
     * Converts the required data of relative Vehicle object into its json representation as string
     * @param vehicle vehicle includes the needed data
     * @return the JSON string representing the Vehicle object with the needed data
     */
    @TypeConverter
    fun toString(vehicle: Vehicle): String {
        return Gson().toJson(vehicle)
    }
}
