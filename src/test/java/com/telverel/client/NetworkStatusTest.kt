/*
 * Checks that HelpActivity's network status line shows no_internet_conn while offline and hides
 * again once online.
 */
package com.telverel.client

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.telverel.client.ui.help.HelpActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkStatusTest : AppTest() {

    @Test
    fun statusTextFollowsConnectivity() {
        val status = launch(HelpActivity::class.java).findViewById<TextView>(R.id.networkStatusTextView)
        fun change(off: Boolean): List<Any> {
            offline(off)
            // The connectivity broadcast is sent by hand after each change, and the looper is
            // idled before the view is read.
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle()
            return listOf(status.visibility, status.text.toString())
        }
        assertEquals(listOf(View.VISIBLE, app.getString(R.string.no_internet_conn)), change(true))
        assertEquals(View.GONE, change(false)[0])
    }
}
