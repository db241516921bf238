/*
 * Fetches service-equipment transaction records for one account and date range and decodes the
 * response into a ServiceRequestsDto. Params becomes query pairs, which loadDto merges with
 * returning-only parameters before the GET. The response body is then decoded through a
 * DtoSerializer. The validator, error mapper and message factory are only passed on to
 * DalRemoteDataSource.
 */
package com.elterel.unitedrentals.urshared.transactions.data

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.transactions.data.dto.ServiceRequestsDto
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.JsonArray

class ServiceRequestsRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<ServiceRequestsRemoteDataSource.Params, ServiceRequestsDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    /**
     * The query is the union of two sets, so an identical key-value pair appears only once, while
     * the same key with different values is kept twice.
     */
    override suspend fun loadDto(params: Params): ServiceRequestsDto {
        val response = client.get(
            url = endpointProvider.transactionsEndpoints.serviceEquipment(),
            parameters = params.toSet() + returningOnlyParamProvider.forDto(ServiceRequestsDto.serializer())
        )
        // An empty JSON array is handed to the serializer alongside the DTO serializer
        val serializer = DtoSerializer(JsonArray(emptyList()), ServiceRequestsDto.serializer())
        // The whole body is read as text first, and a decoding failure is thrown out of loadDto
        // rather than caught here.
        return jsonSharedDecoder.json.decodeFromString(serializer, response.bodyAsText())
    }


    /**
     * The date strings are sent exactly as given, with no format check in this class.
     */
    data class Params(
        val accountId: AccountId,
        val fromDate: String,
        val toDate: String
    ) {
        /**
         * For example, account value "A1" with dates "d1" and "d2" yields four pairs:
         * accountId=A1, fromDate=d1, toDate=d2 and limit=1000.
         */
        fun toSet() =
            setOf(
                "accountId" to accountId.value,
                "fromDate" to fromDate,
                "toDate" to toDate,
                "limit" to LIMIT_PARAM
            )

        companion object {
            // Kept as a string because every query pair is string to string, and it is sent on
            // every request.
            const val LIMIT_PARAM = "1000"
        }
    }
}
