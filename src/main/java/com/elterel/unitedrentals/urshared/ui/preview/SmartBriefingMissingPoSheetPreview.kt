/*
 * Builds Compose previews of the missing-PO bottom sheet from fixed sample data. The two preview
 * entry points differ only in the sheet state they pass to one shared private content function.
 * That function builds a sheet view from the stub date formatter, the stub text provider and a
 * section selector. It then feeds the view the sample groups, all action permissions and a
 * summary, and renders the result in the app theme. The stub formatter maps the two fixed instants
 * to set strings, and the stub text provider looks labels up by key.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoActionPermissions
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoEquipmentItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoGroups
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoInvoiceItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSheetState
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSheetView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingSectionSelectorView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import kotlin.time.Instant
import kotlinx.datetime.TimeZone

@Preview(showBackground = true)
@Composable
fun SmartBriefingMissingPoSheetPreview() {
    // Uses a default-constructed state, so that class's defaults decide the initial selection and
    // search text.
    SmartBriefingMissingPoSheetPreviewContent(
        state = SmartBriefingMissingPoSheetState()
    )
}

@Preview(showBackground = true)
@Composable
fun SmartBriefingMissingPoSheetNoResultsPreview() {
    // Only the search query differs from the default state, and "zzz" appears in none of the
    // sample ids, names, jobsites or people below.
    SmartBriefingMissingPoSheetPreviewContent(
        state = SmartBriefingMissingPoSheetState(
            searchQuery = "zzz"
        )
    )
}

@Composable
private fun SmartBriefingMissingPoSheetPreviewContent(
    state: SmartBriefingMissingPoSheetState
) {
    // The section selector gets the same stub text provider, so its labels come from the same key
    // map as the sheet's.
    val view = SmartBriefingMissingPoSheetView(
        dateFormatter = missingPoPreviewDateFormatter,
        textProvider = missingPoPreviewTextProvider,
        sectionSelectorView = SmartBriefingSectionSelectorView(missingPoPreviewTextProvider)
    )
    // Passes the all-permissions value so the preview does not depend on a restricted permission
    // set.
    val data = view.build(
        groups = missingPoPreviewGroups(),
        state = state,
        actionPermissions = SmartBriefingMissingPoActionPermissions.all,
        summary = smartBriefingPreviewSummary
    )

    UrAppTheme {
        RenderSharedViewData(
            viewData = BoxViewData(
                viewData = data,
                testTag = "smart_briefing_missing_po_sheet_preview_container"
            )
        )
    }
}

/**
 * The stub formatter compares dates against these exact instants, so changing one here without
 * updating the formatter makes that date fall through to its default string.
 */
private val missingPoPreviewStartDate = Instant.parse("2026-06-24T12:00:00Z")
private val missingPoPreviewReturnDate = Instant.parse("2026-07-28T12:00:00Z")

/**
 * Produces two invoices, two rentals and one reservation, and only the reservation item sets
 * isReservation to true.
 */
fun missingPoPreviewGroups(): SmartBriefingMissingPoGroups {
    return SmartBriefingMissingPoGroups(
        invoices = listOf(
            missingPoPreviewInvoice("139453342-236", "ENIM QUAM COMMODO AENEAN MASSA"),
            missingPoPreviewInvoice("141330492-530", "NULLA TRISTIQUE CONDIMENTUM NUNC SIT")
        ),
        rentals = listOf(
            missingPoPreviewEquipment("320400560", "EAST WING", "CHRISTA PÄFFGEN"),
            missingPoPreviewEquipment("381482162", "NORTHWESTERN COURTYARD", "DEBORAH HARRY")
        ),
        reservations = listOf(
            missingPoPreviewEquipment("508672172", "NORTHWESTERN COURTYARD", "ADRIAN THAWS", isReservation = true)
        )
    )
}

/**
 * Public so the invoice details preview can reuse it; composedId fills both validId and
 * displayInvoiceNumber, and every other field is a fixed sample value.
 */
fun missingPoPreviewInvoice(
    composedId: String,
    jobsiteName: String
): SmartBriefingMissingPoInvoiceItem {
    return SmartBriefingMissingPoInvoiceItem(
        validId = composedId,
        displayInvoiceNumber = composedId,
        invoiceType = "CYCLE BILL",
        jobsiteName = jobsiteName,
        status = "Unpaid",
        orderedBy = "CHRISTA PÄFFGEN",
        invoiceDate = "6/29/2021",
        balance = "\$1,234.56",
        addressText = listOf("4568 Jefferson St", "New York, NY 11379")
    )
}

private fun missingPoPreviewEquipment(
    contractId: String,
    jobsiteName: String,
    orderedBy: String,
    isReservation: Boolean = false
): SmartBriefingMissingPoEquipmentItem {
    // canonicalId prefixes the contract id, so "320400560" becomes "transaction_320400560", and
    // every item shares the same start and return instants.
    return SmartBriefingMissingPoEquipmentItem(
        canonicalId = "transaction_$contractId",
        contractId = contractId,
        isReservation = isReservation,
        startDate = missingPoPreviewStartDate,
        returnDate = missingPoPreviewReturnDate,
        jobsiteName = jobsiteName,
        orderedBy = orderedBy
    )
}

// Returns fixed strings so the preview dates render the same everywhere.
val missingPoPreviewDateFormatter = object : SharedDateFormatter {
    // Ignores the format type and time zone and matches the instant by equality, so any other
    // instant yields "6/29/2021".
    override fun formatDate(date: Instant, formatType: SharedDateTimeFormatConfig, timeZone: TimeZone): String {
        return when (date) {
            missingPoPreviewStartDate -> "6/24/26"
            missingPoPreviewReturnDate -> "7/28/26"
            else -> "6/29/2021"
        }
    }
}

/**
 * Stub text provider backed by a fixed English label map.
 */
val missingPoPreviewTextProvider = object : SharedTextProvider {
    private val labels = mapOf(
        "address" to "Address",
        "alerts" to "Alerts",
        "contract_id" to "Contract ID",
        "duration" to "Duration",
        "equipment" to "Equipment",
        "invoices" to "Invoices",
        "invoice_date" to "Invoice date",
        "invoice_type" to "Invoice type",
        "jobsite" to "Jobsite",
        "missing_po_count_label" to "missing PO",
        "no_results_found" to "no results found",
        "ordered_by" to "Ordered by",
        "outstanding_balance" to "Outstanding balance",
        "po_abbr" to "PO",
        "pos" to "POs",
        "rentals" to "Rentals",
        "reservations" to "Reservations",
        "reservation_number_abbr" to "Reservation #",
        "smart_briefing_edit_po" to "Edit PO",
        "status" to "Status",
        "type" to "Type",
        "unknown" to "Unknown",
        "view_details" to "View Details"
    )

    override fun getText(key: String): String {
        // An unlisted key comes back unchanged, so a label missing from the map shows its raw key,
        // for example "foo", instead of failing.
        return labels[key] ?: key
    }

    override fun getTextPlural(key: String, quantity: Int): String {
        // Ignores the quantity, so "pos" renders as "POs" for any count, including 1 and 0.
        return getText(key)
    }
}
