/*
 * Turns an incoming Intent into a DeeplinkCommand. createFromIntent takes the URI either rebuilt
 * from a JSON deepLinkData extra under a custom scheme or from the intent data, validates it, then
 * dispatches on the first path the matcher accepts. Equipment links split on their type parameter,
 * and auth redirects are rewritten into an equipment URI and handled the same way. Failures before
 * validation finishes become Error, and failures after it open the browser.
 */
package com.elterel.unitedrentals.deeplinks.command

import android.content.Intent
import android.net.Uri

import com.elterel.unitedrentals.deeplinks.DeeplinkDataTextResourceProvider
import com.elterel.unitedrentals.deeplinks.DeeplinkUriMatcher
import com.elterel.unitedrentals.deeplinks.DeeplinkValidator
import com.elterel.unitedrentals.deeplinks.format

import org.json.JSONObject

class DeeplinkCommandFactory(
    private val deeplinkUriMatcher: DeeplinkUriMatcher,
    private val deeplinkValidator: DeeplinkValidator,
    private val queryParamExtractor: QueryParamExtractor,
    private val deeplinkTextResourceProvider: DeeplinkDataTextResourceProvider
) {

    fun createFromIntent(intent: Intent): DeeplinkCommand {
        // Records whether validation passed, so the catch block can tell a rejected link from one
        // that merely could not be mapped to a screen.
        var validated = false
        return try {
            val deepLinkData = intent.getStringExtra("deepLinkData")?.takeIf {
                it.isNotEmpty() && it.contains("deeplink_path")
            }
            val uri = deepLinkData?.let { parseDeeplinkPath(it) } ?: intent.data
            deeplinkValidator.validate(uri)
            validated = true
            createForUri(uri)
        } catch (ex: Throwable) {
            // Any throw after validation, such as the unsupported-URI exception from createForUri,
            // falls back to the browser with the intent's original data, not the URI rebuilt from
            // the extra.
            if (validated) {
                DeeplinkCommand.OpenInBrowser(intent.data)
            } else {
                DeeplinkCommand.Error(ex)
            }
        }
    }

    /**
     * Matchers are tried in this order and the first hit wins; a URI matching none throws, which
     * createFromIntent turns into a browser fallback.
     */
    private fun createForUri(uri: Uri): DeeplinkCommand = when {
        deeplinkUriMatcher.isInvoicePathMatch(uri) -> createForInvoice(uri)
        deeplinkUriMatcher.isEquipmentPathMatch(uri) -> createForEquipment(uri)
        deeplinkUriMatcher.isOpenTabPathMatch(uri) -> createForOpenTab(uri)
        deeplinkUriMatcher.isAuthRedirectWithEquipmentPathMatch(uri) -> createForAuthRedirectWithEquipment(
            uri
        )

        else -> throw IllegalStateException("Unsupported URI: ${uri.format()}")
    }

    private fun createForOpenTab(uri: Uri): DeeplinkCommand {
        val tabName = queryParamExtractor.extractTabName(uri)
        val filterName = queryParamExtractor.extractFilterName(uri)
        return DeeplinkCommand.OpenTab(tabName, filterName)
    }

    private fun createForEquipment(uri: Uri): DeeplinkCommand {
        val type = queryParamExtractor.extractType(uri)
        return when (type) {
            deeplinkTextResourceProvider.pathTypeOrder -> createForEquipmentAndTypeOrder(uri)
            deeplinkTextResourceProvider.pathTypeEquipment -> createForEquipmentAndTypeEquipment(uri)
            else -> DeeplinkCommand.OpenInBrowser(uri)
        }
    }

    private fun createForEquipmentAndTypeOrder(uri: Uri): DeeplinkCommand {
        val accountId = queryParamExtractor.extractAccountId(uri)
        val equipmentDueSoonOrPendingDueMatch =
            deeplinkUriMatcher.isEquipmentDueSoonMatch(uri) || deeplinkUriMatcher.isEquipmentPendingDueMatch(uri)
        val equipmentOverdueMatch = deeplinkUriMatcher.isEquipmentOverdueMatch(uri)
        val campaignName = deeplinkUriMatcher.getCampaignName(uri)
        val contractId = queryParamExtractor.extractContractId(uri)
        val equipmentStartingSoon = deeplinkUriMatcher.isEquipmentStartingSoonMatch(uri)
        // Due-soon and pending-due are checked before overdue, so a URI matching both gets
        // pending_due; starting-soon opens the list with no status filter.
        return when {
            equipmentDueSoonOrPendingDueMatch -> {
                DeeplinkCommand.OpenEquipments(
                    listOf("pending_due"),
                    contractId,
                    accountId,
                    campaignName
                )
            }

            equipmentOverdueMatch -> {
                DeeplinkCommand.OpenEquipments(listOf("overdue"), contractId, accountId, campaignName)
            }

            equipmentStartingSoon -> {
                DeeplinkCommand.OpenEquipments((emptyList()), contractId, accountId, campaignName)
            }

            else -> DeeplinkCommand.OpenInBrowser(uri)
        }
    }

    private fun createForEquipmentAndTypeEquipment(uri: Uri): DeeplinkCommand {
        val accountId = queryParamExtractor.extractAccountId(uri)
        val equipmentLowUtilizationOrServiceRequestMatch =
            deeplinkUriMatcher.isEquipmentLowUtilizationGeofenceOrServiceRequestMatch(uri)
        val campaignName = deeplinkUriMatcher.getCampaignName(uri)
        val equipmentId = queryParamExtractor.extractEquipmentId(uri)
        val contractId = queryParamExtractor.extractContractIdInEquipmentPath(uri)
        val seqId = queryParamExtractor.extractSequenceIdInEquipmentPath(uri)
        // Only low-utilization, geofence or service-request links open equipment details; other
        // equipment-type links go to the browser.
        return if (equipmentLowUtilizationOrServiceRequestMatch) {
            DeeplinkCommand.OpenEquipmentDetails(
                accountId,
                equipmentId,
                campaignName,
                contractId,
                seqId
            )
        } else {
            DeeplinkCommand.OpenInBrowser(uri)
        }
    }

    // Rebuilds the URI from the redirect parameter's path and query, then handles it as an equipment link
    private fun createForAuthRedirectWithEquipment(uri: Uri): DeeplinkCommand {
        val redirectPath =
            uri.getQueryParameter(deeplinkTextResourceProvider.redirectPathParamName)
        // For equipment?type=order&accountId=5 this gives segment equipment and query
        // type=order&accountId=5; with no question mark, substringAfter returns the whole string,
        // whose single part is then skipped below.
        val segment = redirectPath?.substringBefore("?")
        val query = redirectPath?.substringAfter("?")
        // clearQuery drops the original query, including the redirect parameter, while scheme and
        // authority are kept.
        val uriBuilder = uri.buildUpon().clearQuery().path(segment)
        if (query != null) {
            // Further question marks act as separators, so equipment?b=1?c=2 yields the pairs b=1
            // and c=2.
            val pathParams = query.replace("?","&").split("&")
            for (params in pathParams) {
                val param = params.split("=")
                // Parts without exactly one equals sign, such as flag or a=b=c, are dropped.
                if (param.size == 2) {
                    uriBuilder.appendQueryParameter(param[0], param[1])
                }
            }
        }
        val newUri = uriBuilder.build()
        // The rebuilt URI skips createForUri's matchers and goes straight to type-based equipment
        // handling.
        return createForEquipment(newUri)
    }

    private fun createForInvoice(uri: Uri): DeeplinkCommand {
        return DeeplinkCommand.OpenInvoices
    }

    private fun parseDeeplinkPath(params: String): Uri {
        val path = extractDeeplinkPath(params)
        return path?.let {
            // The extracted path follows the custom scheme, so its first segment is parsed as the
            // URI authority.
            Uri.parse(deeplinkTextResourceProvider.customScheme + "://$it")
        } ?: Uri.Builder().path("").build()
    }

    @Suppress("TooGenericExceptionCaught")
    fun extractDeeplinkPath(jsonString: String): String? {
        return try {
            val jsonObject = JSONObject(jsonString)
            // The key carries a leading dollar sign, unlike the plain deeplink_path text checked
            // in createFromIntent; invalid JSON or a missing key throws here and yields null.
            jsonObject.getString("\$deeplink_path")
        } catch (e: Exception) {
            null
        }
    }
}
