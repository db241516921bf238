package com.elterel.unitedrentals.invoices

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** An invoice's documents viewed from the app's start: its PDF and its signed contract, page by page. */
@RunWith(AndroidJUnit4::class)
class PdfViewFromStartTest : InvoicesFromStart() {
    /** The page images the PDF view shows, once it shows [count] of them. */
    private fun pages(count: Int) = FromStart.waitFor {
        nodes().count { it.config.getOrNull(SemanticsProperties.Role) == Role.Image && it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") &&
            it.size.width > 200 /* a page, not a 24 dp icon */ }
            .takeIf { it == count }
    }

    @Test
    fun invoicePdfShowsItsPage() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        tapAnyCase("View PDF")
        pages(1)
        assertTrue(texts().none { it.contains("could not be loaded") })
    }

    @Test
    fun signedContractOfAnInvoiceShowsItsTwoPages() = dumpOnFailure {
        openInvoices()
        tap("9001", part = true)
        tapAnyCase("Signed contract")
        pages(2)
        assertTrue(texts().none { it.contains("could not be loaded") })
    }
}
