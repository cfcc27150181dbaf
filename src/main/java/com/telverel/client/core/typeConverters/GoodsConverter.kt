package com.telverel.client.core.typeConverters

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.telverel.client.core.models.Good

import org.json.JSONArray
import org.json.JSONException

/**
 * Goods Converter
 * convert the list of goods
 */
class GoodsConverter {
    /**
     * Converts the JSON String into
     * relative list of Goods object
     * @param value the json string contains the required data
     * @return the list of Good objects filled with data from the json string
     */
    @TypeConverter
    fun toGoods(value: String): ArrayList<Good> {
        val goods = ArrayList<Good>()
        // The stored text is read as a JSONArray whose elements are themselves JSON strings, one
        // per Good, so each item is decoded twice.
        try {
            val jsonArray = JSONArray(value)
            for (i in 0 until jsonArray.length()) {
                goods.add(Gson().fromJson(jsonArray.getString(i), Good::class.java))
            }
        } catch (ignored: JSONException) {
        }

        return goods
    }

    /**
     * Converts the required data of relative list of Goods object into its json representation as string
     * @param goods the list of  object includes each item with the needed data
     * @return the JSON string representing each Good object with the needed data
     */
    @TypeConverter
    fun toString(goods: ArrayList<Good>): String {
        val jsonArray = JSONArray()
        try {
            for (i in goods.indices) {
                // Each Good is stored as its own JSON string, matching the two-step decoding in
                // toGoods.
                jsonArray.put(i, Gson().toJson(goods[i]))
            }
        } catch (ignored: JSONException) {
        }

        return jsonArray.toString()
    }
}
