/*
 * Serializable id and name of an uploaded file; either field may decode as null.
 */
package com.elterel.unitedrentals.urshared.servicerequest.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ImageUploadResult(
    val fileId: String?,
    val fileName: String?,
)
