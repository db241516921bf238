/*
 * Holds one detail request's parameters and forwards them to the repository on execute, returning
 * its Result untouched.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.usecase

import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType
import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.DocumentDetail
import com.elterel.unitedrentals.urshared.vehicleDocuments.repository.DocumentDetailRepository

class GetDocumentDetailUseCase(
    private val repository: DocumentDetailRepository,
    private val lesseeCode: String,
    private val vehicleNumber: String,
    private val docType: VehicleDocumentType
) {
    suspend fun execute(): Result<DocumentDetail> {
        // The repository takes the type's string code rather than the enum, so the conversion
        // happens here.
        val code: String = docType.code
        return repository.getDocumentDetail(lesseeCode, vehicleNumber, code)
    }
}
