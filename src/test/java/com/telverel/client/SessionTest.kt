/*
 * Tests SplashScreen's start-up and token refresh. With a logged-in user, the splash fetches and
 * stores vehicles, cities, goods, rooms and settings, replaces the auth token and registers the
 * device. It then opens MainActivity. Offline it skips the refresh and still opens MainActivity;
 * online a failing refresh logs the user out and opens LoginActivity. A refresh whose login gets
 * 401 yields null after one attempt. The helpers at the end are shared by the other tests.
 */
package com.telverel.client

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.google.firebase.iid.FirebaseInstanceId
import com.telverel.client.core.models.User
import com.telverel.client.core.utils.SharedPrefUtils
import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.main.MainActivity
import com.telverel.client.ui.splashscreen.SplashScreen
import com.sun.net.httpserver.HttpServer
import com.telverel.client.core.request.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class SessionTest : AppTest() {

    @Test
    fun splashStoresSettingsRefreshesTokenAndOpensMain() {
        logIn()
        // A known stale token lets the test see that the splash replaced it.
        inDb { userDao().updateToken("stale") }
        val splash = launch(SplashScreen::class.java)
        assertEquals(MainActivity::class.java.name, next(splash).component?.className)
        assertNotEquals("stale", inDb { userDao().getTokenLoggedInUser() })
        // Device registration and the rooms arrive after MainActivity has started, so both are
        // awaited before the stored data is checked.
        waitUntil { servers.devices(MAIL) == listOf(deviceToken()) && inDb { roomDao().getRoomsCount() } > 0 }
        assertEquals(listOf("Bakkie", "Small truck", "Large truck"), inDb { vehicleDao().getAllVehicles().map { it.name } })
        assertEquals(4, inDb { citiesDao().getAllCities().size })
        assertEquals(2, inDb { userTypeDao().getUserTypeForThisApp() })
        assertEquals(listOf("Sofa", "Armchair"), inDb { goodDao().getAllGoods().take(2).map { it.name } })
        val prefs = SharedPrefUtils.getInstance(app)
        assertEquals(15, prefs.getInt("price_per_km", 0))
        // The terms URL is built on the servers' own URL.
        assertEquals(servers.url() + "/terms", prefs.getString("terms_and_cond_url", ""))
    }

    @Test
    fun splashRefreshesTokenOnlyOnline() {
        logIn()
        servers.setDisabled(MAIL, true) // a refresh would now fail and log the user out
        // Offline the splash must skip the refresh, so the disabled account stays logged in (1L).
        offline(true)
        assertEquals(MainActivity::class.java.name, next(launch(SplashScreen::class.java)).component?.className)
        assertEquals(1L, inDb { userDao().isLoggedIn() })

        offline(false)
        // Online the refresh against the disabled account fails: the splash opens LoginActivity
        // and the user row is logged out asynchronously, hence the wait.
        assertEquals(LoginActivity::class.java.name, next(launch(SplashScreen::class.java)).component?.className)
        waitUntil { inDb { userDao().isLoggedIn() } == 0L }
    }

    @Test
    fun aTokenRefreshLoginRefusedWith401IsNotRetried() {
        logIn()
        val user = user()
        // Counts login requests reaching the local server, to show how often the refresh tried.
        val logins = AtomicInteger()
        // Refuses the login with 401 (three times at most, so that a client retrying it ends); other calls succeed.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { e ->
                val login = e.requestURI.path.endsWith("/login")
                // Logins one to three get 401, so up to three retries would all still be refused.
                val refused = login && logins.incrementAndGet() <= 3
                val body = (if (login) "{\"status\":\"error\",\"error\":\"Refused\"}" else "{\"status\":\"ok\"}").toByteArray()
                e.sendResponseHeaders(if (refused) 401 else 200, body.size.toLong())
                e.responseBody.use { it.write(body) }
            }
            start()
        }
        // Port 0 lets the system pick a free port, read back from server.address. The property
        // points the API base URL at this server.
        System.setProperty("telverel.api.url", "http://127.0.0.1:${server.address.port}/api/")
        try {
            // A refresh whose login is refused must give null rather than a user.
            assertNull(inDb { ApiClient(app).refreshToken(app, user) })
            // Exactly one login means the 401 was not retried.
            assertEquals(1, logins.get())
        } finally {
            // stop(0) closes at once and runs even when an assertion fails.
            server.stop(0)
        }
    }
}

const val MAIL = "ann@telverel.test"

/** The logged-in user, once stored. */
fun AppTest.user(): User {
    // Login stores the user asynchronously, so this waits; the !! below then cannot fail on a
    // missing row.
    waitUntil { inDb { userDao().isLoggedIn() } != 0L }
    return inDb { userDao().getLoggedInUser()!! }
}

/**
 * The result!! throws if the Firebase instance-id task has not completed.
 */
fun deviceToken(): String = FirebaseInstanceId.getInstance().instanceId.result!!.token

fun AppTest.offline(off: Boolean) {
    // Null network info makes the app see no connection; otherwise a connected Wi-Fi network is
    // reported.
    shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(if (off) null
        else ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
}

/** The alert shown now, closing it: its message under the title "Alert", else its title (an error). */
fun AppTest.alert(): String {
    waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
    // Dismissing the dialog means the next alert() call waits for a new one, rather than reading
    // this one again.
    val dialog = ShadowAlertDialog.getLatestAlertDialog().apply { dismiss() }
    return shadowOf(dialog).run { if (title == "Alert") message else title }.toString()
}
