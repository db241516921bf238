package com.elterel.unitedrentals.login

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.TestKeyStore
import com.elterel.unitedrentals.firstsetup.FirstSetupActivity
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The sign-in job from the app's start: the sign-in screens against the backend stand-in, typed into as a user
 * does (e-mail, then password), up to the screen the app opens next.
 */
@RunWith(AndroidJUnit4::class)
class SignInFromStartTest {
    @get:Rule
    val backend = SignedInBackend(signIn = false)

    @Test
    fun userWithTwoAccountsSignsInAndIsAskedToChooseOne() {
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(SignInHostActivity::class.java).setup().get()

        enter(activity, R.id.email_edit_text, "jane@acme.example")
        enter(activity, R.id.password_edit_text, "Passw0rd1")

        // jane has two accounts and no default one: the app asks her to choose (first setup).
        // System screens (the notification permission prompt) are not the app's: skip them.
        val next = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName } }
        assertEquals(FirstSetupActivity::class.java.name, next.component?.className)
        assertTrue(backend.koin.get<MobileTokenRepository>().get().isNotEmpty())
    }

    /** Waits for the field's screen, types [text] into it and taps that screen's enabled sign-in button. */
    private fun enter(activity: Activity, field: Int, text: String) {
        val edit = waitFor { activity.findViewById<EditText>(field)?.takeIf { it.isShown } }
        edit.setText(text)
        var screen = edit.parent as View
        while (screen.findViewById<View>(R.id.sign_in_btn) == null) screen = screen.parent as View
        val button = waitFor { screen.findViewById<View>(R.id.sign_in_btn).takeIf { it.isEnabled } }
        FromStart.press(button)
    }

    /** Runs the main looper (and its clock: frames, transitions) until [found] gives a value, for at most 20 s. */
    private fun <T : Any> waitFor(found: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            found()?.let { return it }
            Thread.sleep(30)
        }
        error("timed out")
    }
}
