/*
 * Fetches the pickup PDF for one account, transaction and pickup. loadDto resolves the pickup PDF
 * endpoint, turns Params into query pairs, sends a GET through MobileClient and decodes the body
 * as PDFDto with the shared Json instance. The validator, mapper and message factory pass
 * unchanged to the DalRemoteDataSource base.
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

class GetPickupPdfDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<GetPickupPdfDataSource.Params, PDFDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    override suspend fun loadDto(params: Params): PDFDto {
        val endpoint = endpointProvider.pdfsEndpoints.pickupPdf()
        val queryParams = params.toSet()
        val response = client.get(endpoint, parameters = queryParams)
        // The full body is read as text first; JSON that doesn't fit PDFDto makes decodeFromString
        // throw.
        return jsonSharedDecoder.json.decodeFromString(PDFDto.serializer(), response.bodyAsText())
    }

    data class Params(
        val accountId: String,
        val transId: String,
        var pickupId: String,
    ) {
        /**
         * The keys are fixed and distinct, so the set always holds three pairs even when values
         * repeat; transId is sent under "id".
         */
        fun toSet(): Set<Pair<String, String>> {
            return setOf(
                "accountId" to this@Params.accountId,
                "id" to this@Params.transId,
                "pickup" to this@Params.pickupId,
            )
        }
    }
}
