/*
 * Serializable image-upload response extending DalDto; its nullable result holds the uploaded
 * file's details, and an explicit JSON null decodes to null.
 */
package com.elterel.unitedrentals.urshared.servicerequest.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class ImageUploadResponseDto(
    val result: ImageUploadResult?,
) : DalDto()
