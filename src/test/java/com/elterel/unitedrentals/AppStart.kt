package com.elterel.unitedrentals

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.main.FromStart
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * The start command (not part of the test suite): launches the app from its launcher activity
 * under Robolectric, follows the screens the start opens, prints the texts of the screen it lands
 * on and saves a PNG of it.
 *
 *     mvn -o -q test -pl app -am -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.start.png=<file>]
 *
 * With -Dapp.start.email and -Dapp.start.password it signs in on the sign-in screen, typing them as a user does.
 * With -Dapp.start.location=<latitude>,<longitude> the device's location manager holds that fix (what the fused
 * location stand-in, FusedLocationShadow, answers with).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<Application>()
        System.getProperty("app.start.location")?.let { placeDevice(app, it) }
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Follow each screen the current one opens, until none opens another within a while.
        while (true) {
            val next = waitForNextStarted(app) ?: break
            // A system screen (the permission prompt) is not the app's: the app's screen stays.
            if (next.component?.packageName != app.packageName) continue
            activity = launch(next)
            if (activity is SignInHostActivity) signIn(activity)
        }
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println("Landed on ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        val png = File(System.getProperty("app.start.png") ?: "target/app-start.png").absoluteFile
        png.parentFile?.mkdirs()
        png.outputStream().use { screenshot(root).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to $png")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        val name = intent.component?.className ?: error("No activity named by $intent")
        val type = try {
            Class.forName(name) as Class<out Activity>
        } catch (e: ClassNotFoundException) {
            error("$name is declared in the manifest but is not in the build yet (build/excluded-sources.txt)")
        }
        println("Starting $name")
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun placeDevice(app: Application, at: String) {
        val (latitude, longitude) = at.split(",").map { it.trim().toDouble() }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.time = System.currentTimeMillis()
        })
    }

    /** Types the e-mail and then the password given as properties, each on its screen, and taps sign-in. */
    private fun signIn(activity: Activity) {
        val email = System.getProperty("app.start.email") ?: return
        enter(activity, R.id.email_edit_text, email)
        enter(activity, R.id.password_edit_text, System.getProperty("app.start.password").orEmpty())
    }

    private fun enter(activity: Activity, field: Int, text: String) {
        val edit = waitUntil { activity.findViewById<EditText>(field)?.takeIf { it.isShown } }
        edit.setText(text)
        var screen = edit.parent as View
        while (screen.findViewById<View>(R.id.sign_in_btn) == null) screen = screen.parent as View
        FromStart.press(waitUntil { screen.findViewById<View>(R.id.sign_in_btn).takeIf { it.isEnabled } })
    }

    private fun <T : Any> waitUntil(found: () -> T?): T {
        repeat(QUIET_ROUNDS * 10) {
            ShadowLooper.idleMainLooper()
            found()?.let { return it }
            Thread.sleep(ROUND.toMillis() / 5)
        }
        error("The sign-in screen did not show")
    }

    private fun waitForNextStarted(app: Application): Intent? {
        val shadow = shadowOf(app)
        repeat(QUIET_ROUNDS) {
            ShadowLooper.idleMainLooper()
            shadow.nextStartedActivity?.let { return it }
            Thread.sleep(ROUND.toMillis())
        }
        return null
    }

    /** The texts of the View tree and of any Compose content in it, in order. */
    private fun texts(view: View): List<String> {
        val found = mutableListOf<String>()
        if (view.visibility != View.VISIBLE) return found
        if (view is TextView) {
            listOf(view.text, view.hint).filterNot { it.isNullOrBlank() }.forEach { found += it.toString() }
        }
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { found += it.text }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { found += it.text }
            }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { found += texts(view.getChildAt(it)) }
        return found.filter { it.isNotBlank() }
    }

    private fun screenshot(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.WHITE) }.also { view.draw(it) }
        return bitmap
    }

    private companion object {
        const val QUIET_ROUNDS = 20
        val ROUND: Duration = Duration.ofMillis(100)
    }
}
