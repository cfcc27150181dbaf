package com.telverel.client

import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.request.SettingsRequest
import com.telverel.client.core.utils.SharedPrefUtils
import com.telverel.client.ui.login.LoginViewModel
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals

/** Helpers for the history, account and payment tests: a signed-in client and finished trips. */
abstract class ClientTest : AppTest() {
    val http = OkHttpClient()

    /** Runs [f] on the database off the main thread, as Room requires. */
    fun <T> q(f: AppDatabase.() -> T): T {
        var r: Any? = null
        Thread { r = db.f() }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST") return r as T
    }

    /** Registers a client through the app's own request, which logs it in. */
    fun signIn(mail: String = "ann@telverel.test") {
        LoginViewModel(app).register(mail, "secret1", 0, "+27821234567", "Ann Client")
        waitUntil { q { userDao().isLoggedIn() } != 0L }
    }

    /** Loads the settings (rooms, goods, price per km) through the app's own request. */
    fun settings() {
        SettingsRequest(app).execute()
        waitUntil { SharedPrefUtils.getInstance(app).getInt("price_per_km", 0) != 0 }
    }

    /** A call to the Telverel stand-in (POST with form fields; GET without). */
    fun call(path: String, token: String?, vararg kv: Pair<String, Any>): JSONObject {
        val b = Request.Builder().url(servers.url() + "/api/" + path)
        if (kv.isNotEmpty()) b.post(FormBody.Builder().apply { kv.forEach { add(it.first, "${it.second}") } }.build())
        token?.let { b.header("Authorization", "Bearer $it") }
        return JSONObject(http.newCall(b.build()).execute().body()!!.string())
    }

    /** Orders [n] trips as the signed-in client; the first driver carries each to finished. */
    fun finishedTrips(n: Int, others: String = "[]") {
        val token = q { userDao().getTokenLoggedInUser() }
        call("client/payment_method", token, "registration_id" to call("payment/checkout", token).getString("checkout_id"))
        val driver = call("login", null, "mail" to "driver1@telverel.test", "key" to "driver1pass", "auth_method" to 0).getString("auth_token")
        repeat(n) {
            val id = call("trip/initiate", token, "origin_addr" to "Park Station", "destination_addr" to "Sandton City",
                "origin_lat" to -26.1966, "origin_lng" to 28.042, "destination_lat" to -26.1086 + it / 1000.0, "destination_lng" to 28.0522,
                "object_category_ids" to "3,3,8", "other_objects" to others).getInt("id")
            for (a in listOf("accept", "arrive", "load", "deliver", "finish")) assertEquals("ok", call("trip/$a", driver, "trip_id" to id)["status"])
        }
    }
}
