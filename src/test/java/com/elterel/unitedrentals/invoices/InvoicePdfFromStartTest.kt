/*
 * After opening invoice 9001 and tapping Share, the test drains the shadow application's started
 * activities until a chooser appears, then checks the send intent inside it.
 */
package com.elterel.unitedrentals.invoices

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** An invoice's PDF from the app's start: shared from its details. */
@RunWith(AndroidJUnit4::class)
class InvoicePdfFromStartTest : InvoicesFromStart() {
    @Test
    fun sharesTheInvoicePdfFromItsDetails() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        see("VIEW PDF")
        tap("Share")
        // Other activities may have started first; generateSequence keeps pulling started intents
        // until it finds a chooser or the queue runs out, and waitFor retries until one is found.
        val chooser = FromStart.waitFor { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER } }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The wrapped send intent is carried in EXTRA_INTENT; the untyped getParcelableExtra is
        // deprecated, hence the suppression.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
    }
}
