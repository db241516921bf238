/*
 * Fetches a contract's PDF payload. loadDto resolves the contract PDF endpoint and turns Params
 * into query pairs. It then sends a GET through MobileClient and decodes the response text into
 * PDFDto with the shared JSON instance. The validator, error mapper and message factory are handed
 * straight to the base DalRemoteDataSource, and this class keeps no reference to them.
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

class GetContractPdfDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetContractPdfDataSource.Params, PDFDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory,
) {
    override suspend fun loadDto(params: Params): PDFDto {
        val endpoint = endpointProvider.pdfsEndpoints.contractPdf()
        val queryParams = params.toSet()

        // run makes the HTTP response the receiver, which is why bodyAsText is called without a
        // qualifier inside the block.
        return client
            .get(url = endpoint, parameters = queryParams)
            .run {
                // The whole body is read into one string before decoding. A body that isn't valid
                // JSON for PDFDto makes decodeFromString throw, and loadDto does not catch it.
                jsonSharedDecoder.json.decodeFromString(
                    deserializer = PDFDto.serializer(),
                    string = bodyAsText()
                )
            }
    }

    data class Params(
        val transId: String
    ) {
        /**
         * Example: transId "T9" yields ("id","T9") and ("current","1"). The current flag is always
         * the fixed string "1", whatever the params hold.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "id" to transId,
                "current" to "1"
            )
        }
    }
}
