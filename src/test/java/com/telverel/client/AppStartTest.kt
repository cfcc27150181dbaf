package com.telverel.client

import android.os.Looper
import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.splashscreen.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashOpensLoginWhenNobodyIsLoggedIn() {
        System.setProperty("telverel.api.url", "http://127.0.0.1:9/")
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        var next = shadowOf(splash).nextStartedActivity
        val until = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            next = shadowOf(splash).nextStartedActivity
        }
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
    }
}
