package com.telverel.client.core.typeConverters

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.telverel.client.core.models.Car

/**
 * Car Converter
 */
class CarConverter {
    /**
     * Converts the JSON String into
     * relative instance of Car object
     * @param value the json string contains the required data
     * @return the object of Car class filled with data from the json string
     */
    @TypeConverter
    fun toCar(value: String?): Car? {
        // Null maps to null in both directions. A new Gson instance is built on every call.
        return value?.let { Gson().fromJson(value, Car::class.java) }
    }

    /**
     * Converts the required data of relative Car object into its json representation as string
     * @param car the Car object includes the needed data
     * @return the JSON string representing the Car object with the needed data
     */
    @TypeConverter
    fun toString(car: Car?): String? {
        // The JSON written here is the form toCar reads back, so Car field changes affect
        // stored rows.
        return car?.let { Gson().toJson(car) }
    }
}
