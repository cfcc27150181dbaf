package com.telverel.client

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.telverel.client.ui.login.LoginActivity
import com.telverel.client.ui.splashscreen.SplashScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import telverel.stubs.StubServers
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start: `mvn -B test -Dtest=StartApp`. Starts the stand-in servers, then the app as Android
 * would (TelverelApplication, then the launcher SplashScreen), lets the main looper run for
 * -Dstart.seconds (default 15), launches each activity the app starts, prints it and saves a
 * screenshot of it under target/screens/. -Dstart.server=URL uses stand-in servers already running
 * there (`StubServers.main`) instead; -Dstart.mail and -Dstart.password are typed into LoginActivity
 * and its login button pressed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = System.getProperty("start.server")
        val servers = if (server == null) StubServers.start() else null
        server?.let { StubServers.use(it) }
        println("stand-in servers at ${servers?.url() ?: server}")
        var activity: Activity = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        var shots = 0
        shot(activity, ++shots)
        val end = System.currentTimeMillis() + 1000 * System.getProperty("start.seconds", "15").toLong()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val next = shadowOf(activity).nextStartedActivity ?: continue
            if (next.component == null) { println("not opened: ${next.action}"); continue }
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            shot(activity, ++shots)
            if (activity is LoginActivity) System.getProperty("start.mail")?.let { logIn(activity, it) }
        }
        servers?.stop()
    }

    private fun logIn(login: LoginActivity, mail: String) {
        login.findViewById<EditText>(R.id.emailEditText).setText(mail)
        login.findViewById<EditText>(R.id.passwordEditText).setText(System.getProperty("start.password", ""))
        login.findViewById<Button>(R.id.loginButton).performClick()
        println("logging in as $mail")
    }

    private fun shot(activity: Activity, n: Int) {
        println("reached ${activity.javaClass.name}")
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$n-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot $file")
    }
}
