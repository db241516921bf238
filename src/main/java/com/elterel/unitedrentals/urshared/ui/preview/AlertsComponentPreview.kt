/*
 * Renders the shared equipment-alerts view data in Compose previews from fixed sample data. Each
 * preview function creates its own `EquipmentAlertsComponentView` using a stub text provider and a
 * `sampleAlerts` list, and builds either the dashboard component, the full sheet or a category
 * sheet. The result is drawn by `RenderSharedViewData` inside `UrAppTheme`. No state is shared
 * between previews beyond these private values, which are never changed.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.telematics.entity.Alert
import com.elterel.unitedrentals.urshared.telematics.entity.Alerts
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsAlertType
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.EquipmentAlertsComponentView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import kotlinx.datetime.LocalDateTime

/**
 * Labels the stub provider resolves. Any key missing here falls through to the key text itself in
 * `getText`.
 */
private val previewTextLabels = mapOf(
    "alerts" to "Alerts",
    "see_all_alerts" to "See All Alerts",
    "no_upcoming_reservations" to "No Alerts"
)
/**
 * Stub text provider with no translation lookup, so previews render without a real provider.
 */
private val previewTextProvider = object : SharedTextProvider {
    // Looks up the map and falls back to the key. For example, "alerts" gives "Alerts" and an
    // unknown "foo" gives "foo".
    override fun getText(key: String): String = previewTextLabels[key] ?: key
    // Appends the count to the singular lookup instead of choosing a plural form. For example,
    // ("alerts", 3) gives "Alerts (3)".
    override fun getTextPlural(key: String, quantity: Int): String = "${getText(key)} ($quantity)"
}

/**
 * Seven alerts: two LowFuel, one LowBattery and one each of four other types, so category previews
 * have both multi-item and single-item groups. About half have a null `imageUrl`, which covers
 * both image branches. The `machineType` casing varies ("EXCAVATOR" vs "Excavator"), which the
 * search preview meets.
 */
private val sampleAlerts = listOf(
    Alert(
        alertType = TelematicsAlertType.LowFuel,
        title = "Low Fuel",
        value = "15%",
        occurringOn = LocalDateTime(2026, 4, 17, 10, 30),
        nwsUnitNumber = "TRX-001",
        latitude = 40.7128,
        longitude = -74.0060,
        equipmentId = "EQ-123",
        equipmentClass = "CLASS-A",
        machineType = "EXCAVATOR",
        makeName = "Caterpillar",
        modelName = "320",
        jobName = "Downtown Project",
        address = "123 Main St",
        imageUrl = "https://cdn.example/equipment/excavator.png"
    ),
    Alert(
        alertType = TelematicsAlertType.LowFuel,
        title = "Low Fuel",
        value = "12%",
        occurringOn = LocalDateTime(2026, 4, 17, 11, 15),
        nwsUnitNumber = "TRX-002",
        latitude = 40.7580,
        longitude = -73.9855,
        equipmentId = "EQ-456",
        equipmentClass = "CLASS-B",
        machineType = "Loader",
        makeName = "John Deere",
        modelName = "644K",
        jobName = "Highway Construction",
        address = "456 Oak Ave",
        imageUrl = null
    ),
    Alert(
        alertType = TelematicsAlertType.LowBattery,
        title = "Low Battery",
        value = "20%",
        occurringOn = LocalDateTime(2026, 4, 17, 9, 45),
        nwsUnitNumber = "TRX-003",
        latitude = 40.7489,
        longitude = -73.9680,
        equipmentId = "EQ-789",
        equipmentClass = "CLASS-C",
        machineType = "Forklift",
        makeName = "Toyota",
        modelName = "8FGU25",
        jobName = "Warehouse Expansion",
        address = "789 Industrial Blvd",
        imageUrl = "https://cdn.example/equipment/forklift.png"
    ),
    Alert(
        alertType = TelematicsAlertType.HighCoolantTemp,
        title = "High Coolant Temp",
        value = "105°C",
        occurringOn = LocalDateTime(2026, 4, 17, 14, 20),
        nwsUnitNumber = "TRX-004",
        latitude = 40.7306,
        longitude = -73.9352,
        equipmentId = "EQ-234",
        equipmentClass = "CLASS-A",
        machineType = "Excavator",
        makeName = "Komatsu",
        modelName = "PC360",
        jobName = "Parking Lot Development",
        address = "321 Commerce Dr",
        imageUrl = null
    ),
    Alert(
        alertType = TelematicsAlertType.DPFRegenInhibited,
        title = "DPF Regen",
        value = "Inhibited",
        occurringOn = LocalDateTime(2026, 4, 17, 13, 10),
        nwsUnitNumber = "TRX-005",
        latitude = 40.7614,
        longitude = -73.9776,
        equipmentId = "EQ-567",
        equipmentClass = "CLASS-D",
        machineType = "Dozer",
        makeName = "Caterpillar",
        modelName = "D6T",
        jobName = "Land Clearing Project",
        address = "567 Rural Rd",
        imageUrl = "https://cdn.example/equipment/dozer.png"
    ),
    Alert(
        alertType = TelematicsAlertType.LowOilPressure,
        title = "Low Oil Pressure",
        value = "25 PSI",
        occurringOn = LocalDateTime(2026, 4, 17, 8, 30),
        nwsUnitNumber = "TRX-006",
        latitude = 40.7282,
        longitude = -74.0776,
        equipmentId = "EQ-890",
        equipmentClass = "CLASS-E",
        machineType = "Compactor",
        makeName = "Bomag",
        modelName = "BW 211",
        jobName = "Road Repair",
        address = "890 Highway 1",
        imageUrl = null
    ),
    Alert(
        alertType = TelematicsAlertType.HighEngineSpeed,
        title = "High Engine Speed",
        value = "3200 RPM",
        occurringOn = LocalDateTime(2026, 4, 17, 12, 0),
        nwsUnitNumber = "TRX-007",
        latitude = 40.7589,
        longitude = -73.9851,
        equipmentId = "EQ-111",
        equipmentClass = "CLASS-F",
        machineType = "Generator",
        makeName = "Generac",
        modelName = "MDG150",
        jobName = "Event Setup",
        address = "111 Event Plaza",
        imageUrl = "https://cdn.example/equipment/generator.png"
    )
)

/**
 * Only this preview wraps its content in a `BoxViewData`. It uses tag "container" and 16 padding,
 * so the component is shown with surrounding padding as on a dashboard.
 */
@Composable
fun AlertsComponentPreview() {
    // Builds the dashboard component from all seven sample alerts wrapped in `Alerts` and
    // `AlertsModel`.
    val contentData = EquipmentAlertsComponentView(previewTextProvider)
        .build(AlertsModel(Alerts(sampleAlerts)))
    // The built content is passed as `rawData`, so the box renders it as its single child.
    val boxData = BoxViewData(
        rawData = contentData,
        tag = "container",
        padding = 16
    )

    // Rendering happens inside `UrAppTheme`, as in every preview here, so the shared renderer uses
    // the app theme.
    UrAppTheme {
        RenderSharedViewData(boxData)
    }
}

@Composable
fun AlertsComponentEmptyPreview() {
    // An empty alert list exercises the component's empty case; the stub maps
    // "no_upcoming_reservations" to "No Alerts".
    val contentData = EquipmentAlertsComponentView(previewTextProvider)
        .build(AlertsModel(Alerts(emptyList())))

    UrAppTheme {
        RenderSharedViewData(contentData)
    }
}

@Composable
fun AlertsCategorySheetPreview() {
    // LowFuel category with an empty query. Two sample alerts carry this type.
    val contentData = EquipmentAlertsComponentView(previewTextProvider)
        .buildCategorySheetContent(TelematicsAlertType.LowFuel, AlertsModel(Alerts(sampleAlerts)), "")

    UrAppTheme {
        RenderSharedViewData(contentData)
    }
}

@Composable
fun AlertsCategorySheetWithSearchPreview() {
    // Same LowFuel category, filtered by the query "Excavator". This text appears in one sample's
    // `machineType`, and in upper case on a LowFuel sample.
    val contentData = EquipmentAlertsComponentView(previewTextProvider)
        .buildCategorySheetContent(TelematicsAlertType.LowFuel, AlertsModel(Alerts(sampleAlerts)), "Excavator")

    UrAppTheme {
        RenderSharedViewData(contentData)
    }
}

@Composable
fun AlertsCategorySheetNoResultsPreview() {
    // LowBattery category with a query that occurs in no sample field, to show the sheet when
    // filtering leaves nothing.
    val contentData = EquipmentAlertsComponentView(previewTextProvider)
        .buildCategorySheetContent(TelematicsAlertType.LowBattery, AlertsModel(Alerts(sampleAlerts)), "NonExistentEquipment")

    UrAppTheme {
        RenderSharedViewData(contentData)
    }
}

@Composable
fun AlertsSheetPreview() {
    // Full sheet built from all seven alerts, with no category or query argument.
    val contentData = EquipmentAlertsComponentView(previewTextProvider)
        .buildSheetContent(AlertsModel(Alerts(sampleAlerts)))

    UrAppTheme {
        RenderSharedViewData(contentData)
    }
}
