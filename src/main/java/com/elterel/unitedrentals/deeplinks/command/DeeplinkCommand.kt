/*
 * Models each outcome of handling a deep link as a sealed set of commands, so callers can branch
 * exhaustively. The two equipment commands share accountId and campaignName through
 * EquipmentsBase, and failures carry the thrown cause in Error.
 */
package com.elterel.unitedrentals.deeplinks.command

import android.net.Uri

sealed class DeeplinkCommand {
    data object OpenInvoices : DeeplinkCommand()
    /**
     * url is nullable because the factory's fallback can pass an intent's data, which may be
     * absent.
     */
    data class OpenInBrowser(val url: Uri?) : DeeplinkCommand()
    data class OpenInvoiceDetails(val invoiceId: String) : DeeplinkCommand()
    data class OpenTab(val tabName: String, val filter: String? = null) : DeeplinkCommand()
    sealed class EquipmentsBase(
        open val accountId: String = "",
        open val campaignName: String
    ) : DeeplinkCommand()

    data class OpenEquipments(
        val statuses: List<String> = emptyList(),
        val contractId: String = "",
        override val accountId: String = "",
        override val campaignName: String
    ) :
        EquipmentsBase(
            accountId, campaignName
        )

    data class OpenEquipmentDetails(
        override val accountId: String,
        val equipmentId: String,
        override val campaignName: String,
        val contractId: String,
        val seqId: String,
    ) :
        EquipmentsBase(accountId, campaignName)

    data class Error(val innerException: Throwable) : DeeplinkCommand()
}
