/*
 * Holds one telematics alert: its type, label and value, an optional time, transaction id and
 * coordinates, plus equipment and jobsite details that default to null so callers may leave them
 * out.
 */
package com.elterel.unitedrentals.urshared.telematics.entity

import kotlinx.datetime.LocalDateTime

data class Alert(
    val type: TelematicsAlertType,
    val label: String,
    val value: String,
    val dateTime: LocalDateTime?,
    val transactionId: String?,
    val latitude: Double?,
    val longitude: Double?,
    val equipmentId: String? = null,
    val catalogClass: String? = null,
    val catalogClassDescription: String? = null,
    val make: String? = null,
    val model: String? = null,
    val jobName: String? = null,
    val jobsiteAddress: String? = null,
    val imagePath: String? = null
)
