/*
 * Renders three Compose previews of equipment tile rows, each wrapped in UrAppTheme and drawn
 * through RenderSharedViewData. One EquipmentTilesComponentView is built over a local text
 * provider that maps label keys to fixed English strings. Each preview asks that view for a row
 * with its own sample counts.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.EquipmentTilesComponentView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

private val previewTextLabels = mapOf(
    "on_rent" to "On rent",
    "reservations" to "Reservations",
    "service_requested" to "Service requested",
    "pickup_requested" to "Pickup requested",
    "past_due" to "Past due",
    "due_soon" to "Due soon"
)

private val previewTextProvider = object : SharedTextProvider {
    // An unknown key falls back to the key itself, so a label missing from the map shows as its
    // raw key instead of failing.
    override fun getText(key: String): String = previewTextLabels[key] ?: key

    // Plural text is the looked-up label followed by the count in parentheses; for example,
    // on_rent with quantity 14 gives "On rent (14)".
    override fun getTextPlural(key: String, quantity: Int): String =
        "${getText(key)} ($quantity)"
}

private val equipmentTilesPreviewView = EquipmentTilesComponentView(previewTextProvider)

@Preview
@Composable
fun LineOfTilesOnRentReservationPreview() {
    val row = equipmentTilesPreviewView.previewLineOfTilesEquipmentRow(
        onRentCount = 14,
        reservationCount = 3
    )
    UrAppTheme {
        RenderSharedViewData(row)
    }
}

@Preview
@Composable
fun LineOfTilesServicePickupPreview() {
    val row = equipmentTilesPreviewView.previewLineOfTilesEquipmentRow2Us(
        serviceRequestedCount = 2,
        pickupRequestedCount = 5
    )
    UrAppTheme {
        RenderSharedViewData(row)
    }
}

@Preview
@Composable
fun LineOfTilesOverduePendingPreview() {
    val row = equipmentTilesPreviewView.previewLineOfTilesEquipmentRow2AuNz(
        pastDueCount = 1,
        dueSoonCount = 4
    )
    UrAppTheme {
        RenderSharedViewData(row)
    }
}
