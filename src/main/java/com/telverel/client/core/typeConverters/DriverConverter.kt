package com.telverel.client.core.typeConverters

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.telverel.client.core.models.Driver

/**
 * Driver Converter
 */
class DriverConverter {
    /**
     * Converts the JSON String into
     * relative instance of Driver object
     * @param value the json string contains the required data
     * @return the object of Driver class filled with data from the json string
     */
    @TypeConverter
    fun toDriver(value: String?): Driver? {
        // Null maps to null in both directions. A new Gson instance is built on every call.
        return value?.let { Gson().fromJson(value, Driver::class.java) }
    }

    /**
     * Converts the required data of relative Driver object into its json representation as string
     * @param driver the Driver object includes the needed data
     * @return the JSON string representing the Driver object with the needed data
     */
    @TypeConverter
    fun toString(driver: Driver?): String? {
        // The JSON written here is the form toDriver reads back, so Driver field changes affect
        // stored rows.
        return driver?.let { Gson().toJson(driver) }
    }
}
