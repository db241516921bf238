/*
 * Fetches the signed contract PDF for one transaction. loadDto resolves the signed contract
 * endpoint, sends the transaction id as the only query parameter in a GET through MobileClient,
 * and decodes the response text into PDFDto with the shared Json instance. The other constructor
 * arguments go unchanged to the DalRemoteDataSource base.
 */
package com.elterel.unitedrentals.urshared.pdfs.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.dto.PDFDto
import io.ktor.client.statement.bodyAsText

class GetSignedContractPdfDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<GetSignedContractPdfDataSource.Params, PDFDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    override suspend fun loadDto(params: Params): PDFDto {
        val endpoint = endpointProvider.pdfsEndpoints.signedContractPdf()
        val queryParams = params.toSet()
        val response = client.get(endpoint, parameters = queryParams)
        // The full body is read as a string; JSON that doesn't match PDFDto makes decodeFromString
        // throw.
        return jsonSharedDecoder.json.decodeFromString(PDFDto.serializer(), response.bodyAsText())
    }

    data class Params(
        val transId: String,
    ) {
        /**
         * Yields one pair, e.g. transId "T1" gives {("id", "T1")}, the same key the pickup request
         * uses.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "id" to this@Params.transId
            )
        }
    }
}
