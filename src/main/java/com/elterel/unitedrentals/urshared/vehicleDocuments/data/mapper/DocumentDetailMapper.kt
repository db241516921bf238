/*
 * Builds a single DocumentDetail from a document response using only the first result entry, and
 * returns null when the result list is empty.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.mapper

import com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto.DocumentResponseDto
import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.DocumentDetail

class DocumentDetailMapper {

    fun mapDtoToEntity(dto: DocumentResponseDto): DocumentDetail? {
        return dto.result.firstOrNull()?.let {
            DocumentDetail(it.docId, it.documentObj, it.fileType)
        }
    }
}
