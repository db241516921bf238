/*
 * Reaches the access-restricted screen from the app's start for a user whose default account is
 * 100002, then signs out from it. One test checks that sign-out starts the sign-in host and leaves
 * the auth state logged out. The other builds that host from the recorded intent and checks that
 * its password screen shows the signed-out user's email.
 */
package com.elterel.unitedrentals.login

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractor
import com.elterel.unitedrentals.login.SignInScreens.click
import com.elterel.unitedrentals.login.SignInScreens.nextStarted
import com.elterel.unitedrentals.login.SignInScreens.waitForText
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordFragment
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** A user whose access to the chosen account is restricted (no DT permission) meets the access-restricted screen
 *  from the app's start, and signs out from it. */
@RunWith(AndroidJUnit4::class)
class AccessRestrictedTest {
    @get:Rule
    val backend = SignedInBackend(email = "rita@acme.example", password = "Restrict1", account = "100002")

    @Test
    fun restrictedAccountShowsTheRestrictedScreenAndSignOutLeadsToSignIn() {
        val activity = FromStart.main()
        waitForText(activity.getString(R.string.your_access_to_this_account_has_been_restricted))

        // Advances the main looper by 2 s so work posted after the message appears has run before
        // Sign out is tapped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        click(activity.getString(R.string.sign_out))
        assertEquals(SignInHostActivity::class.java.name, nextStarted().component?.className)
        // isLoggedIn suspends, so runBlocking waits for its answer from the interactor in the
        // rule's Koin graph.
        assertFalse(runBlocking { backend.koin.get<AuthInteractor>().isLoggedIn() })
    }

    @Test
    fun afterSigningOutTheLastUserIsPrefilled() {
        val activity = FromStart.main()
        waitForText(activity.getString(R.string.your_access_to_this_account_has_been_restricted))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        click(activity.getString(R.string.sign_out))

        // The recorded intent opens the sign-in host straight on the password screen rather than
        // the email screen, because the last user's email is kept after sign-out.
        val signIn = Robolectric.buildActivity(SignInHostActivity::class.java, nextStarted()).setup().get()
        val password = SignInScreens.screen(signIn, EnterPasswordFragment::class.java)
        assertEquals("rita@acme.example", password.requireView().findViewById<TextView>(R.id.email).text.toString())
    }
}
