/*
 * Signs users in through the sign-in fragments, builds first setup from the intent the app
 * records, and drives it to a chosen or newly linked account. Customers pick from a RecyclerView
 * of accounts that a SearchView filters. Employees search through a Compose field, so settled()
 * lays out the Compose roots before each read. Tests check both what the app starts next and what
 * the rule's backend or Koin graph now holds.
 */
package com.elterel.unitedrentals.login

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.firstsetup.FirstSetupActivity
import com.elterel.unitedrentals.login.SignInScreens.nextStarted
import com.elterel.unitedrentals.login.SignInScreens.screen
import com.elterel.unitedrentals.login.SignInScreens.storedUser
import com.elterel.unitedrentals.login.SignInScreens.tap
import com.elterel.unitedrentals.login.SignInScreens.type
import com.elterel.unitedrentals.login.enterEmail.EnterEmailFragment
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordFragment
import com.elterel.unitedrentals.login.linkAccount.LinkAccountFragment
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * First setup from the app's start: a user signs in on the sign-in screens and, having no default account yet, is
 * asked to choose one (employees search for it), then lands on the dashboard.
 */
@RunWith(AndroidJUnit4::class)
class FirstSetupJobsTest {
    /**
     * Starts signed out, so each test begins on the sign-in screens.
     */
    @get:Rule
    val backend = SignedInBackend(signIn = false)

    /** Signs in through the sign-in screens and opens the screen the app starts next (first setup). */
    private fun signIn(email: String, password: String): FirstSetupActivity {
        val activity = FromStart.launch(SignInHostActivity::class.java)
        val emailScreen = screen(activity, EnterEmailFragment::class.java)
        type(emailScreen, R.id.email_edit_text, email)
        tap(emailScreen)
        val passwordScreen = screen(activity, EnterPasswordFragment::class.java)
        type(passwordScreen, R.id.password_edit_text, password)
        tap(passwordScreen)
        // Fails here if the password tap leads anywhere but first setup.
        val next = nextStarted()
        assertEquals(FirstSetupActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(FirstSetupActivity::class.java, next).setup().get()
    }

    /** The account rows the first-setup list shows (their names). */
    private fun shownAccounts(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.non_ur_employee_account_list)
        // Reads only attached, shown rows and drops any row without an account_name view.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isShown }
            .mapNotNull { it.findViewById<TextView>(R.id.account_name)?.text?.toString() }
    }

    @Test
    fun userFiltersChoosesAnAccountAndViewsTheDashboard() {
        val activity = signIn("jane@acme.example", "Passw0rd1")
        // Both of the customer's accounts must be listed, in this order, before filtering.
        FromStart.waitFor { shownAccounts(activity).takeIf { it == listOf("Acme Construction", "Bolt Builders") } }

        // Sets the query without submitting it; the list must narrow to one row.
        activity.findViewById<SearchView>(R.id.non_ur_employee_search_view).setQuery("Bolt", false)
        FromStart.waitFor { shownAccounts(activity).takeIf { it == listOf("Bolt Builders") } }
        val list = activity.findViewById<RecyclerView>(R.id.non_ur_employee_account_list)
        // Presses the only row left, then idles so the selection is applied before the dashboard
        // button is pressed.
        FromStart.press(list.getChildAt(0))
        ShadowLooper.idleMainLooper()
        FromStart.press(activity.findViewById<View>(R.id.view_dashboard_btn))

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        // The chosen row must now be stored as the default account, 100002.
        assertEquals("100002", backend.koin.get<AccountInteractor>().getDefaultAccount()?.id?.value)
    }

    @Test
    fun userLinksARentalAccountWithNumberAndPin() {
        val setup = signIn("jane@acme.example", "Passw0rd1")
        FromStart.waitFor { shownAccounts(setup).takeIf { it.isNotEmpty() } }
        FromStart.press(setup.findViewById<View>(R.id.link_rental_account_btn))
        val next = nextStarted()
        assertEquals(SignInHostActivity::class.java.name, next.component?.className)
        val host = Robolectric.buildActivity(SignInHostActivity::class.java, next).setup().get()

        val link = screen(host, LinkAccountFragment::class.java)
        type(link, R.id.number_edit_text, "100003")
        type(link, R.id.pin_edit_text, "1111")
        tap(link, R.id.submit_btn)

        // Waits for the next started activity, so the link has completed before the backend is
        // read.
        nextStarted()
        // Reads the user's record from the backend; its accounts object is keyed by account id.
        val accounts = storedUser(backend.backend.port, "jane@acme.example", "Passw0rd1")["accounts"]!!.jsonObject
        assertTrue("100003" in accounts.keys)
    }

    /** Lays out the activity's Compose roots as Compose's own test environment does before it reads them. */
    private fun <T : Any> settled(activity: Activity, found: () -> T?): T = FromStart.waitFor {
        // Collects every Compose root under the decor view, depth-first.
        fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        // Measures and lays out each root on every poll, so nodes added since the last pass are
        // found before found() runs; waitFor retries until found() is non-null.
        roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        found()
    }

    @Test
    fun employeeSearchesAnAccountAndChoosesIt() {
        val activity = signIn("emp@company.example", "Employee1")
        // The search field is the first node offering SetText; invoking that action enters the
        // query as Compose text input would.
        val field = settled(activity) { FromStart.nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Bolt"))
        // Clicks the node showing the submit string, then waits with layout passes until the
        // matching row's text appears.
        FromStart.click(activity, activity.getString(R.string.submit))
        settled(activity) { FromStart.texts(activity).takeIf { "Bolt Builders" in it } }
        // Clicking the found account must start the dashboard and store 100002 as the default
        // account.
        FromStart.click(activity, "Bolt Builders")

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertEquals("100002", backend.koin.get<AccountInteractor>().getDefaultAccount()?.id?.value)
    }
}
