/*
 * Opening the login screen logs out the signed-in user and deletes its device token on the server;
 * a new token is sent only once a user row is marked logged in again.
 */
package com.telverel.client

import com.telverel.client.core.utils.TelverelFirebaseMessagingService
import com.telverel.client.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class DeviceTokenTest : AppTest() {

    @Test
    fun loginScreenDeletesTokenOfLoggedInUser_newTokenIsSentWhenLoggedIn() {
        logIn()
        launch(LoginActivity::class.java)
        waitUntil { servers.devices(MAIL).isEmpty() && inDb { userDao().isLoggedIn() } == 0L }

        val service = Robolectric.setupService(TelverelFirebaseMessagingService::class.java)
        service.onNewToken("token-2")
        idle()
        // token-2 arrived while nobody was logged in.
        assertEquals(emptyList<String>(), servers.devices(MAIL))
        inDb { userDao().update(userDao().getAllUsers()[0].apply { isLogin = true }) }
        service.onNewToken("token-3")
        waitUntil { servers.devices(MAIL) == listOf(deviceToken()) }
    }
}
