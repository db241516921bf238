/*
 * Holds one document record for kotlinx.serialization; each field is a nullable String defaulting
 * to null, so absent keys decode as null.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto

import kotlinx.serialization.Serializable

@Serializable
 data class DocumentListResultDto(
    val docId: String? = null,
    val docType: String? = null,
    val docDesc: String? = null,
    val scanDate: String? = null,
    val client: String? = null,
    val vehicle: String? = null,
    val vin: String? = null,
)
