package com.telverel.client

import android.app.Activity
import android.widget.TextView
import com.telverel.client.core.request.SettingsRequest
import com.telverel.client.core.utils.SharedPrefUtils
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals

/** Helpers for the history, account and payment tests: a signed-in client and finished trips. */
abstract class ClientTest : AppTest() {
    val http = OkHttpClient()

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Loads the settings (rooms, goods, price per km) through the app's own request. */
    fun settings() {
        SettingsRequest(app).execute()
        waitUntil { SharedPrefUtils.getInstance(app).getInt("price_per_km", 0) != 0 }
    }

    /** Orders [n] trips as the signed-in client; the first driver carries each to finished. */
    fun finishedTrips(n: Int, others: String = "[]") {
        val token = token()
        addPaymentId()
        val driver = call("POST", "login", null, "mail" to "driver1@telverel.test", "key" to "driver1pass", "auth_method" to 0)["auth_token"].asString
        repeat(n) {
            val id = call("POST", "trip/initiate", token, "origin_addr" to "Park Station", "destination_addr" to "Sandton City",
                "origin_lat" to -26.1966, "origin_lng" to 28.042, "destination_lat" to -26.1086 + it / 1000.0, "destination_lng" to 28.0522,
                "object_category_ids" to "3,3,8", "other_objects" to others)["id"].asInt
            for (a in listOf("accept", "arrive", "load", "deliver", "finish")) assertEquals("ok", call("POST", "trip/$a", driver, "trip_id" to id)["status"].asString)
        }
    }
}
