/*
 * Exercises CallActivity: the microphone request, the token and parameters of the dialled call,
 * speaker and hang-up with the audio mode restored, refusal of the permission, and a recreated
 * screen that keeps a single call.
 */
package com.telverel.client

import android.Manifest.permission.RECORD_AUDIO
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.AudioManager
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.telverel.client.ui.call.CallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CallTest : AppTest() {

    @Test
    fun callTheDriverWithATokenFromTheTokenServiceTurnOnTheSpeakerAndHangUp() {
        val call = launch(CallActivity::class.java, Intent().putExtra("phone", "+27821234567").putExtra("name", "Sipho Dlamini"))
        assertEquals("Sipho Dlamini", call.findViewById<TextView>(R.id.clientNameTextView).text)
        // The screen asks for the microphone during setup, and that is the only permission
        // requested.
        val asked = shadowOf(call).lastRequestedPermission
        assertEquals(listOf(RECORD_AUDIO), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        // Robolectric does not answer permission requests, so the permission is granted and the
        // result is delivered by hand.
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        val audio = app.getSystemService(AudioManager::class.java)
        // The call starts only after the token arrives; the wait tracks this through the audio
        // mode.
        waitUntil { audio.mode == AudioManager.MODE_IN_COMMUNICATION }
        val options = call.activeCall!!.options
        assertEquals(mapOf("To" to "+27821234567"), options.params)
        // The token's part before the first dot, decoded as URL-safe Base64, must begin with the
        // caller prefix shown.
        assertTrue(String(Base64.decode(options.accessToken.substringBefore("."), Base64.URL_SAFE)).startsWith("caller-127.0.0.1|"))

        call.findViewById<View>(R.id.speakerButton).performClick()
        assertTrue(audio.isSpeakerphoneOn)
        // Hanging up finishes the screen, drops the call, and puts the speaker and audio mode
        // back.
        call.findViewById<View>(R.id.hangupActionButton).performClick()
        assertTrue(call.isFinishing)
        assertNull(call.activeCall)
        assertFalse(audio.isSpeakerphoneOn)
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)

        // Without the microphone there is no call.
        val refused = launch(CallActivity::class.java, Intent().putExtra("phone", "+27821234567"))
        refused.onRequestPermissionsResult(1, arrayOf(RECORD_AUDIO), intArrayOf(PERMISSION_DENIED))
        assertTrue(refused.isFinishing)
        assertEquals(refused.getString(R.string.microphone_permissions), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRotatedCallScreenKeepsOneCallAndLeavingItHangsUp() {
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        val screen = Robolectric.buildActivity(CallActivity::class.java, Intent(app, CallActivity::class.java).putExtra("phone", "+27821234567")).setup()
        val first = screen.get()
        waitUntil { first.activeCall != null }
        val token = first.activeCall!!.options.accessToken
        // Moves the server clock so that a token fetched again can be told apart from the first
        // one.
        servers.advanceMinutes(1) // a token fetched again differs
        screen.recreate()
        assertNull(first.activeCall)
        // The retained token dials again; the one fetched again dials no second call.
        val second = screen.get()
        // Gives any second token fetch time to finish before checking that the retained token is
        // still the one dialled.
        idle(1000)
        assertEquals(token, second.activeCall!!.options.accessToken)
        screen.pause().stop().destroy()
        assertNull(second.activeCall)
        assertEquals(AudioManager.MODE_NORMAL, app.getSystemService(AudioManager::class.java).mode)
    }
}
