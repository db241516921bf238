/*
 * Fetches delivery statuses for one account over a date range with a single GET to the
 * transactions delivery-status endpoint and decodes the body into a DeliveryStatusesDto. The base
 * DalRemoteDataSource receives the validator, error mapper and message factory, and loadDto
 * overrides its loading hook. Query parameters are Params.toSet merged with what the
 * returning-only provider derives from the DTO serializer.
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
import com.elterel.unitedrentals.urshared.transactions.data.dto.DeliveryStatusesDto
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.JsonArray

class DeliveryStatusesRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<DeliveryStatusesRemoteDataSource.Params, DeliveryStatusesDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    data class Params(
        val accountId: AccountId,
        val startDate: String,
        val endDate: String
    ) {
        /**
         * Builds the query pairs. accountId is unwrapped to its value, and both dates are sent
         * exactly as given, with no format check here. Because the result is a Set of pairs, an
         * identical key/value pair is kept only once.
         */
        fun toSet() =  setOf(
            "accountId" to accountId.value,
            "startDate" to startDate,
            "endDate" to endDate
        )
    }

    /**
     * Decoding starts only after the request finishes and the whole body has been read as text.
     * DtoSerializer gets an empty JsonArray beside the DTO serializer. Any decoding exception is
     * not caught here, so it escapes loadDto.
     */
    override suspend fun loadDto(params: Params): DeliveryStatusesDto =
        jsonSharedDecoder.json.decodeFromString(
            deserializer = DtoSerializer(JsonArray(listOf()), DeliveryStatusesDto.serializer()),
            string = client.get(
                url = endpointProvider.transactionsEndpoints.deliveryStatus(),
                parameters = params.toSet() + returningOnlyParamProvider.forDto(DeliveryStatusesDto.serializer())
            ).bodyAsText()
        )
}
