/*
 * Keeps one private preferences file behind a process-wide singleton with typed put and get
 * helpers. Every write uses apply, so the new value is visible in memory at once and is written to
 * disk asynchronously. getInstance keeps whichever Context the first caller passed.
 */
package com.telverel.client.core.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefUtils private constructor(context: Context) {

    /**
     * The file is opened on first access, not when the instance is built.
     */
    private val sharedPref: SharedPreferences by lazy {
        context.getSharedPreferences("TELVEREL-CLIENT-PREF", Context.MODE_PRIVATE)
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPref.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(key, defaultValue)
    }

    fun putString(key: String, value: String) {
        sharedPref.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String): String? {
        return sharedPref.getString(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        sharedPref.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return sharedPref.getInt(key, defaultValue)
    }

    // Doubles are stored as their raw long bits
    fun putDouble(key: String, value: Double) {
        sharedPref.edit().putLong(key, java.lang.Double.doubleToRawLongBits(value)).apply()
    }

    /**
     * A missing key reads as long 0, whose bits decode to 0.0, so a missing key looks the same as
     * a stored zero; use contains to tell them apart.
     */
    fun getDouble(key: String): Double? {
        return java.lang.Double.longBitsToDouble(sharedPref.getLong(key, 0))
    }

    operator fun contains(key: String): Boolean {
        return sharedPref.contains(key)
    }

    fun remove(key: String) {
        sharedPref.edit().remove(key).apply()
    }

    companion object {

        @Volatile
        private var instance: SharedPrefUtils? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two racing threads from each creating one.
         */
        fun getInstance(context: Context): SharedPrefUtils {
            return instance ?: synchronized(this) {
                instance ?: SharedPrefUtils(context).also { instance = it }
            }
        }
    }
}
