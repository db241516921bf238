/*
 * Builds a range from today's date in the system default zone to four days later; from day 10 it
 * gives day 10 to day 14.
 */
package com.elterel.unitedrentals.entities.equipment

import org.threeten.bp.LocalDate

internal class EquipmentDateRangeFactoryImpl : EquipmentDateRangeFactory {

    override fun create(): EquipmentDateRange {
        val from = LocalDate.now()
        val to = from.plusDays(4)
        return EquipmentDateRange(from, to)
    }
}
