package com.elterel.unitedrentals.deeplinks

import android.net.Uri

/**
 * Each check reads the configured values from resources and compares them with parts of the URI. A
 * null part never matches.
 */
class DeeplinkUriMatcher constructor(private val deeplinkTextResourceProvider: DeeplinkDataTextResourceProvider) {

    /**
     * Exact comparison against either scheme. A URI with no scheme gives false.
     */
    fun isSchemeMatch(uri: Uri): Boolean {
        return listOf(
                deeplinkTextResourceProvider.scheme,
                deeplinkTextResourceProvider.customScheme
        ).contains(uri.scheme)
    }

    /**
     * This is a substring test, not an equality test. Any host that contains the main or custom
     * host is accepted, for example "a.h" when the host is "h".
     */
    fun isHostMatch(uri: Uri): Boolean {
        val host = deeplinkTextResourceProvider.host
        val customHost = deeplinkTextResourceProvider.customHost
        val hostCurrent = uri.host
        return hostCurrent?.contains(host) == true || hostCurrent?.contains(customHost) == true
    }

    /**
     * Prefix match, so sub-paths under the equipment path also match.
     */
    fun isEquipmentPathMatch(uri: Uri): Boolean {
        val equipmentPath = deeplinkTextResourceProvider.equipmentPath
        val pathCurrent = uri.path
        return pathCurrent?.startsWith(equipmentPath) ?: false
    }

    /**
     * The path must equal the redirect endpoint exactly. The redirect parameter only has to
     * contain the equipment path somewhere.
     */
    fun isAuthRedirectWithEquipmentPathMatch(uri: Uri): Boolean {
        val equipmentPath = deeplinkTextResourceProvider.equipmentPath
        val authRedirectEndpoint = deeplinkTextResourceProvider.redirectPath
        val redirectPath =
            uri.getQueryParameter(deeplinkTextResourceProvider.redirectPathParamName)
        val pathCurrent = uri.path

        return pathCurrent == authRedirectEndpoint && redirectPath?.contains(equipmentPath) == true
    }

    fun isInvoicePathMatch(uri: Uri): Boolean {
        val invoicePath = deeplinkTextResourceProvider.invoicePath
        val pathCurrent = uri.path
        return pathCurrent?.startsWith(invoicePath) ?: false
    }

    fun isOpenTabPathMatch(uri: Uri): Boolean {
        val tabsPath = deeplinkTextResourceProvider.openTabPath
        val pathCurrent = uri.path
        return pathCurrent?.startsWith(tabsPath) ?: false
    }

    /**
     * Checks if the given URI carries the 'due soon' campaign.
     *
     * @param uri The URI to check.
     * @return `true` if the URI contains an 'due soon' campaign parameter, `false` otherwise.
     */
    fun isEquipmentDueSoonMatch(uri: Uri): Boolean =
        getCampaignName(uri) == deeplinkTextResourceProvider.campaignDueSoon

    /**
     * Checks if the given URI carries the 'pending due' campaign.
     *
     * @param uri The URI to check.
     * @return `true` if the URI contains an 'pending due' campaign parameter, `false` otherwise.
     */
    fun isEquipmentPendingDueMatch(uri: Uri): Boolean =
        getCampaignName(uri) == deeplinkTextResourceProvider.campaignPendingDue

    /**
     * Checks if the given URI carries one of the 'overdue' campaigns.
     *
     * @param uri The URI to check.
     * @return `true` if the URI contains an 'overdue' campaign parameter, `false` otherwise.
     */
    fun isEquipmentOverdueMatch(uri: Uri): Boolean {
        val campaignName = getCampaignName(uri)
        return campaignName == deeplinkTextResourceProvider.campaignOverdue
            || campaignName == deeplinkTextResourceProvider.campaignOverdueAlternative
    }

    /**
     * Extracts the campaign name from the provided deep link URI.
     *
     * @param uri The deep link URI.
     * @return The campaign name if present, otherwise an empty string.
     */
    fun getCampaignName(uri: Uri): String {
        // Drops everything from the first "?" in the decoded value, for example "due_soon?x=1"
        // becomes "due_soon". A missing parameter gives "", so callers never see null.
        return uri
            .getQueryParameter(deeplinkTextResourceProvider.campaignQueryParamName)
            ?.substringBefore("?") ?: ""
    }

    /**
     * These three campaigns share one match because they are handled together. Analytics still
     * tells them apart.
     */
    fun isEquipmentLowUtilizationGeofenceOrServiceRequestMatch(uri: Uri): Boolean =
        getCampaignName(uri).let {
            it == deeplinkTextResourceProvider.campaignLowUtilization
                || it == deeplinkTextResourceProvider.campaignGeofence
                || it == deeplinkTextResourceProvider.campaignServiceRequest
        }

    fun isEquipmentStartingSoonMatch(uri: Uri): Boolean =
        getCampaignName(uri).let {
            it == deeplinkTextResourceProvider.campaignStartingSoon
        }
}
