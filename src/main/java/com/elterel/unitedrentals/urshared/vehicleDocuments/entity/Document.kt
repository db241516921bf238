/*
 * Holds one vehicle document's metadata: a required document type plus nullable id, description,
 * scan time, client, vehicle and VIN.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.entity

import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType
import kotlin.time.Instant

data class Document(
    val docId: String?,
    val docType: VehicleDocumentType,
    val docDesc: String?,
    val scanDate: Instant?,
    val client: String?,
    val vehicle: String?,
    val vin: String?
)
