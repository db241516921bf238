/*
 * Builds three preview screens of the equipment tiles component from fixed account status counts.
 * Each preview passes a count set and a boolean flag to one shared EquipmentTilesComponentView. It
 * wraps the view data in a BoxViewData with spacing 16 and its own id, then hands it to
 * RenderSharedViewData inside UrAppTheme. Labels come from a local provider, so no translation
 * source is needed.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.AccountStatusCounts
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.EquipmentTilesComponentView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

private val previewTextLabels = mapOf(
    "on_rent" to "On rent",
    "reservations" to "Reservations",
    "service_requested" to "Service requested",
    "pickup_requested" to "Pickup requested",
    "past_due" to "Past due",
    "due_soon" to "Due soon",
)

private val previewTextProvider = object : SharedTextProvider {
    // A key missing from the map comes back unchanged, so an absent label shows its raw key
    // instead of failing.
    override fun getText(key: String): String = previewTextLabels[key] ?: key
    // The plural text is the label with the count in brackets; for example, key on_rent with
    // quantity 5 gives "On rent (5)".
    override fun getTextPlural(key: String, quantity: Int): String = "${getText(key)} ($quantity)"
}

/**
 * All three previews share this single view instance, which is created once when the file loads.
 */
private val equipmentTilesPreviewView = EquipmentTilesComponentView(previewTextProvider)

@Composable
fun EquipmentTilesUsPreview() {
    val viewData = equipmentTilesPreviewView.build(
        AccountStatusCounts(0, 2, 14, 5, 3, 0),
        false,
    )
    val boxData = BoxViewData(
        id = "equipment_tiles_us_container",
        componentViewData = viewData,
        spacing = 16,
    )
    UrAppTheme {
        RenderSharedViewData(boxData)
    }
}

@Composable
fun EquipmentTilesAuNzPreview() {
    // This is the same builder as the US preview; only the counts and the flag, now true, differ.
    val viewData = equipmentTilesPreviewView.build(
        AccountStatusCounts(1, 0, 14, 0, 3, 4),
        true,
    )
    val boxData = BoxViewData(
        id = "equipment_tiles_aunz_container",
        componentViewData = viewData,
        spacing = 16,
    )
    UrAppTheme {
        RenderSharedViewData(boxData)
    }
}

@Composable
fun EquipmentTilesEmptyPreview() {
    // This preview runs the builder on the count set from AccountStatusCounts.empty().
    val viewData = equipmentTilesPreviewView.build(
        AccountStatusCounts.empty(),
        false,
    )
    val boxData = BoxViewData(
        id = "equipment_tiles_empty_container",
        componentViewData = viewData,
        spacing = 16,
    )
    UrAppTheme {
        RenderSharedViewData(boxData)
    }
}
