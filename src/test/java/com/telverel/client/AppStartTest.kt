/*
 * Launches the splash screen on a fresh database with nobody logged in and expects it to start the
 * login screen.
 */
package com.telverel.client

import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.splashscreen.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Test

class AppStartTest : AppTest() {

    @Test
    fun splashOpensLoginWhenNobodyIsLoggedIn() {
        val splash = launch(SplashScreen::class.java)
        assertEquals(LoginActivity::class.java.name, next(splash).component?.className)
    }
}
