package com.elterel.unitedrentals.deeplinks

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** Open a deep link: the app's link strings tell its links from others and name their targets. */
@RunWith(AndroidJUnit4::class)
class DeeplinkUriMatcherTest {

    private val texts = DeeplinkDataTextResourceProvider(ApplicationProvider.getApplicationContext<Application>())
    private val matcher = DeeplinkUriMatcher(texts)

    @After
    fun tearDown() = stopKoin()

    private fun link(pathAndQuery: String) =
        Uri.parse("${texts.scheme}://${texts.host}$pathAndQuery")

    @Test
    fun linksToATabInvoicesAndEquipmentAreRecognised() {
        val tab = link("${texts.openTabPath}?tab=invoices")
        assertTrue(matcher.isSchemeMatch(tab) && matcher.isHostMatch(tab) && matcher.isOpenTabPathMatch(tab))

        val invoices = link("${texts.invoicePath}?filter=open")
        assertTrue(matcher.isInvoicePathMatch(invoices))
        assertFalse(matcher.isOpenTabPathMatch(invoices))

        val equipment = link("${texts.equipmentPath}/accounts/42/${texts.pathTypeEquipment}/7/9/1" +
            "?${texts.campaignQueryParamName}=${texts.campaignDueSoon}")
        assertTrue(matcher.isEquipmentPathMatch(equipment))
        assertTrue(matcher.isEquipmentDueSoonMatch(equipment))

        val custom = Uri.parse("${texts.customScheme}://${texts.customHost}${texts.openTabPath}?tab=rent")
        assertTrue(matcher.isSchemeMatch(custom) && matcher.isHostMatch(custom))
    }

    @Test
    fun otherSchemesAndHostsAreNotTheAppsLinks() {
        val other = Uri.parse("ftp://elsewhere.test${texts.openTabPath}?tab=invoices")
        assertFalse(matcher.isSchemeMatch(other))
        assertFalse(matcher.isHostMatch(other))
        assertEquals("", matcher.getCampaignName(other))
    }
}
