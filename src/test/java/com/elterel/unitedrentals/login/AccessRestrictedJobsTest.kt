/*
 * Starts the app signed in with 100002 as the default account, where access is restricted, and
 * reaches the access-restricted screen. Each test then takes one of the screen's three ways out.
 * Linking another account hands off to the sign-in host's link screen. Choosing another account
 * changes the default account to 100001 and drops the restricted message. Help's customer-care
 * entry starts a dial intent. restricted() is the shared entry each test calls first.
 */
package com.elterel.unitedrentals.login

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.login.SignInScreens.nextStarted
import com.elterel.unitedrentals.login.SignInScreens.tapLast
import com.elterel.unitedrentals.login.SignInScreens.tapTopIcon
import com.elterel.unitedrentals.login.SignInScreens.waitForText
import com.elterel.unitedrentals.login.linkAccount.LinkAccountFragment
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.SignedInBackend
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A user whose access to the chosen account is restricted meets the access-restricted screen from the app's start,
 *  and from it links another account, selects another one or opens help. */
@RunWith(AndroidJUnit4::class)
class AccessRestrictedJobsTest {
    @get:Rule
    val backend = SignedInBackend(email = "rita@acme.example", password = "Restrict1", account = "100002")

    /**
     * Waits for the restricted message, then advances the main looper by 2 s so work posted after
     * it has run before any tap.
     */
    private fun restricted(): MainActivity {
        val activity = FromStart.main()
        waitForText(activity.getString(R.string.your_access_to_this_account_has_been_restricted))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return activity
    }

    @Test
    fun linkAnotherAccountOpensTheLinkScreen() {
        val activity = restricted()
        tapLast(activity.getString(R.string.link_rental_account_link_another_rental_account))
        val next = nextStarted()
        assertEquals(SignInHostActivity::class.java.name, next.component?.className)
        // Robolectric only records the started intent, so the host is built from it by hand;
        // screen() then waits for the link fragment to show.
        val host = Robolectric.buildActivity(SignInHostActivity::class.java, next).setup().get()
        SignInScreens.screen(host, LinkAccountFragment::class.java)
    }

    @Test
    fun selectAnotherAccountLeavesTheRestrictedScreen() {
        val activity = restricted()
        tapLast(activity.getString(R.string.select_another_account))
        tapLast("Acme Construction")
        // waitFor retries while the block returns null, so this polls the stored default account
        // until it becomes 100001, the account the tap chose.
        FromStart.waitFor { backend.koin.get<AccountInteractor>().getDefaultAccount()?.id?.value?.takeIf { it == "100001" } }
        val message = activity.getString(R.string.your_access_to_this_account_has_been_restricted)
        // The screen must now show #100001 in its laid-out texts and no longer show the restricted
        // message.
        FromStart.waitFor { SignInScreens.laidOutTexts().takeIf { "#100001" in it.joinToString() && message !in it } }
    }

    @Test
    fun helpCallsCustomerCare() {
        val activity = restricted()
        tapTopIcon(activity)
        tapLast(activity.getString(R.string.settings_support_call_customer_care_title))
        // Dial intents name no component of the app, so the started-activity record is read
        // directly and matched by its action.
        val call = FromStart.waitFor { shadowOf(activity.application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL } }
        assertTrue(call.data.toString().startsWith("tel:"))
    }
}
