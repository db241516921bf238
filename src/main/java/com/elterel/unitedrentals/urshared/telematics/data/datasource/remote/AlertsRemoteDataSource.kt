/*
 * Fetches equipment alerts for one account over HTTP and turns the JSON reply into an AlertsDto.
 * The account id from Params becomes a query parameter, joined with the field-selection parameters
 * built from the DTO's serializer. The client sends the GET, the shared Json instance decodes the
 * body text, and the resulting DTO is returned to the DalRemoteDataSource base.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.alerts.AlertsDto
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * The validator and both error collaborators go straight to the base class; only the network and
 * decoding dependencies are kept here.
 */
class AlertsRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    validator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<AlertsRemoteDataSource.Params, AlertsDto>(
    validator,
    dalErrorMapper,
    dalErrorMessageFactory,
) {
    override suspend fun loadDto(params: Params): AlertsDto {
        val httpResponse: HttpResponse = client.get(
            url = endpointProvider.telematicsEndpoints.equipmentAlerts(),
            parameters = params.toSet().plus(
                returningOnlyParamProvider.forDto(
                    AlertsDto.serializer()
                )
            )
        )

        // If the body does not match AlertsDto's shape, decodeFromString throws instead of
        // returning a partial DTO.
        return jsonSharedDecoder.json.decodeFromString(
            deserializer = AlertsDto.serializer(),
            string = httpResponse.bodyAsText()
        )
    }

    data class Params(val accountId: AccountId) {
        fun toSet(): Set<Pair<String, String>> {
            // For an accountId whose value is "A1", this gives {("accountId", "A1")}.
            return setOf("accountId" to accountId.value)
        }
    }
}
