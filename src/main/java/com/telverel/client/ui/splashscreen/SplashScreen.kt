/*
 * Shows the splash layout, clears two static fields on the messaging service, starts a settings
 * request, and after a 2000 ms delay picks the next screen on a worker thread. A stored logged-in
 * user opens the main screen, after a token refresh when the network is up; otherwise the login
 * screen opens. Each screen is started through the private startActivity overload, which also
 * closes the splash.
 */
package com.telverel.client.ui.splashscreen

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.telverel.client.R
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.User
import com.telverel.client.core.request.ApiClient
import com.telverel.client.core.request.SettingsRequest
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.core.utils.TelverelFirebaseMessagingService
import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.login.LoginController
import com.telverel.client.ui.main.MainActivity

class SplashScreen : AppCompatActivity() {
    /**
     * Created while the activity is constructed, so it posts to the main thread; keeping it in a
     * field lets onDestroy cancel the delayed callback.
     */
    private val handler = Handler()

    /**
     * Called on the worker thread from sendActivity. The main screen opens only when refreshToken
     * returns non-null; on null this method starts nothing.
     */
    private fun setLoginDetails(user: User) {
        // here checks token
        if (ApiClient.getInstance(application).refreshToken(this, user) != null) {

            LoginController.sendOrDeleteDeviceToken(application, false)
            startActivity(MainActivity::class.java)

        }
    }

    private fun sendActivity() {

        val thread = Thread(Runnable {
            // The database is read inside the worker thread, not on the main thread. Any non-zero
            // value takes the logged-in branch, and zero goes to login.
            if (AppDatabase.getAppDatabase(this).userDao().isLoggedIn() != 0L) {
                val user = AppDatabase.getAppDatabase(this).userDao().getLoggedInUser()

                // If no user row comes back despite a non-zero isLoggedIn, no screen is started.
                if (user != null) {
                    // check for internet connection
                    if (ActivityController.isNetworkAvailable(this)) {
                        setLoginDetails(user)
                    } else {
                        // Offline, the stored user goes straight to the main screen with no token
                        // refresh.
                        startActivity(MainActivity::class.java)
                    }
                }
            } else {
                startActivity(LoginActivity::class.java)
            }
        })
        thread.start()
    }

    /**
     * This overload takes a Class, so it is distinct from the framework's startActivity(Intent),
     * which it calls. Calling finish removes the splash from the back stack, so Back does not
     * return to it.
     */
    private fun startActivity(classActivity: Class<*>){
        val intent = Intent(this, classActivity)
        // A tapped notification's extras (trip_id, notification_id, message) go on to the next screen.
        intent.putExtras(this.intent)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen_layout)
        // These static fields are reset before the settings request and the delayed navigation
        // begin.
        TelverelFirebaseMessagingService.isNotificationOn = false
        TelverelFirebaseMessagingService.order = null
        //grabs settings
        SettingsRequest(application).execute()
        //Delay opening of the next activity for two seconds
        handler.postDelayed({
            //Open the next activity
            sendActivity()
        }, 2000)

    }

    // Leaving the splash before the two seconds pass opens no next screen.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
