/*
 * Sends a CreateAchDto as the body of a POST to the invoices create-ACH-payment-method endpoint
 * and decodes the reply into a DalDto. The validator, error mapper and message factory go only to
 * the DalRemoteDataSource base. This class supplies nothing but loadDto.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.CreateAchDto
import io.ktor.client.statement.bodyAsText

class CreateAchPaymentMethodDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
): DalRemoteDataSource<CreateAchDto, DalDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    /**
     * The whole reply is read as text and parsed with the shared Json settings, so a body that
     * doesn't match DalDto makes decodeFromString throw.
     */
    override suspend fun loadDto(params: CreateAchDto): DalDto {
        return client.post(
            endpointProvider.invoicesEndpoints.createAchPaymentMethod(),
            bodyParameters = params
        ).let {
            // The target type DalDto is inferred from the function's return type.
            jsonSharedDecoder.json.decodeFromString(it.bodyAsText())
        }
    }

}
