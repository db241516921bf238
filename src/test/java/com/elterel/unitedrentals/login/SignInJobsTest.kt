/*
 * Checks sign-in and registration through the user-facing helpers in SignInScreens. Each test
 * launches a fresh sign-in host and waits for a given fragment of the sign-in graph to become the
 * shown primary screen. It then types into its fields and taps buttons once they are enabled.
 * Results are checked by which screen comes next, by text shown in any window, or by the next
 * intent the app started. Which screen follows an e-mail depends on how the backend rule's users
 * answer for that address.
 */
package com.elterel.unitedrentals.login

import android.content.Intent
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.SignInScreens.click
import com.elterel.unitedrentals.login.SignInScreens.screen
import com.elterel.unitedrentals.login.SignInScreens.tap
import com.elterel.unitedrentals.login.SignInScreens.type
import com.elterel.unitedrentals.login.SignInScreens.waitForText
import com.elterel.unitedrentals.login.enterCode.EnterCodeFragment
import com.elterel.unitedrentals.login.enterEmail.EnterEmailFragment
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordFragment
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Sign-in and registration from the app's start (signed out: the launcher opens the sign-in screens), typed into
 * and tapped as a user does, against the backend stand-in's users.
 */
@RunWith(AndroidJUnit4::class)
class SignInJobsTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own backend rule;
     * signIn = false starts the app signed out.
     */
    @get:Rule
    val backend = SignedInBackend(signIn = false)

    /**
     * A getter, not a stored value: every read launches another activity, so each test reads it
     * once into a local.
     */
    private val host get() = FromStart.launch(SignInHostActivity::class.java)

    /**
     * Waits for the e-mail screen, types the address, then taps the default sign-in button; tap
     * first waits for that button to be enabled.
     */
    private fun enterEmail(activity: SignInHostActivity, email: String) {
        val screen = screen(activity, EnterEmailFragment::class.java)
        type(screen, R.id.email_edit_text, email)
        tap(screen)
    }

    /**
     * Waits until a fragment of the given type is the shown primary screen, then reads its email
     * TextView; this proves both the navigation and the address carried along, and times out if
     * that screen never appears.
     */
    private fun shownEmail(activity: SignInHostActivity, type: Class<out androidx.fragment.app.Fragment>): String =
        screen(activity, type).requireView().findViewById<TextView>(R.id.email).text.toString()

    @Test
    fun activeUserEmailOpensThePasswordScreen() {
        val activity = host
        enterEmail(activity, "jane@acme.example")
        assertEquals("jane@acme.example", shownEmail(activity, EnterPasswordFragment::class.java))
    }

    @Test
    fun inactiveUserEmailSendsACodeAndOpensTheCodeScreen() {
        val activity = host
        enterEmail(activity, "new@acme.example")
        assertEquals("new@acme.example", shownEmail(activity, EnterCodeFragment::class.java))
    }

    @Test
    fun malformedEmailIsRefused() {
        val activity = host
        val screen = screen(activity, EnterEmailFragment::class.java)
        // Typed without tap: tap would wait for an enabled button and so fail on a refused
        // address.
        type(screen, R.id.email_edit_text, "jane@acme")
        val container = screen.requireView().findViewById<TextInputLayout>(R.id.email_container)
        // Waits for a non-empty error on the container first, so the disabled-button check is not
        // made before validation has run.
        FromStart.waitFor { container.error?.takeIf { it.isNotEmpty() } }
        assertFalse(screen.requireView().findViewById<android.view.View>(R.id.sign_in_btn).isEnabled)
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val activity = host
        enterEmail(activity, "jane@acme.example")
        val password = screen(activity, EnterPasswordFragment::class.java)
        type(password, R.id.password_edit_text, "Wrong123")
        tap(password)

        // Passes once the failure string shows in any window, whether as a TextView or as Compose
        // text.
        waitForText(activity.getString(R.string.error_login_failed))
    }

    @Test
    fun forgotPasswordSendsACodeAndOpensTheCodeScreen() {
        val activity = host
        enterEmail(activity, "jane@acme.example")
        // Same tap helper, but aimed at the forgot-password button instead of the default sign-in
        // button.
        tap(screen(activity, EnterPasswordFragment::class.java), R.id.forgot_password_btn)
        assertEquals("jane@acme.example", shownEmail(activity, EnterCodeFragment::class.java))
    }

    @Test
    fun helpSheetCallsCustomerCare() {
        val activity = host
        // Fires the help menu item directly; idling the looper lets the sheet show before click
        // searches the Compose nodes for its text.
        activity.viewBinding.appBar.topAppBar.menu.performIdentifierAction(R.id.help, 0)
        ShadowLooper.idleMainLooper()

        click(activity.getString(R.string.settings_support_call_customer_care_title))
        // Each read takes the next queued started intent, and intents other than a dial are passed
        // over until one arrives or the wait times out.
        val call = FromStart.waitFor { shadowOf(activity.application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL } }
        assertTrue(call.data.toString().startsWith("tel:"))
    }

    @Test
    fun helpSheetWritesToSupport() {
        val activity = host
        activity.viewBinding.appBar.topAppBar.menu.performIdentifierAction(R.id.help, 0)
        ShadowLooper.idleMainLooper()

        click(activity.getString(R.string.settings_support_email_total_control_support))
        val chooser = FromStart.waitFor { shadowOf(activity.application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        // The mail intent travels inside the chooser's EXTRA_INTENT; the non-null assertion fails
        // the test if it is missing.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // single() also fails unless exactly one recipient is set.
        assertEquals("appsupport@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun academyEmailShowsTheAcademyDialog() {
        val activity = host
        enterEmail(activity, "student@academy.example")
        waitForText(activity.getString(R.string.registration_enter_email_united_academy_title))
    }
}
