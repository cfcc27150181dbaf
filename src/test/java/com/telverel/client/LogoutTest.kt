/*
 * Logs out through the main screen's popup menu. An offline attempt must keep the device token on
 * the server, and an online attempt must remove it and return to login.
 */
package com.telverel.client

import android.app.AlertDialog
import android.os.Looper
import android.widget.ImageButton
import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

class LogoutTest : AppTest() {

    private fun MainActivity.logOut() {
        findViewById<ImageButton>(R.id.menuButton).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the logout item, and the dialog must show
        // sure_logout before its positive button is pressed.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.logoutMenuItem))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(getString(R.string.sure_logout), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the confirmation posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun logoutFromMenuDeletesDeviceTokenAndOpensLogin() {
        logIn()
        val main = launch(MainActivity::class.java)
        offline(true)
        main.logOut()
        assertEquals(app.getString(R.string.no_internet_conn), alert())
        // The failed logout leaves the token in place, so the second attempt starts from the same
        // server state.
        assertEquals(listOf(deviceToken()), servers.devices(MAIL))

        offline(false)
        main.logOut()
        assertEquals(LoginActivity::class.java.name, next(main).component?.className)
        waitUntil { servers.devices(MAIL).isEmpty() && inDb { userDao().isLoggedIn() } == 0L }
    }
}
