/*
 * Gives suspend entry points for a vehicle's document list and for one document's detail, both
 * keyed by lessee code and vehicle number. Each returns the underlying use case's Result
 * unchanged, so failures reach the caller as Result values.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.service

import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType
import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.DocumentDetail
import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.DocumentList
import com.elterel.unitedrentals.urshared.vehicleDocuments.repository.DocumentDetailRepository
import com.elterel.unitedrentals.urshared.vehicleDocuments.repository.DocumentListRepository
import com.elterel.unitedrentals.urshared.vehicleDocuments.usecase.GetDocumentDetailUseCase
import com.elterel.unitedrentals.urshared.vehicleDocuments.usecase.GetDocumentListUseCase

class VehicleDocumentsService(
    private val documentListRepository: DocumentListRepository,
    private val documentDetailRepository: DocumentDetailRepository
) {
    /**
     * A fresh use case is built on every call, so nothing is cached between calls.
     */
    suspend fun getDocumentList(lesseeCode: String, vehicleNumber: String): Result<DocumentList> {
        return GetDocumentListUseCase(documentListRepository, lesseeCode, vehicleNumber).execute()
    }

    suspend fun getDocumentDetail(
        lesseeCode: String,
        vehicleNumber: String,
        docType: VehicleDocumentType
    ): Result<DocumentDetail> {
        // The enum is passed as is, and the use case turns it into its code string.
        return GetDocumentDetailUseCase(
            documentDetailRepository,
            lesseeCode,
            vehicleNumber,
            docType
        ).execute()
    }
}
