package com.telverel.client.core.typeConverters

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * List of Integer Converter
 * converts a list of integers to json string representing them then
 * convert a string of json representing a list of integers back into java object
 */
class ListIntegerConverter {
    @TypeConverter
    fun toInteger(value: String): ArrayList<Int>? {
        // The TypeToken keeps the element type at runtime so Gson builds Int elements, not a raw
        // list.
        val listType = object : TypeToken<ArrayList<Int>>() {}.type
        // Returns null for the JSON literal null.
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun toString(integers: ArrayList<Int>): String {
        return Gson().toJson(integers)
    }
}
