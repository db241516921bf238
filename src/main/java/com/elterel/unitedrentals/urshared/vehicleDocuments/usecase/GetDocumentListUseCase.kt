/*
 * Holds a lessee code and vehicle number and forwards both to the list repository on execute,
 * returning its Result unchanged with no extra handling.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.usecase

import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.DocumentList
import com.elterel.unitedrentals.urshared.vehicleDocuments.repository.DocumentListRepository

class GetDocumentListUseCase(
    private val repository: DocumentListRepository,
    private val lesseeCode: String,
    private val vehicleNumber: String
) {
    suspend fun execute(): Result<DocumentList> {
        return repository.getDocumentList(lesseeCode, vehicleNumber)
    }
}
