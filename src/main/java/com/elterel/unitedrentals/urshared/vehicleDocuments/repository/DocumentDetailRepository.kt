/*
 * Fetches one document's detail for a lessee, vehicle and document type, and reports the outcome
 * as a Result instead of throwing. The three inputs go into a data-source Params, are loaded
 * remotely, and the DTO is mapped to the entity. Any exception along the way becomes a failure.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.repository

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.datasource.DocumentDetailRemoteDataSource
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.mapper.DocumentDetailMapper
import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.DocumentDetail

class DocumentDetailRepository(
    private val remoteDataSource: DocumentDetailRemoteDataSource,
    private val mapper: DocumentDetailMapper
) {

    suspend fun getDocumentDetail(
        lesseeCode: String,
        vehicleNumber: String,
        docType: String
    ): Result<DocumentDetail> {
        return try {
            val params = DocumentDetailRemoteDataSource.Params(
                lesseeCode = lesseeCode,
                vehicleNumber = vehicleNumber,
                docType = docType
            )

            val documentDetailDto = remoteDataSource.load(params)
            // A null mapping becomes a NO_DATA UrException, so callers get a failure rather than a
            // success with nothing in it.
            val documentDetail = mapper.mapDtoToEntity(documentDetailDto)
                ?: throw UrException(ErrorType.NO_DATA, IllegalStateException("No document in the response"))

            Result.success(documentDetail)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
