package com.elterel.unitedrentals.entities.equipment

import org.threeten.bp.LocalDate

/**
 * The days, first and last included, for which rentals are requested.
 */
data class EquipmentDateRange(
    val startDate: LocalDate,
    val endDate: LocalDate
)
