/*
 * Groups the data a usage display needs: two lists of usage items, one for a list and one for a
 * graph, plus a measurement type, legend strings and averages.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.rental

import com.elterel.unitedrentals.equipment.detail.UsageItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.UnitMeasureTypeViewData
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.UsagesAverageViewData

data class EquipmentUsageViewData(
    val list: List<UsageItem>,
    val graphList: List<UsageItem>,
    val type: UnitMeasureTypeViewData,
    val sideLegendValues: List<String>,
    val usagesAverage: List<UsagesAverageViewData>
)
