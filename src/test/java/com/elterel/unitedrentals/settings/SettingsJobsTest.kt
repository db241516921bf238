/*
 * Drives each Settings job through the Ui helpers on a MainActivity started the way the launcher
 * starts it, with a user already signed in by the SignedInBackend rule. Every test goes through
 * settings(), which waits for the settings home and drains the intents started so far, so
 * nextIntent() later sees only intents started by the test's own taps. Results are read from three
 * places: the texts shown, the intents the app starts, and state behind the screen, either the
 * app's AppEnvironment from Koin or the BackendServer's private tables and token map, reached by
 * reflection.
 */
package com.elterel.unitedrentals.settings

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.Ui.intents
import com.elterel.unitedrentals.settings.Ui.nextIntent
import com.elterel.unitedrentals.settings.Ui.see
import com.elterel.unitedrentals.settings.Ui.str
import com.elterel.unitedrentals.settings.Ui.tap
import com.elterel.unitedrentals.settings.Ui.texts
import com.elterel.unitedrentals.settings.Ui.type
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.DoubleClickGuard
import kotlinx.serialization.json.jsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Jobs of the Settings ("More") tab, each from the app's start: the launcher, the dashboard, the bottom bar's More tab,
 * then the user's taps, against the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class SettingsJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    @Before
    fun clearClickGuard() {
        // The app's double-click guard keeps click times of an earlier test, whose clock ran further.
        DoubleClickGuard.resetClickTime()
    }

    /** The main screen on its More tab, once the settings home shows. */
    private fun settings(): MainActivity {
        val main = FromStart.main()
        tap("More")
        // The version line is the last item the home must show, so waiting for it means the tab
        // has composed before any test taps.
        see("Version 5.6.1")
        // Drains the intents started by the launch itself; the return value is dropped on purpose.
        intents()
        return main
    }

    @Test
    fun homeShowsProfileAccountSectionsAndVersion() {
        settings()
        see("Jane Miller", "Account number100001", "Acme Construction", "Add user", "Branch locator", "Need help?",
            "Privacy policy", "Terms of use", "Version 5.6.1")
    }

    @Test
    fun legalLinksOpenInTheBrowser() {
        settings()
        tap("Privacy policy")
        // nextIntent() drains every intent started so far and returns the first, so the second
        // check sees only the intent from the Terms tap.
        assertEquals(Intent.ACTION_VIEW, nextIntent().action)
        tap("Terms of use")
        assertEquals(Intent.ACTION_VIEW, nextIntent().action)
    }

    @Test
    fun profileShowsTheUserAndTurnsBiometricsOnAndOff() {
        // The host's biometric manager reports a strong biometric enrolled.
        settings()
        tap("Jane Miller")
        see("USER INFORMATION", "Jane Miller", "jane@acme.example", "Sign in with biometrics")
        // The switch's effect is read from the app's own AppEnvironment, not from the screen.
        val environment = backend.koin.get<AppEnvironment>()
        // Comparing with the value before the first tap keeps the test valid whatever the stored
        // setting was.
        val before = environment.biometricsEnabled
        Ui.tapSwitch()
        assertEquals(!before, environment.biometricsEnabled)
        Ui.tapSwitch()
        assertEquals(before, environment.biometricsEnabled)
    }

    @Test
    fun signOutEndsTheSessionAndOpensSignIn() {
        settings()
        tap("Jane Miller")
        tap("Sign out")
        // Each intents() call consumes what it returns, so the wait keeps polling until the
        // sign-in activity's intent turns up among the drained ones.
        FromStart.waitFor { intents().firstOrNull { it.component?.className == SignInHostActivity::class.java.name } }
        // An empty token map on the server means sign-out ended the session there, not only in the
        // app.
        assertTrue((Ui.field(backend, "tokens") as Map<*, *>).isEmpty())
    }

    @Test
    fun linkedAccountsAreListedSearchedAndSwitched() {
        settings()
        tap("Switch")
        type("Search for an account", "Bolt")
        // Requiring Acme to disappear proves the list was filtered, not merely that Bolt is
        // listed.
        FromStart.waitFor { texts().takeIf { "Bolt Builders" in it && "Acme Construction" !in it } }
        tap("Bolt Builders")
        see("Account number100002", "Bolt Builders")
    }

    @Test
    fun linkAnotherAccountOpensTheLinkFlow() {
        settings()
        tap("Switch")
        tap("Link a rental account")
        val next = nextIntent()
        assertEquals(SignInHostActivity::class.java.name, next.component?.className)
        // Only the presence of the flow extra is checked, not its value.
        assertTrue(next.hasExtra("flow"))
    }

    @Test
    fun addUserChecksTheEditStepThenLinksTheUser() {
        settings()
        tap("Add user")
        type("E-mail", "pat@new.example")
        tap("Next")
        see("No user was found with this email. Enter their details to invite them.")
        type("First name", "Pat")
        type("Last name", "Lee")
        type("Mobile phone", "123")
        tap("Next")
        // The mobile number is not valid: the step stays.
        see("No user was found with this email. Enter their details to invite them.")
        // ADD USER heads the submit step, so its absence shows the invalid number kept the form
        // from moving on.
        assertTrue("ADD USER" !in texts())
        // type() finds a field by its current text too, so the e-mail field is reached through the
        // address typed into it earlier.
        type("pat@new.example", "bob@bolt.example")
        tap("Next")
        see("A user with this email already exists. They will be added to this account with their current details.")
        tap("Next")
        tap("Add user")
        see("The user was added to the account and an invitation was sent.")
        // The row is read from the backend's users table; its _accounts list must now hold 100001,
        // the signed-in account.
        val bob = Ui.rows(backend, "users").first { it["email"].str() == "bob@bolt.example" }
        assertTrue("100001" in bob.getValue("_accounts").jsonArray.map { it.str() })
    }

    @Test
    fun addUserBackFromTheSubmitStepKeepsTheCheckedEmail() {
        // The activity is kept so that a system back press can be sent through its dispatcher.
        val main = settings()
        tap("Add user")
        type("E-mail", "bob@bolt.example")
        tap("Next")
        see("A user with this email already exists. They will be added to this account with their current details.")
        tap("Next")
        see("ADD USER")
        main.onBackPressedDispatcher.onBackPressed()
        // The edit step comes back with the e-mail and the details it was checked with.
        see("bob@bolt.example",
            "A user with this email already exists. They will be added to this account with their current details.")
    }

    @Test
    fun supportCallsEmailsAndOpensTheFaq() {
        settings()
        tap("Need help?")
        tap("Call customer care")
        assertEquals(Intent.ACTION_DIAL, nextIntent().action)
        tap("Email us")
        // Email us starts an intent that carries the SENDTO intent in EXTRA_INTENT, as a chooser
        // does; the suppression covers the deprecated getParcelableExtra.
        @Suppress("DEPRECATION")
        assertEquals(Intent.ACTION_SENDTO, nextIntent().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action)
        tap("Frequently asked questions")
        assertEquals(Intent.ACTION_VIEW, nextIntent().action)
    }
}
