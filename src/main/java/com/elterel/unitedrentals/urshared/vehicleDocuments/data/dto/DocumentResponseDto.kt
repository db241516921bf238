/*
 * Models a document response as a list of document results decoded by a custom deserializer,
 * together with the request data.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class DocumentResponseDto(
    @Serializable(with = DocumentResultDeserializer::class)
    val result: List<DocumentResultDto>,
    val request: DocumentRequestDto
) : DalDto()
