/*
 * Names the date-range choices: four preset lookback spans plus a custom range.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata

enum class EquipmentUsageDateRangeType {
    PAST_WEEK,
    PAST_MONTH,
    PAST_2_MONTHS,
    PAST_3_MONTHS,
    CUSTOM,
    ;
}
