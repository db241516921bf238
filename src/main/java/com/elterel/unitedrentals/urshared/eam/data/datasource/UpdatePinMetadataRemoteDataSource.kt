/*
 * Sends updated pin metadata to the access-management endpoint as a PUT and decodes the reply into
 * an UpdatePinDto. PinRequestBodyMapper turns the domain object into the request body. The
 * validator and error collaborators are passed straight to the DalRemoteDataSource base class.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.UpdatePinDto
import com.elterel.unitedrentals.urshared.eam.data.datasource.mapper.PinRequestBodyMapper
import com.elterel.unitedrentals.urshared.eam.entity.UpdatablePinMetadata

import io.ktor.client.statement.bodyAsText

class UpdatePinMetadataRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val pinRequestBodyMapper: PinRequestBodyMapper,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<UpdatePinMetadataRemoteDataSource.Params, UpdatePinDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    /**
     * Carries the one metadata object that loadDto turns into the request body.
     */
    data class Params(val updatablePinMetadata: UpdatablePinMetadata)

    @Suppress("TooGenericExceptionCaught")
    override suspend fun loadDto(params: Params): UpdatePinDto {

        /**
         * The URL is looked up from the endpoint provider on every call rather than kept in a
         * field.
         */
        val url = endpointProvider.eamEndpoints.accessManagement()
        val body = pinRequestBodyMapper.mapFromPinMetadata(params.updatablePinMetadata)
        /**
         * The PUT is awaited in this suspend function, and the response is read only after it
         * returns.
         */
        val response = client.put(
            url,
            bodyParameters = body
        )

        /**
         * The raw response text is decoded with the shared Json instance. A body that does not fit
         * UpdatePinDto's serializer makes decodeFromString throw, and nothing here catches that
         * exception.
         */
        return jsonSharedDecoder.json.decodeFromString(
            deserializer = UpdatePinDto.serializer(),
            string = response.bodyAsText(),
        )
    }
}
