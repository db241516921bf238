/*
 * Turns app links into DeeplinkCommand values through the factory, built by hand from the matcher,
 * validator, query extractor and resource texts. Each link is made from the same texts the matcher
 * reads, so scheme, host, paths and campaign names match whatever the resources hold. The cases
 * cover plain links, SDK session data and push payloads, and the fallbacks for an unknown path or
 * a foreign host.
 */
package com.elterel.unitedrentals.deeplinks

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.deeplinks.command.DeepLinkProcessor
import com.elterel.unitedrentals.deeplinks.command.DeeplinkCommand
import com.elterel.unitedrentals.deeplinks.command.DeeplinkCommandFactory
import com.elterel.unitedrentals.deeplinks.command.QueryParamExtractor
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkAccountHandler
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkPermissionHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** Open a deep link: the app's links become the commands that open a tab, invoices or equipment. */
@RunWith(AndroidJUnit4::class)
class DeeplinkCommandFactoryTest {

    private val texts = DeeplinkDataTextResourceProvider(ApplicationProvider.getApplicationContext<Application>())
    private val matcher = DeeplinkUriMatcher(texts)
    private val extractor = QueryParamExtractor()
    /**
     * Both handlers accept every account and the invoice permission, so only the link's shape and
     * host decide the outcome.
     */
    private val validator = DeeplinkValidator(
        DeepLinkProcessor(
            matcher,
            object : DeeplinkAccountHandler {
                override fun canHandleAccountId(accountId: String?) = true
            },
            object : DeeplinkPermissionHandler {
                override suspend fun canHandleInvoicePermission() = true
            },
            extractor,
            texts
        )
    )
    private val factory = DeeplinkCommandFactory(matcher, validator, extractor, texts)

    /**
     * Stops any Koin context still running so the next test starts clean.
     */
    @After
    fun tearDown() = stopKoin()

    private fun open(pathAndQuery: String, host: String = texts.host) =
        factory.createFromIntent(Intent(Intent.ACTION_VIEW, Uri.parse("${texts.scheme}://$host$pathAndQuery")))

    @Test
    fun linksOpenATabInvoicesAndEquipment() {
        // The tab name comes back lowercased, "Invoices" to "invoices", with the filter as the
        // second value.
        assertEquals(DeeplinkCommand.OpenTab("invoices", "open"), open("${texts.openTabPath}?tab=Invoices&filter=open"))
        assertEquals(DeeplinkCommand.OpenInvoices, open(texts.invoicePath))
        // The account follows accounts/, the contract follows the order segment, and the campaign
        // comes from the query; the due-soon campaign is expected with the status list
        // pending_due.
        assertEquals(
            DeeplinkCommand.OpenEquipments(listOf("pending_due"), "2001", "100001", texts.campaignDueSoon),
            open("${texts.equipmentPath}/accounts/100001/${texts.pathTypeOrder}/2001?${texts.campaignQueryParamName}=${texts.campaignDueSoon}")
        )
        // After the equipment segment, the path's E7, 2001 and 3 land in the command beside the
        // account and the campaign.
        assertEquals(
            DeeplinkCommand.OpenEquipmentDetails("100001", "E7", texts.campaignServiceRequest, "2001", "3"),
            open("${texts.equipmentPath}/accounts/100001/${texts.pathTypeEquipment}/E7/2001/3?${texts.campaignQueryParamName}=${texts.campaignServiceRequest}")
        )
    }

    @Test
    fun sdkSessionDataOpensItsPathUnderTheAppsScheme() {
        // The raw string needs the escaped dollar for the $deeplink_path key; with no filter in
        // the query, the command's filter is null.
        val intent = Intent().putExtra("deepLinkData", """{"${'$'}deeplink_path":"${texts.customHost}${texts.openTabPath}?tab=rent"}""")
        assertEquals(DeeplinkCommand.OpenTab("rent", null), factory.createFromIntent(intent))
    }

    @Test
    fun anUnsupportedLinkOpensTheBrowserAndAForeignOneIsAnError() {
        val unsupported = open("/somewhere")
        // An unknown path on the app's host is handed to the browser with the same URI.
        assertEquals(DeeplinkCommand.OpenInBrowser(Uri.parse("${texts.scheme}://${texts.host}/somewhere")), unsupported)
        assertTrue(open(texts.openTabPath, host = "elsewhere.test") is DeeplinkCommand.Error)
        // An equipment link without its contract cannot be processed.
        assertTrue(open("${texts.equipmentPath}/accounts/100001/${texts.pathTypeOrder}/") is DeeplinkCommand.Error)
    }

    @Test
    fun aPushPayloadWithALinkIsRecognised() {
        // Builds a push intent as the Urban Airship bundle carries it, with the link under the
        // "^d" action.
        fun push(actions: String) = Intent().putExtra(
            "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE",
            Bundle().apply { putString("com.urbanairship.actions", actions) }
        )
        assertTrue(validator.hasValidDeepLink(push("""{"^d":"${texts.scheme}://${texts.host}${texts.invoicePath}"}""")))
        // The link's host decides validity, and an intent without the bundle is never valid.
        assertFalse(validator.hasValidDeepLink(push("""{"^d":"${texts.scheme}://elsewhere.test${texts.invoicePath}"}""")))
        assertFalse(validator.hasValidDeepLink(Intent()))
    }
}
