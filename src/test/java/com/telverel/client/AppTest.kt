package com.telverel.client

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.request.ApiClient
import com.telverel.client.core.utils.SharedPrefUtils
import com.telverel.client.ui.login.LoginController
import com.telverel.client.ui.login.LoginViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import telverel.stubs.StubServers
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Base of the app's tests: fresh singletons and stand-in servers for each test, and waiting helpers. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var servers: StubServers
    val app: Application get() = RuntimeEnvironment.getApplication()
    val db: AppDatabase get() = AppDatabase.getAppDatabase(app)

    @Before
    fun startServers() {
        // The app keeps these in statics; each test gets its own Application and database.
        for (c in listOf(AppDatabase::class.java, ApiClient::class.java, SharedPrefUtils::class.java)) {
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        servers = StubServers.start()
    }

    @After
    fun stopServers() = servers.stop()

    /** Runs the main looper (and lets worker threads run) until [done] holds, failing after 10 s. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        waitUntil { System.currentTimeMillis() >= end }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /** The next activity [from] starts, waiting for it. */
    fun next(from: Activity): Intent {
        var intent: Intent? = null
        waitUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    /** Registers a client through the app's own register request (which logs it in and sends the device token). */
    fun logIn(mail: String = "ann@telverel.test", key: String = "secret1") {
        LoginViewModel(app).register(mail, key, 0, "+27821234567", "Ann Client")
        waitUntil { inDb { userDao().isLoggedIn() } != 0L }
        // LoginRequest sends the device token while the user row is still being written, which a local server can
        // answer first (401, no user to refresh); it is sent again as the splash would.
        LoginController.sendOrDeleteDeviceToken(app, false)
        waitUntil { servers.devices(mail).isNotEmpty() }
        idle()
    }

    /** Runs [f] on the database from a worker thread, as Room requires. */
    fun <T> inDb(f: AppDatabase.() -> T): T {
        var r: Any? = null
        Thread { r = db.f() }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST") return r as T
    }

    fun token() = inDb { userDao().getTokenLoggedInUser() }

    /** One call to the stand-in API, as a driver's app or the test would make it. */
    fun call(method: String, path: String, token: String?, vararg form: Pair<String, Any>): JsonObject {
        val c = URL(servers.url() + "/api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (form.isNotEmpty()) {
            c.doOutput = true
            c.outputStream.write(form.joinToString("&") { "${it.first}=" + URLEncoder.encode("${it.second}", "UTF-8") }.toByteArray())
        }
        return Gson().fromJson(c.inputStream.reader().readText(), JsonObject::class.java)
    }
}
