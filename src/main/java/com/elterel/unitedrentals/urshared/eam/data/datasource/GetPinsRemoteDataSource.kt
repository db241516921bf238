/*
 * Loads an account's pins with a GET to the EAM access-management endpoint and decodes the reply
 * into a PinsDto. Params holds the account id and the includeEquipment flag as strings and exposes
 * them only as query pairs. loadDto merges those pairs with the returning-only pairs for the
 * PinsDto serializer before it sends the request.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.PinsDto

import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.decodeFromString

class GetPinsRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetPinsRemoteDataSource.Params, PinsDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory
) {
    /**
     * The private constructor and private fields mean instances come only from from(), and their
     * values leave only through toSet().
     */
    class Params private constructor(
        private val accountId: String,
        private val includeEquipment: String
    ) {
        companion object {
            /**
             * Both strings are passed through unchanged and unchecked, so whatever the caller
             * supplies, including an empty string, is sent as the query value.
             */
            fun from(
                accountId: String,
                includeEquipment: String
            ) = Params(
                accountId = accountId,
                includeEquipment = includeEquipment
            )
        }

        fun toSet() = setOf(
            "accountId" to accountId,
            "includeEquipment" to includeEquipment
        )
    }

    /**
     * The whole body is read as text and decoded with the shared Json. A body that does not fit
     * PinsDto makes decodeFromString throw.
     */
    override suspend fun loadDto(params: Params): PinsDto =
        client.get(
            url = endpointProvider.eamEndpoints
                .accessManagement(),
            parameters = params.toSet() + returningOnlyParamProvider.forDto(PinsDto.serializer())
        ).let { response ->
            jsonSharedDecoder.json.decodeFromString<PinsDto>(response.bodyAsText())
        }
}
