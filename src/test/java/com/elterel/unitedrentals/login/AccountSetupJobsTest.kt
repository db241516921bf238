/*
 * Exercises sign-in side paths and account setup from a signed-out start. Most tests sign in
 * through the email and password fragments, take the intent the app records for first setup, and
 * build that activity by hand, since Robolectric records started activities without opening them.
 * The tests then act through SignInScreens and FromStart helpers and check either the views shown
 * or the state held by the rule's backend and Koin graph. office() changes the backend's data over
 * plain HTTP in the middle of a test. fingerprint() completes a pending biometric prompt through
 * reflection.
 */
package com.elterel.unitedrentals.login

import android.app.Application
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.elterel.unitedrentals.biometric.prompt.cache.BiometricCache
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractor
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.google.android.material.internal.CheckableImageButton
import java.security.Security
import kotlinx.coroutines.runBlocking
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.firstsetup.FirstSetupActivity
import com.elterel.unitedrentals.login.SignInScreens.laidOutTexts
import com.elterel.unitedrentals.login.SignInScreens.nextStarted
import com.elterel.unitedrentals.login.SignInScreens.screen
import com.elterel.unitedrentals.login.SignInScreens.tap
import com.elterel.unitedrentals.login.SignInScreens.tapIconBeside
import com.elterel.unitedrentals.login.SignInScreens.tapLast
import com.elterel.unitedrentals.login.SignInScreens.tapLastScrolling
import com.elterel.unitedrentals.login.SignInScreens.type
import com.elterel.unitedrentals.login.SignInScreens.typeLast
import com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoFragment
import com.elterel.unitedrentals.login.enterEmail.EnterEmailFragment
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordFragment
import com.elterel.unitedrentals.login.help.HelpBottomSheetDialogFragment
import com.elterel.unitedrentals.login.linkAccount.LinkAccountFragment
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveActivatedRemoteConfig
import com.elterel.unitedrentals.settings.Ui
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Sign-in extras and account setup from the app's start (signed out: the launcher opens sign-in; a user without a
 * chosen account is then asked to choose one): refreshing first setup's account list, the employees' account search
 * by its filters and favourites, the create-rental-account form, the help sheet's FAQ and report an issue, the
 * report-an-error dialog, and biometric quick sign-in.
 */
@RunWith(AndroidJUnit4::class)
class AccountSetupJobsTest {
    /**
     * signIn = false leaves the app signed out, so each test starts from the sign-in screens.
     */
    @get:Rule
    val backend = SignedInBackend(signIn = false)

    /**
     * The only names listShows counts; every other laid-out text is ignored, so a name missing
     * here can never match even when it is shown.
     */
    private val accounts = listOf("Acme Construction", "Bolt Builders", "Cedar Paving")

    /** Signs in through the sign-in screens; returns what the app starts next (first setup). */
    private fun signInIntent(email: String, password: String): Intent {
        // The email screen must be shown before typing, and the password screen is looked up only
        // after the email tap.
        val activity = FromStart.launch(SignInHostActivity::class.java)
        val emailScreen = screen(activity, EnterEmailFragment::class.java)
        type(emailScreen, R.id.email_edit_text, email)
        tap(emailScreen)
        val passwordScreen = screen(activity, EnterPasswordFragment::class.java)
        type(passwordScreen, R.id.password_edit_text, password)
        tap(passwordScreen)
        // Asserting the recorded intent's component makes a wrong destination fail here rather
        // than later in setup().
        val next = nextStarted()
        assertEquals(FirstSetupActivity::class.java.name, next.component?.className)
        return next
    }

    /**
     * Builds first setup and runs it to its resumed state from the intent signInIntent returned.
     */
    private fun signIn(email: String, password: String): FirstSetupActivity =
        Robolectric.buildActivity(FirstSetupActivity::class.java, signInIntent(email, password)).setup().get()

    /** A call to the backend stand-in as another party (the rental company's office) makes it, signed in as [as]. */
    private fun office(method: String, path: String, `as`: String = "jane@acme.example", password: String = "Passw0rd1") {
        fun open(p: String) = URL("http://127.0.0.1:${backend.backend.port}$p").openConnection() as HttpURLConnection
        // Logs in first with a JSON body of id and password; reading inputStream below completes
        // the exchange.
        val login = open("/cdt/mobile/login").apply {
            requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"id":"${`as`}","password":"$password"}""".toByteArray()) }
        }
        // The token sits at result.token in the login reply; a missing key makes !! throw and
        // fails the test.
        val token = Json.parseToJsonElement(login.inputStream.bufferedReader().readText()).jsonObject["result"]!!.jsonObject["token"]!!.jsonPrimitive.content
        // The call carries the token in an Authorization header of the form TOKEN:<token>; reading
        // responseCode below is what sends it.
        val call = open(path).apply { requestMethod = method; setRequestProperty("Authorization", "TOKEN:$token") }
        // Any status other than 200 fails the test at the call that caused it.
        assertEquals(200, call.responseCode)
    }

    /** The account names first setup's list shows. */
    private fun shownAccounts(activity: FirstSetupActivity): List<String> {
        // Only the RecyclerView's attached children are read, so rows scrolled out are not listed;
        // hidden rows and rows without an account_name view are skipped.
        val list = activity.findViewById<RecyclerView>(R.id.non_ur_employee_account_list)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isShown }
            .mapNotNull { it.findViewById<TextView>(R.id.account_name)?.text?.toString() }
    }

    @Test
    fun userWithoutAccountsRefreshesTheListOnceAnAccountIsAdded() {
        // Data kept no longer than a remote config's refresh_time of 0 minutes: first setup reads the accounts afresh.
        serveActivatedRemoteConfig("src/test/resources/remote-config-refresh-now.json")
        // Signs in but keeps the intent unopened, so the backend's accounts can change before
        // first setup loads them.
        val next = signInIntent("jane@acme.example", "Passw0rd1")
        // Meanwhile the office takes jane off both her accounts.
        office("DELETE", "/customer/tcaccounts?guid=g-jane&accountId=100001")
        office("DELETE", "/customer/tcaccounts?guid=g-jane&accountId=100002")
        // First setup is built only now, after both removals, so its first load finds no accounts.
        val setup = Robolectric.buildActivity(FirstSetupActivity::class.java, next).setup().get()
        // A shown refresh button marks the empty state; on timeout the error lists the account
        // names shown instead.
        val refresh = runCatching { FromStart.waitFor { setup.findViewById<View>(R.id.non_ur_employee_refresh_btn).takeIf { it.isShown } } }
            .getOrElse { throw AssertionError("no refresh; accounts shown ${shownAccounts(setup)}") }

        // Restores both links, so the refresh must reload the list rather than keep the empty
        // result.
        office("POST", "/customer/tcaccounts?guid=g-jane&accountId=100001")
        office("POST", "/customer/tcaccounts?guid=g-jane&accountId=100002")
        FromStart.press(refresh)
        // List equality is order-sensitive: the two names must appear in this order, and the
        // no-account group must then be hidden.
        FromStart.waitFor { shownAccounts(setup).takeIf { it == listOf("Acme Construction", "Bolt Builders") } }
        assertFalse(setup.findViewById<View>(R.id.non_ur_employee_no_account_group).isShown)
    }

    /** Waits until the account rows shown are exactly [names]. */
    private fun listShows(vararg names: String) {
        // shown keeps the last texts read, so the timeout message can report them.
        var shown = emptyList<String>()
        // Texts outside accounts are dropped and duplicates removed before sorting, so any order
        // or repeat still matches. For example, names (B, A) match shown texts [A, title, B, A],
        // which reduce to [A, B].
        runCatching { FromStart.waitFor { laidOutTexts().also { shown = it }.filter { it in accounts }.distinct().sorted().takeIf { it == names.sorted() } } }
            .getOrElse { throw AssertionError("wanted ${names.toList()}, shown $shown") }
    }

    @Test
    fun employeeFiltersAccountsByStateCityZipAndCountry() {
        signIn("emp@company.example", "Employee1")

        // The city search is applied while the state filter is still chosen and narrows two rows
        // to one; Clear is tapped before the zip and country filters.
        tapLast("State")
        tapLastScrolling("Texas")
        listShows("Acme Construction", "Bolt Builders")
        tapLast("City")
        typeLast("Houston")
        tapLast("Search city")
        listShows("Bolt Builders")

        tapLast("Clear")
        tapLast("Zip code")
        typeLast("75201")
        tapLast("Search zip code")
        listShows("Acme Construction")

        tapLast("Clear")
        tapLast("Country")
        tapLast("United States")
        listShows("Acme Construction", "Bolt Builders")
    }

    /** The favourite accounts the backend stand-in keeps for [email] (its settings' values). */
    private fun favourites(email: String): String = Ui.rows(backend, "users").first { (it["email"] as? JsonPrimitive)?.content == email }
        .let { (it["_settings"] as? JsonObject)?.values?.joinToString().orEmpty() }

    @Test
    fun employeeAddsAndRemovesAFavouriteAccount() {
        // Types into the last text field shown and submits the employee search; the list must then
        // show only the one match.
        signIn("emp@company.example", "Employee1")
        typeLast("Bolt")
        tapLast("Submit")
        listShows("Bolt Builders")

        // The icon beside the row toggles the favourite; the backend's stored settings for the
        // user must come to include account id 100002.
        tapIconBeside("Bolt Builders")
        FromStart.waitFor { favourites("emp@company.example").takeIf { "100002" in it } }

        // The Favorites view lists only that account; tapping the icon again must remove 100002
        // from the stored settings.
        tapLast("Favorites")
        listShows("Bolt Builders")
        tapIconBeside("Bolt Builders")
        FromStart.waitFor { favourites("emp@company.example").takeIf { "100002" !in it } }
    }

    @Test
    fun userFillsInTheCreateRentalAccountForm() {
        // The account list must have loaded before the link button is pressed.
        val setup = signIn("jane@acme.example", "Passw0rd1")
        FromStart.waitFor { shownAccounts(setup).takeIf { it.isNotEmpty() } }
        FromStart.press(setup.findViewById<View>(R.id.link_rental_account_btn))
        // The link button starts the sign-in host, built here from the recorded intent; its link
        // fragment's create_rental control opens the account form.
        val host = Robolectric.buildActivity(SignInHostActivity::class.java, nextStarted()).setup().get()
        tap(screen(host, LinkAccountFragment::class.java), R.id.create_rental)

        val form = screen(host, EnterAccountInfoFragment::class.java)
        // Each pair is a field id and the text typed into it, in this order.
        for ((field, text) in listOf(R.id.name_edit_text to "Delta Demolition", R.id.phone_edit_text to "2145550199",
            R.id.address_edit_text to "5 Oak St", R.id.city_edit_text to "Dallas", R.id.state_edit_text to "TX",
            R.id.zip_edit_text to "75201", R.id.country_edit_text to "US")) type(form, field, text)
        tap(form, R.id.sign_in_btn)

        // The code's own repository (a fake) answers at once; the form is open for input again, its button back to
        // "Submit", and the app stays on it (the fragment leaves the select-account event unhandled).
        val button = form.requireView().findViewById<TextView>(R.id.sign_in_btn)
        // Polls until the button shows the submit string again and is enabled, which is when the
        // request has finished.
        FromStart.waitFor { button.takeIf { it.text == host.getString(R.string.submit) && it.isEnabled } }
        assertTrue(form.requireView().findViewById<View>(R.id.name_edit_text).isEnabled)
        assertTrue(form.isResumed)
    }

    private fun helpSheet(): SignInHostActivity {
        val activity = FromStart.launch(SignInHostActivity::class.java)
        // Triggers the app bar's help menu item directly, then idles the main looper so the help
        // sheet is added.
        activity.viewBinding.appBar.topAppBar.menu.performIdentifierAction(R.id.help, 0)
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun helpSheetOpensTheFaq() {
        val activity = helpSheet()
        tapLast(activity.getString(R.string.settings_support_frequently_asked_questions_title))
        // The browser intent names no component of the app's own (SignInScreens.nextStarted waits for those only).
        val view = FromStart.waitFor { shadowOf(activity.application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        // The opened URL must end in the #faqs anchor; the failure message shows the full URL.
        assertTrue(view.data.toString(), view.data.toString().endsWith("#faqs"))
    }

    @Test
    fun helpSheetReportsAnIssue() {
        val activity = helpSheet()
        // Waits for the sheet fragment to be attached before tapping inside it.
        FromStart.waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is HelpBottomSheetDialogFragment } }
        tapLast(activity.getString(R.string.settings_support_report_an_issue))
        // The feedback SDK (a stand-in) reports the form sent: the app closes the sheet.
        FromStart.waitFor { activity.supportFragmentManager.fragments.none { it is HelpBottomSheetDialogFragment }.takeIf { it } }
    }

    @Test
    fun linkingWithAWrongPinShowsTheErrorDialogThatReportsIt() {
        val setup = signIn("jane@acme.example", "Passw0rd1")
        FromStart.waitFor { shownAccounts(setup).takeIf { it.isNotEmpty() } }
        FromStart.press(setup.findViewById<View>(R.id.link_rental_account_btn))
        val host = Robolectric.buildActivity(SignInHostActivity::class.java, nextStarted()).setup().get()
        val link = screen(host, LinkAccountFragment::class.java)
        // The backend refuses account 100003 with this PIN, while PIN 1111 links the same account
        // in FirstSetupJobsTest.
        type(link, R.id.number_edit_text, "100003")
        type(link, R.id.pin_edit_text, "0000")
        tap(link, R.id.submit_btn)

        // ShadowDialog records the latest dialog created; waitFor retries until one exists and is
        // showing.
        val dialog = FromStart.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The accept button must carry the report-issue text and be visible before it is pressed.
        val report = dialog.findViewById<TextView>(R.id.accept_button)
        assertEquals(host.getString(R.string.report_issue), report.text.toString())
        assertTrue(report.isShown)
        // The feedback form (the SDK is a stand-in that shows nothing) is asked for; the app closes its dialog.
        FromStart.press(report)
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    /** The user's finger on the sensor: the platform prompt (Robolectric's shadow holds its session) answers the app's
     *  callback with success and the crypto object the app handed it, as the platform does after a match. */
    private fun fingerprint(activity: FragmentActivity) {
        // Robolectric keeps the pending authenticate session in a static field, which is read
        // through reflection.
        val sessionField = ShadowBiometricPrompt::class.java.getDeclaredField("currentAuthenticateSession").apply { isAccessible = true }
        // Waits until the app has called authenticate, which fills the field.
        val session = FromStart.waitFor { sessionField.get(null) }
        // Clearing the field makes the next fingerprint() call wait for a new authenticate call
        // instead of reusing this session.
        sessionField.set(null, null)
        val callback = session.javaClass.getDeclaredField("callback").apply { isAccessible = true }
            .get(session) as android.hardware.biometrics.BiometricPrompt.AuthenticationCallback
        @Suppress("UNCHECKED_CAST")
        val promptModel = ViewModelProvider(activity)[Class.forName("androidx.biometric.BiometricViewModel") as Class<ViewModel>]
        val crypto = promptModel.javaClass.getDeclaredMethod("getCryptoObject").apply { isAccessible = true }
            .invoke(promptModel) as BiometricPrompt.CryptoObject
        // Builds the platform AuthenticationResult through its constructor by reflection, wrapping
        // the same cipher, with the second argument passed as a primitive int.
        val result = ReflectionHelpers.callConstructor(android.hardware.biometrics.BiometricPrompt.AuthenticationResult::class.java,
            ReflectionHelpers.ClassParameter.from(android.hardware.biometrics.BiometricPrompt.CryptoObject::class.java,
                android.hardware.biometrics.BiometricPrompt.CryptoObject(crypto.cipher!!)),
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 2))
        // Reports success carrying the app's own cipher, then idles the main looper so work the
        // callback posted has run.
        callback.onAuthenticationSucceeded(result)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun biometricSignInEnrolsOnFirstSignInThenSignsInWithTheStoredCredentials() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The host's sensor: a strong biometric enrolled; the device's crypto provider (AES/CBC/PKCS7Padding).
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            // The shadow reports a strong biometric as available before the password screen checks
            // for one.
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        // Adds BouncyCastle at most once per JVM; the null check keeps it from being added again
        // in later tests.
        if (Security.getProvider("BC") == null) Security.addProvider(BouncyCastleProvider())

        val activity = FromStart.launch(SignInHostActivity::class.java)
        val emailScreen = screen(activity, EnterEmailFragment::class.java)
        type(emailScreen, R.id.email_edit_text, "jane@acme.example")
        tap(emailScreen)
        val password = screen(activity, EnterPasswordFragment::class.java)
        // The switch is waited for until shown; checking it before the password tap asks the app
        // to enrol on this sign-in.
        FromStart.waitFor { password.requireView().findViewById<CompoundButton>(R.id.biometric_setting_switch).takeIf { it.isShown } }.isChecked = true
        type(password, R.id.password_edit_text, "Passw0rd1")
        tap(password)
        // The password tap raises the prompt; the simulated match lets the app store encrypted
        // data, which BiometricCache must then hold.
        fingerprint(activity)
        assertEquals(FirstSetupActivity::class.java.name, nextStarted().component?.className)
        assertTrue(backend.koin.get<BiometricCache>().hasEncryptedData())

        // Signs out through the app's service and leaves the stored biometric data in place for
        // the next sign-in.
        runBlocking { backend.koin.get<ApplicationService>().logout(LogoutReason.USER_INITIATED) }
        // The app drops a second redirect to sign-in within 2 s of the last one (LoginNavigationTracker).
        Thread.sleep(2500)
        // A fresh sign-in host now opens on the password screen with a biometric icon in the
        // password field.
        val again = FromStart.launch(SignInHostActivity::class.java)
        val quick = screen(again, EnterPasswordFragment::class.java)
        // Collects shown CheckableImageButton views depth-first; the last one inside the password
        // container is the one pressed.
        fun icons(v: View): List<View> = (if (v is CheckableImageButton && v.isShown) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { icons(v.getChildAt(it)) } else emptyList())
        FromStart.press(FromStart.waitFor { icons(quick.requireView().findViewById(R.id.password_container)).lastOrNull() })
        ShadowLooper.idleMainLooper()
        // The second match is answered from the stored data, so sign-in completes without typing
        // the password.
        fingerprint(again)
        // A returning user now has a default account (the app takes the first): the dashboard opens.
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        // isLoggedIn suspends, so runBlocking waits for its answer.
        assertTrue(runBlocking { backend.koin.get<AuthInteractor>().isLoggedIn() })
    }
}
