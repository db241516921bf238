/*
 * Serializable response holding the document results alongside the request they answer, typed as a
 * DalDto subclass.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class DocumentListResponseDto(
    val result: List<DocumentListResultDto>,
    val request: DocumentListRequestDto
) : DalDto()
