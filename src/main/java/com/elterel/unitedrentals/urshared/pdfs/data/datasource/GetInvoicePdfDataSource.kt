/*
 * Fetches an invoice PDF payload along the same path as the contract source: endpoint lookup,
 * query pairs from Params, a GET through MobileClient, and decoding of the body text into PDFDto.
 * Only the endpoint and the three identifying parameters differ. Validation and error-mapping
 * collaborators go straight to the base DalRemoteDataSource. This class holds only the client, the
 * decoder and the endpoint provider.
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

class GetInvoicePdfDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetInvoicePdfDataSource.Params, PDFDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory
) {

    /**
     * The endpoint and parameters are recomputed on every call, so nothing is cached between
     * loads.
     */
    override suspend fun loadDto(params: Params): PDFDto {

        val endpoint = endpointProvider.pdfsEndpoints.invoicePdf()
        val queryParams = params.toSet()

        return client.get(
            url = endpoint,
            parameters = queryParams
        ).run {
            // Decoding runs on the full response text. If the body does not match PDFDto,
            // decodeFromString throws, and the exception passes out of loadDto uncaught.
            jsonSharedDecoder.json.decodeFromString(
                deserializer = PDFDto.serializer(),
                string = bodyAsText()
            )
        }
    }

    data class Params(
        val accountId: String,
        val id: String,
        val seqId: String
    ) {
        /**
         * Example: accountId "A1", id "7", seqId "2" give the pairs accountId=A1, id=7, seqId=2.
         * Values are passed as given, with no trimming or emptiness check, so an empty string is
         * still sent as a parameter.
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "accountId" to accountId,
                "id" to id,
                "seqId" to seqId
            )
        }
    }
}
