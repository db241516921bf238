package com.elterel.unitedrentals.invoices

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.dashboard.DashboardScreens
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.SignInScreens
import com.elterel.unitedrentals.login.enterEmail.EnterEmailFragment
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.settings.SignedInBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The invoices link (https://rentals.example/invoices) opened from outside the app, a user signed in. */
@RunWith(AndroidJUnit4::class)
class InvoicesLinkFromStartTest : InvoicesFromStart() {
    @Test
    fun theLinkOpensTheInvoicesTab() = dumpOnFailure {
        main = FromStart.link("https://rentals.example/invoices", MainActivity::class.java)
        see("9001", "9002")
        assertEquals(MainTab.INVOICES.route, DashboardScreens.route(main))
    }
}

/** The invoices link opened with nobody signed in ends in sign-in: the link's own handling keeps the tab for after
 *  sign-in and opens it, and the main screen finds no session and opens it as expired; either may come first. */
@RunWith(AndroidJUnit4::class)
class InvoicesLinkSignedOutFromStartTest {
    @get:Rule
    val backend = SignedInBackend(signIn = false)

    @Test
    fun theLinkEndsOnSignIn() {
        val signIn = FromStart.link("https://rentals.example/invoices", SignInHostActivity::class.java)
        SignInScreens.screen(signIn, EnterEmailFragment::class.java)
    }
}
