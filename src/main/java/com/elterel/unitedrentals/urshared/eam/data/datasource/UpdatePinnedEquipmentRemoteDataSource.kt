/*
 * Sends one equipment update action to the access-management-enabled endpoint and decodes the
 * reply into an EquipmentStatusUpdateDto. loadDto picks the HTTP verb and body mapper by the
 * action's runtime type. A PinAction is posted with PinActionBodyMapper's body, and an
 * ActivateAction is sent as a PUT with ActivationActionBodyMapper's body. Any other subtype of
 * EquipmentUpdateActionBase is rejected before a request is made. Both branches target the same
 * URL, so only the verb and body differ between the two requests.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment.EquipmentStatusUpdateDto
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.ActivationActionBodyMapper
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.PinActionBodyMapper
import com.elterel.unitedrentals.urshared.eam.entity.ActivateAction
import com.elterel.unitedrentals.urshared.eam.entity.EquipmentUpdateActionBase
import com.elterel.unitedrentals.urshared.eam.entity.PinAction

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

class UpdatePinnedEquipmentRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val activationActionBodyMapper: ActivationActionBodyMapper,
    private val pinActionBodyMapper: PinActionBodyMapper,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<
        UpdatePinnedEquipmentRemoteDataSource.Params,
        EquipmentStatusUpdateDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    /**
     * Holds the action as its base type, and the concrete subtype decides the request built in
     * loadDto.
     */
    data class Params(
        val equipmentUpdateAction: EquipmentUpdateActionBase
    )

    @Suppress("TooGenericExceptionCaught")
    override suspend fun loadDto(params: Params): EquipmentStatusUpdateDto {
        /**
         * Declared without a value and assigned once in each branch. Because the else branch
         * throws, the compiler can prove response is set before it is decoded.
         */
        val response: HttpResponse

        /**
         * Smart casts from the is checks let each mapper receive the action as its concrete type.
         * This works because equipmentUpdateAction is a val of a class in the same module.
         */
        when (params.equipmentUpdateAction) {
            is PinAction -> {
                val url = endpointProvider.eamEndpoints.accessManagementEnabled()
                val body = pinActionBodyMapper.map(params.equipmentUpdateAction)
                response = client.post(
                    url = url,
                    bodyParameters = body
                )
            }
            is ActivateAction -> {
                val url = endpointProvider.eamEndpoints.accessManagementEnabled()
                val body = activationActionBodyMapper.map(params.equipmentUpdateAction)
                response = client.put(
                    url = url,
                    bodyParameters = body
                )
            }
            else -> {
                // Thrown before any network call, so an unsupported action never reaches the
                // endpoint. The exception leaves loadDto unchanged.
                throw IllegalArgumentException("Unknown equipment action")
            }
        }

        /**
         * Both verbs share this decode step. A body that does not match EquipmentStatusUpdateDto's
         * serializer makes decodeFromString throw.
         */
        return jsonSharedDecoder.json.decodeFromString(
            deserializer = EquipmentStatusUpdateDto.serializer(),
            string = response.bodyAsText()
        )
    }

}
