/*
 * Builds dashboard deep-link strings and reads one of them back. The fixed sheet links all end in
 * a DASHBOARD segment. equipmentAlertCategorySheet puts an alert type's enum name before that
 * segment, and getCategoryFromLink recovers it. forTile maps each dashboard tile to a filtered
 * list link. Rental tiles go to TransactionDeepLink.list with a status or service-request filter
 * limited to primary transactions. Invoice tiles go to InvoiceDeepLink.list with invoice statuses.
 * Each link carries a tag equal to the tile's enum name.
 */
package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsAlertType
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionFilterInput
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTile

/**
 * Singleton for creating and parsing Dashboard deep links.
 *
 * Dashboard tiles open filtered lists tagged with the tile they came from.
 */
object DashboardDeepLink {
    const val EQUIPMENT_ALERTS_SHEET = "unitedrentals://equipment_alerts_sheet/DASHBOARD"
    const val SMART_BRIEFING_MISSING_PO_SHEET = "unitedrentals://smart_briefing_missing_po_sheet/DASHBOARD"
    const val SMART_BRIEFING_INVOICES_SHEET = "unitedrentals://smart_briefing_invoices_sheet/DASHBOARD"
    const val SMART_BRIEFING_EQUIPMENT_SHEET = "unitedrentals://smart_briefing_equipment_sheet/DASHBOARD"
    const val SMART_BRIEFING_ALERTS_SHEET = "unitedrentals://smart_briefing_alerts_sheet/DASHBOARD"
    const val UPCOMING_EQUIPMENT_SHEET = "unitedrentals://upcoming_equipment_sheet/DASHBOARD"

    fun equipmentAlertCategorySheet(category: TelematicsAlertType): String {
        return "unitedrentals://equipment_alerts_category_sheet/${category.name}/DASHBOARD"
    }


    /**
     * Returns the raw path segment, not a TelematicsAlertType, so callers must map it back to the
     * enum themselves.
     */
    fun getCategoryFromLink(link: String): String? {
        // For the link above, the parts are [equipment_alerts_category_sheet, X, DASHBOARD]. A
        // link without "://" is split whole, since substringAfter then returns the full string.
        val parts = link.substringAfter("://").split("/")
        // A link ending in "equipment_alerts_category_sheet/" passes this check with two parts and
        // yields an empty string, not null.
        return if (parts.getOrNull(0) == "equipment_alerts_category_sheet" && parts.size >= 2) {
            parts.getOrNull(1)
        } else null
    }

    /**
     * Builds a deep link for [tile], tagged with the tile name. Rental tiles use
     * transaction status/scope filters; Unpaid/Open delegate to [InvoiceDeepLink.list].
     */
    fun forTile(tile: DashboardTile): String = when (tile) {
        // ON_RENT also includes PENDING_DUE and OVERDUE, so it covers everything the OVERDUE and
        // PENDING_DUE tiles show. The second argument is the tag.
        DashboardTile.ON_RENT -> TransactionDeepLink.list(
            TransactionFilterInput(
                status = listOf(
                    TransactionStatus.ON_RENT,
                    TransactionStatus.PENDING_DUE,
                    TransactionStatus.OVERDUE,
                ),
                isPrimaryTransaction = true,
            ),
            "ON_RENT",
        )

        DashboardTile.OVERDUE -> TransactionDeepLink.list(
            TransactionFilterInput(
                status = listOf(TransactionStatus.OVERDUE),
                isPrimaryTransaction = true,
            ),
            "OVERDUE",
        )

        DashboardTile.RESERVATION -> TransactionDeepLink.list(
            TransactionFilterInput(
                status = listOf(
                    TransactionStatus.RESERVED_FOR_DELIVERY,
                    TransactionStatus.RESERVED_FOR_BRANCH_PICKUP,
                ),
                isPrimaryTransaction = true,
            ),
            "RESERVATION",
        )

        // This tile filters on the service-request flag only, with no status filter.
        DashboardTile.SERVICE_REQUEST -> TransactionDeepLink.list(
            TransactionFilterInput(hasServiceRequest = true, isPrimaryTransaction = true),
            "SERVICE_REQUEST",
        )

        DashboardTile.PICKUP_REQUEST -> TransactionDeepLink.list(
            TransactionFilterInput(
                status = listOf(TransactionStatus.SCHEDULED_FOR_PICKUP),
                isPrimaryTransaction = true,
            ),
            "PICKUP_REQUEST",
        )

        DashboardTile.PENDING_DUE -> TransactionDeepLink.list(
            TransactionFilterInput(
                status = listOf(TransactionStatus.PENDING_DUE),
                isPrimaryTransaction = true,
            ),
            "PENDING_DUE",
        )

        // UNPAID lists only fully unpaid invoices.
        DashboardTile.UNPAID -> InvoiceDeepLink.list(
            statuses = listOf(InvoiceStatus.Unpaid),
            from = "UNPAID",
        )

        // OPEN adds partially paid and in-progress payments, so it covers everything UNPAID shows.
        DashboardTile.OPEN -> InvoiceDeepLink.list(
            statuses = listOf(
                InvoiceStatus.Unpaid,
                InvoiceStatus.PartiallyPaid,
                InvoiceStatus.PaymentInProgress,
                InvoiceStatus.RemainingPaymentInProgress,
            ),
            from = "OPEN",
        )
    }
}
