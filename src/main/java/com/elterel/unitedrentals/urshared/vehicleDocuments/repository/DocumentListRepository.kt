/*
 * Fetches the document list for a lessee and vehicle by loading the remote DTO and mapping it into
 * a DocumentList.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.repository

import com.elterel.unitedrentals.urshared.vehicleDocuments.data.datasource.DocumentListRemoteDataSource
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.mapper.DocumentListMapper
import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.DocumentList

class DocumentListRepository(
    private val remoteDataSource: DocumentListRemoteDataSource,
    private val mapper: DocumentListMapper
) {

    suspend fun getDocumentList(
        lesseeCode: String,
        vehicleNumber: String
    ): Result<DocumentList> {
        return try {
            val params = DocumentListRemoteDataSource.Params(
                lesseeCode = lesseeCode,
                vehicleNumber = vehicleNumber
            )

            val documentListDto = remoteDataSource.load(params)

            // Unlike the detail lookup, this mapping has no null check, so the mapper's result is
            // returned as is.
            val documentList = mapper.mapDtoToEntity(documentListDto)

            Result.success(documentList)
        } catch (e: Exception) {
            // Any exception from loading or mapping is returned as a failure instead of reaching
            // the caller.
            Result.failure(e)
        }
    }
}
