/*
 * Fetches the details of one vehicle document over the network and turns the response body into a
 * DocumentResponseDto. Params carries the lessee, vehicle and document type, and toSet turns them
 * into name-value pairs for the request. loadDto sends the request to the document endpoint and
 * decodes the returned text. The validator, error mapper and message factory are not used here;
 * they are only handed to the DalRemoteDataSource base.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.VehicleDocumentsEndpoints
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.dto.DocumentResponseDto
import io.ktor.client.statement.bodyAsText

/**
 * Produces the remote data source to document detailed data
 *
 */
class DocumentDetailRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpoints: VehicleDocumentsEndpoints,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<DocumentDetailRemoteDataSource.Params, DocumentResponseDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    override suspend fun loadDto(params: Params): DocumentResponseDto {
        val response = client.get(
            url = endpoints.document(),
            parameters = params.toSet()
        )

        // Decoding uses the shared Json setup. A body that does not fit the DTO makes
        // decodeFromString throw, and nothing here catches it, so the error leaves loadDto.
        return jsonSharedDecoder.json.decodeFromString(
            deserializer = DocumentResponseDto.serializer(),
            string = response.bodyAsText()
        )
    }

    data class Params(
        val lesseeCode: String,
        val vehicleNumber: String,
        val docType: String,
    ) {
        /**
         * The request name for vehicleNumber is vehicleNo. The three names differ, so the set
         * always holds exactly three pairs, even when the values are equal.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "lesseeCode" to lesseeCode,
                "vehicleNo" to vehicleNumber,
                "docType" to docType
            )
        }
    }
}
