/*
 * Sends a service request submission to the server and turns the reply into a response DTO. The
 * class extends DalRemoteDataSource, hands its validator, error mapper and message factory to the
 * base class, and overrides only loadDto, which posts the DTO to the service-equipment
 * transactions endpoint.
 */
package com.elterel.unitedrentals.urshared.servicerequest.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.servicerequest.data.dto.ServiceRequestSubmissionDto
import com.elterel.unitedrentals.urshared.servicerequest.data.dto.ServiceRequestSubmissionResponseDto
import io.ktor.client.statement.bodyAsText

class ServiceRequestSubmissionDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<ServiceRequestSubmissionDto, ServiceRequestSubmissionResponseDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    override suspend fun loadDto(params: ServiceRequestSubmissionDto): ServiceRequestSubmissionResponseDto {
        val response = client.post(
            endpointProvider.transactionsEndpoints.serviceEquipment(),
            bodyParameters = params
        )
        // The body is read as text and decoded with the shared Json instance; if the reply does
        // not match the response DTO, decodeFromString throws a SerializationException.
        return jsonSharedDecoder.json.decodeFromString(
            ServiceRequestSubmissionResponseDto.serializer(),
            response.bodyAsText()
        )
    }
}
