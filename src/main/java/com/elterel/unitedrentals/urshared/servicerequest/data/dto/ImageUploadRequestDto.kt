/*
 * Five string fields with no defaults, so decoding fails when any is missing.
 */
package com.elterel.unitedrentals.urshared.servicerequest.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ImageUploadRequestDto (
    val type: String,
    val phoneLogId: String,
    val equipmentId: String,
    val ext: String,
    val imgLarge: String
)
