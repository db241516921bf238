/*
 * Drives the invoices flow from the app's start as a signed-in user without payment permission. It
 * opens the invoice list, picks the row containing 9001, taps Pay now and checks the screen that
 * appears. Each wait polls the shown texts through FromStart until its block returns non-null.
 */
package com.elterel.unitedrentals.invoices

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.util.DoubleClickGuard
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/** A clerk of account 100001 who may view invoices but not pay them (no card or bank payment permission). */
@RunWith(AndroidJUnit4::class)
class InvoicesWithoutPaymentPermissionTest {
    @get:Rule
    val backend = SignedInBackend(email = "clerk@acme.example", password = "Clerk1234")

    @Test
    fun payNowLeadsToTheNoPaymentPermissionScreen() {
        // Resets DoubleClickGuard's click time before any tap, so the taps in this test do not
        // depend on state left by earlier ones.
        DoubleClickGuard.resetClickTime()
        val main = FromStart.main()
        FromStart.click(main, "Invoices")
        val row = FromStart.waitFor { FromStart.texts(main).firstOrNull { it.contains("9001") } }
        FromStart.click(main, row)
        FromStart.waitFor { FromStart.texts(main).takeIf { "Pay now" in it } }
        // Runs main-thread work due within the next 600 ms before Pay now is tapped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        FromStart.click(main, "Pay now")
        // runCatching keeps a timeout from throwing here, so the assertion below fails with the
        // shown texts as its message instead.
        val shown = runCatching { FromStart.waitFor { FromStart.texts(main).takeIf { "PAYMENT" in it } } }
        println("INVOICES no permission: " + FromStart.texts(main))
        assertTrue(FromStart.texts(main).toString(), shown.isSuccess && "You can't pay invoices" in FromStart.texts(main))
    }
}
