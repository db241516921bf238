/*
 * Groups optional rental, SIM and equipment details into one immutable value; every field is
 * nullable, so readers must handle absent data.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import kotlin.time.Instant

/**
 * Only reportedDateTime is a parsed Instant; other dates stay raw strings.
 */
data class AdditionalInfo(
    val simId: String?,
    val simActive: Boolean?,
    val dateExpired: String?,
    val dateCanceled: String?,
    val requestContactName: String?,
    val reportedDateTime: Instant?,
    val lastMeterChange: String?,
    val usageToday: String?,
    val tabDataPdfUrl: String?,
    val hasTabData: String?,
    val cycleBillCode: String?,
    val urWillPickup: Boolean?,
    val rpp: String?,
    val pickupFirm: String?,
    val nightlyInvoiceCode: String?,
    val outsourcedVendor: String?,
    val rrTransId: String?,
    val rrEquipmentId: String?,
    val division: String?,
    val actualUREquipId: String?
)
