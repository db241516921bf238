/*
 * Describes one piece of equipment: its identity, meter and odometer readings, SIM status and last
 * GPS report, with every field nullable.
 */
package com.elterel.unitedrentals.networkmodel.reservations

import org.threeten.bp.ZonedDateTime

/**
 * The GPS report time is a ThreeTenBP ZonedDateTime, so it keeps its zone, while coordinates stay
 * strings.
 */
data class EquipmentItem(
    val catClass: String?,
    val make: String?,
    val model: String?,
    val year: String?,
    val serial: String?,
    val meter: Int?,
    val odometer: Int?,
    val usageToday: Int?,
    val simActive: Boolean?,
    val simId: String?,
    val gpsLastReportDate: ZonedDateTime?,
    val latitude: String?,
    val longitude: String?
)
