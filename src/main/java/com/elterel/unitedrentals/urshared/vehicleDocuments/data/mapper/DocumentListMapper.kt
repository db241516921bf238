/*
 * Converts a document list response into a DocumentList entity. A result entry is kept only if its
 * docType code matches a VehicleDocumentType. Kept entries become Document objects, with scanDate
 * parsed to an Instant, and the list is sorted by the enum's declaration order.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.mapper

import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto.DocumentListResponseDto
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto.DocumentListResultDto
import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.Document
import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.DocumentList
import kotlin.time.Instant

class DocumentListMapper {

    fun mapDtoToEntity(dto: DocumentListResponseDto): DocumentList {
        // mapNotNull drops entries with an unknown type code. sortedBy is stable, so documents of
        // the same type keep their response order.
        val documents = dto.result.mapNotNull { documentDto ->
            val docType = mapDocumentType(documentDto)
            docType?.let {
                Document(
                    documentDto.docId,
                    docType,
                    documentDto.docDesc,
                    parseDate(documentDto.scanDate),
                    documentDto.client,
                    documentDto.vehicle,
                    documentDto.vin
                )
            }
        }.sortedBy { it.docType.ordinal }

        return DocumentList(documents)
    }

    private fun mapDocumentType(
        dto: DocumentListResultDto,
    ): VehicleDocumentType? {
        // Returns the first enum entry whose code equals the DTO's docType, or null if none match.
        return VehicleDocumentType.entries.firstOrNull { it.code == dto.docType }
    }

    private fun parseDate(date: String?): Instant? {
        // A null or unparseable date yields null instead of throwing.
        return runCatching { date?.let { Instant.parse(it) } }.getOrNull()
    }

}
