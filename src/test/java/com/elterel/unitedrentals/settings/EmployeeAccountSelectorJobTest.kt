package com.elterel.unitedrentals.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.firstsetup.FirstSetupActivity
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.Ui.see
import com.elterel.unitedrentals.settings.Ui.tap
import com.elterel.unitedrentals.settings.Ui.type
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * An employee (no linked accounts; any account may be chosen) picks the account to work on from the app's start:
 * employees always start on first setup's account search, then switch from Settings' account section.
 */
@RunWith(AndroidJUnit4::class)
class EmployeeAccountSelectorJobTest {
    @get:Rule
    val backend = SignedInBackend(email = "emp@company.example", password = "Employee1", account = "100001")

    /** Searches [query] in the employee account selector shown and chooses [account]. */
    private fun choose(query: String, account: String) {
        type("Search", query)
        tap("Submit")
        tap(account)
    }

    @Test
    fun anEmployeeSearchesAndChoosesAnAccountFromSettings() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FromStart.launch(FirstSetupActivity::class.java)
        choose("Acme", "Acme Construction")
        val next = FromStart.waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        tap("More")
        see("Account number100001", "Acme Construction")
        tap("Switch")
        see("Select an account")
        choose("Bolt", "Bolt Builders")
        see("Account number100002", "Bolt Builders")
    }
}
