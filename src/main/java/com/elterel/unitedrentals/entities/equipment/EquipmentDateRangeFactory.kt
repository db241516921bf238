/*
 * Abstraction that produces an EquipmentDateRange, so callers can swap the source of the date
 * window.
 */
package com.elterel.unitedrentals.entities.equipment

interface EquipmentDateRangeFactory {
    fun create(): EquipmentDateRange
}
