/*
 * Checks the terms-of-use step that a sign-in reaches when remote config switches the terms on.
 * The shared setup serves the config, then signs bob in through the e-mail and password screens.
 * Each test then taps accept or decline on the Compose terms screen, found by its button text. It
 * checks where the app ends up and the termsOfUseFlag the backend now stores for bob.
 */
package com.elterel.unitedrentals.login

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.SignInScreens.click
import com.elterel.unitedrentals.login.SignInScreens.nextStarted
import com.elterel.unitedrentals.login.SignInScreens.screen
import com.elterel.unitedrentals.login.SignInScreens.storedUser
import com.elterel.unitedrentals.login.SignInScreens.tap
import com.elterel.unitedrentals.login.SignInScreens.type
import com.elterel.unitedrentals.login.SignInScreens.waitForText
import com.elterel.unitedrentals.login.enterEmail.EnterEmailFragment
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordFragment
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveRemoteConfig
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The terms of use from the app's start: with the terms switched on (as remote config delivers it), a user who has
 * not accepted them signs in and is asked to accept or decline; declining keeps her on sign-in.
 */
@RunWith(AndroidJUnit4::class)
class TermsOfUseJobsTest {
    @get:Rule
    val backend = SignedInBackend(signIn = false)

    private fun signInWithTermsToAccept(): SignInHostActivity {
        // Served before the activity is launched, so the config is in place when the sign-in
        // screens start.
        serveRemoteConfig()
        val activity = FromStart.launch(SignInHostActivity::class.java)
        val email = screen(activity, EnterEmailFragment::class.java)
        type(email, R.id.email_edit_text, "bob@bolt.example")
        tap(email)
        val password = screen(activity, EnterPasswordFragment::class.java)
        type(password, R.id.password_edit_text, "Secret123")
        tap(password)
        return activity
    }

    /** A shared text as the terms buttons show it (their style writes it in capitals). */
    private fun text(key: String) = backend.koin.get<SharedTextProvider>().getText(key)

    /**
     * Signs bob in again over HTTP against the backend's port and reads termsOfUseFlag from the
     * returned profile: "N" is expected after declining, "Y" after accepting.
     */
    private fun storedTermsFlag() =
        storedUser(backend.backend.port, "bob@bolt.example", "Secret123")["termsOfUseFlag"]!!.jsonPrimitive.content

    @Test
    fun decliningTheTermsOfUseShowsTheMessageAndStaysOnSignIn() {
        val activity = signInWithTermsToAccept()
        // click matches exact text, so the key's text is uppercased to match what the button
        // shows.
        click(text("terms_of_use_decline_button").uppercase())

        waitForText(activity.getString(R.string.terms_screen_declined_message))
        // Times out unless the password screen is still the one shown.
        screen(activity, EnterPasswordFragment::class.java)
        assertEquals("N", storedTermsFlag())
    }

    @Test
    fun acceptingTheTermsOfUseOpensTheDashboard() {
        signInWithTermsToAccept()
        click(text("terms_of_use_accept_button").uppercase())

        // nextStarted skips started activities from other packages, such as system prompts.
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertEquals("Y", storedTermsFlag())
    }
}
