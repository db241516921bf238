/*
 * Loads the PDF data for a condition report on one transaction and piece of equipment. loadDto
 * takes the condition-report endpoint from the endpoint provider and sends a GET carrying the two
 * IDs as parameters. It then reads the body as text and decodes it into PDFDto with the shared
 * JSON decoder. The validator and error mappers are not used in this class; they are passed to the
 * DalRemoteDataSource base.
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

class GetConditionReportPdfDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<GetConditionReportPdfDataSource.Params, PDFDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    data class Params(
        val transId: String,
        val equipmentId: String
    ) {
        /**
         * The keys id and equipment are the parameter names that go with the request. For example,
         * transId T1 and equipmentId E9 become the pairs id=T1 and equipment=E9.
         */
        fun toSet(): Set<Pair<String, String>> = setOf(
            "id" to transId,
            "equipment" to equipmentId
        )
    }

    override suspend fun loadDto(params: Params): PDFDto {
        val endpoint = endpointProvider.pdfsEndpoints.conditionReportPdf()
        val response = client.get(endpoint, parameters = params.toSet())
        val body = response.bodyAsText()
        // Malformed JSON, or JSON that does not match PDFDto, makes decodeFromString throw instead
        // of returning a partial object.
        return jsonSharedDecoder.json.decodeFromString<PDFDto>(body)
    }
}
