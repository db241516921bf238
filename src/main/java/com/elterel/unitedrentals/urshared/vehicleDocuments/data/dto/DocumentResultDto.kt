/*
 * Serializable document result whose fields are all nullable and default to null when missing.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class DocumentResultDto(
    val docId: String? = null,
    val documentObj: String? = null,
    val fileType: String? = null,
)
