package com.telverel.client

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.request.ApiClient
import com.telverel.client.core.utils.SharedPrefUtils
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

    /** Registers a client on the server through the app's own register request, which logs it in. */
    fun logIn(mail: String = "ann@telverel.test", key: String = "secret1") {
        LoginViewModel(app).register(mail, key, 0, "+27821234567", "Ann Client")
        waitUntil { db.userDao().isLoggedIn() != 0L }
    }
}
