/*
 * Checks the flows that run through the verification-code screen. Each test starts with
 * enterEmail, which launches a new host and submits an address. enterSentCode then waits until the
 * backend has recorded a code for that address and types it in. From there the flow goes to
 * profile creation, profile confirmation, password reset or the disabled-account screen. The
 * outcome is checked by the fragment shown, the next activity started, or the profile read back
 * from the backend with the new password.
 */
package com.elterel.unitedrentals.login

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.firstsetup.FirstSetupActivity
import com.elterel.unitedrentals.login.SignInScreens.click
import com.elterel.unitedrentals.login.SignInScreens.nextStarted
import com.elterel.unitedrentals.login.SignInScreens.screen
import com.elterel.unitedrentals.login.SignInScreens.storedUser
import com.elterel.unitedrentals.login.SignInScreens.tap
import com.elterel.unitedrentals.login.SignInScreens.type
import com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileFragment
import com.elterel.unitedrentals.login.disabledAccount.DisabledAccountFragment
import com.elterel.unitedrentals.login.enterCode.EnterCodeFragment
import com.elterel.unitedrentals.login.enterEmail.EnterEmailFragment
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordFragment
import com.elterel.unitedrentals.login.enterProfileInformation.EnterProfileInformationFragment
import com.elterel.unitedrentals.login.setPassword.SetPasswordFragment
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/**
 * The verification-code jobs from the app's start (signed out): the code the backend sent is typed in, and the app
 * goes on to create profile, confirm profile, reset password or the disabled screen, then to a signed-in screen.
 */
@RunWith(AndroidJUnit4::class)
class VerificationCodeJobsTest {
    /**
     * A fresh backend rule for each test, starting signed out, so codes and stored users do not
     * carry over between tests.
     */
    @get:Rule
    val backend = SignedInBackend(signIn = false)

    /**
     * Launches a new host on every call, so each test calls it once.
     */
    private fun enterEmail(email: String): SignInHostActivity {
        val activity = FromStart.launch(SignInHostActivity::class.java)
        val screen = screen(activity, EnterEmailFragment::class.java)
        type(screen, R.id.email_edit_text, email)
        tap(screen)
        return activity
    }

    /** Types the code the backend sent to [email] into the code screen and submits it. */
    private fun enterSentCode(activity: SignInHostActivity, email: String) {
        // Waiting for sentCode to be non-null means the code is read only after the send request
        // has reached the backend.
        val code = screen(activity, EnterCodeFragment::class.java)
        type(code, R.id.code_edit_text, FromStart.waitFor { backend.backend.sentCode(email) })
        tap(code)
    }

    /**
     * Types the same password into both fields; tap then waits until the screen enables its
     * button.
     */
    private fun createPassword(activity: SignInHostActivity, password: String) {
        val screen = screen(activity, SetPasswordFragment::class.java)
        type(screen, R.id.password_edit_text, password)
        type(screen, R.id.confirm_password_edit_text, password)
        tap(screen)
    }

    /**
     * Looks up a shared text by key from the app's Koin graph, so the assertions use the same
     * wording the app shows.
     */
    private fun text(key: String) = backend.koin.get<SharedTextProvider>().getText(key)

    @Test
    fun newUserCreatesProfileAndPasswordAndIsSignedIn() {
        val activity = enterEmail("newbie@acme.example")
        enterSentCode(activity, "newbie@acme.example")

        val profile = screen(activity, EnterProfileInformationFragment::class.java)
        type(profile, R.id.name_edit_text, "Nora")
        type(profile, R.id.surname_edit_text, "Quinn")
        // Typed as ten bare digits; the invited-user test below expects the backend to store such
        // a number as "214-555-0177".
        type(profile, R.id.phone_edit_text, "2145550199")
        tap(profile)
        createPassword(activity, "Newbie123")
        // Uppercased because click matches the exact shown text of the terms button.
        click(text("terms_of_use_accept_button").uppercase())

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        // The read-back signs in with "Newbie123", so it succeeds only if the created password was
        // stored with the profile.
        assertEquals("Nora", storedUser(backend.backend.port, "newbie@acme.example", "Newbie123")["firstName"]!!.jsonPrimitive.content)
    }

    @Test
    fun invitedUserConfirmsProfileAndCreatesPassword() {
        val activity = enterEmail("new@acme.example")
        enterSentCode(activity, "new@acme.example")

        val confirm = screen(activity, ConfirmProfileFragment::class.java)
        // The invited user's name is already filled in from the backend before anything is typed.
        assertEquals("Nina", confirm.requireView().findViewById<TextView>(R.id.name_edit_text).text.toString())
        type(confirm, R.id.phone_edit_text, "2145550177")
        tap(confirm)
        createPassword(activity, "Welcome12")
        click(text("terms_of_use_accept_button").uppercase())

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertEquals("214-555-0177", storedUser(backend.backend.port, "new@acme.example", "Welcome12")["phone"]!!.jsonPrimitive.content)
    }

    @Test
    fun forgotPasswordCodeResetsThePassword() {
        val activity = enterEmail("jane@acme.example")
        // The forgot-password button sends a code for jane, leading to the code screen instead of
        // the password check.
        tap(screen(activity, EnterPasswordFragment::class.java), R.id.forgot_password_btn)
        enterSentCode(activity, "jane@acme.example")
        createPassword(activity, "Changed99")

        // Signing in with "Changed99" and getting jane's profile back shows that the reset took
        // effect.
        assertEquals(FirstSetupActivity::class.java.name, nextStarted().component?.className)
        assertEquals("Jane", storedUser(backend.backend.port, "jane@acme.example", "Changed99")["firstName"]!!.jsonPrimitive.content)
    }

    @Test
    fun disabledAccountShowsTheEmailAndChangeEmailGoesBack() {
        val activity = enterEmail("dan@acme.example")
        enterSentCode(activity, "dan@acme.example")

        val disabled = screen(activity, DisabledAccountFragment::class.java)
        assertEquals("dan@acme.example", disabled.requireView().findViewById<TextView>(R.id.email).text.toString())
        // The button's action leads back to the e-mail screen, which the next line waits for.
        FromStart.press(disabled.requireView().findViewById<android.view.View>(R.id.cta_button))
        screen(activity, EnterEmailFragment::class.java)
    }

    @Test
    fun resentCodeIsTheOneThatVerifies() {
        val activity = enterEmail("newbie@acme.example")
        // The first code is kept so the wait after the resend can tell a new code apart from it.
        val first = FromStart.waitFor { backend.backend.sentCode("newbie@acme.example") }
        val screen = screen(activity, EnterCodeFragment::class.java)
        // "0" makes the field non-empty, so the later wait for an empty field proves the screen
        // cleared it.
        type(screen, R.id.code_edit_text, "0")
        FromStart.press(activity.viewBinding.appBar.appBarTextButton)
        // Waits until the backend holds a code different from the first one.
        FromStart.waitFor { backend.backend.sentCode("newbie@acme.example")?.takeIf { it != first } }
        // The screen clears its field when the resend's answer arrives; the new code is typed after that.
        FromStart.waitFor { screen.requireView().findViewById<android.widget.TextView>(R.id.code_edit_text).text.takeIf { it.isEmpty() } }

        // enterSentCode reads the latest code; reaching the profile screen shows that this resent
        // code is the one accepted.
        enterSentCode(activity, "newbie@acme.example")
        screen(activity, EnterProfileInformationFragment::class.java)
    }

    @Test
    fun weakPasswordIsNotAcceptedOnCreatePassword() {
        val activity = enterEmail("new@acme.example")
        enterSentCode(activity, "new@acme.example")
        val confirm = screen(activity, ConfirmProfileFragment::class.java)
        type(confirm, R.id.phone_edit_text, "2145550177")
        tap(confirm)

        val password = screen(activity, SetPasswordFragment::class.java)
        type(password, R.id.password_edit_text, "weakpass")
        type(password, R.id.confirm_password_edit_text, "weakpass")
        // Lets delayed work on the main looper run for one second before the button is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // No tap here: tap would wait for an enabled button and fail.
        assertFalse(password.requireView().findViewById<android.view.View>(R.id.sign_in_btn).isEnabled)
    }
}
