/*
 * Fetches the list of documents for one vehicle and turns the response body into a
 * DocumentListResponseDto. Params holds only the lessee and vehicle, and toSet turns them into the
 * request's name-value pairs. loadDto sends the request to the document list endpoint and decodes
 * the text. The validator, error mapper and message factory are only passed through to the
 * DalRemoteDataSource base.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.VehicleDocumentsEndpoints
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto.DocumentListResponseDto
import io.ktor.client.statement.bodyAsText

/**
 * Produces the remote data source to vehicle document list data
 *
 */
class DocumentListRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpoints: VehicleDocumentsEndpoints,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<DocumentListRemoteDataSource.Params, DocumentListResponseDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    override suspend fun loadDto(params: DocumentListRemoteDataSource.Params): DocumentListResponseDto {
        val response = client.get(
            url = endpoints.documentList(),
            parameters = params.toSet()
        )
        // The whole body is read as text before decoding. A body that does not fit the DTO makes
        // decodeFromString throw, and that error propagates out of loadDto.
        return jsonSharedDecoder.json.decodeFromString(
            deserializer = DocumentListResponseDto.serializer(),
            string = response.bodyAsText()
        )
    }

    data class Params(
        val lesseeCode: String,
        val vehicleNumber: String,
    ) {
        /**
         * Uses the same two names as the detail request, with vehicleNumber sent as vehicleNo. The
         * names differ, so both pairs are always kept.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "lesseeCode" to lesseeCode,
                "vehicleNo" to vehicleNumber,
            )
        }
    }
}
