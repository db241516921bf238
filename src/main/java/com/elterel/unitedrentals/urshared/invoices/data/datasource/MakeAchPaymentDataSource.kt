/*
 * Submits an ACH payment by POSTing a MakeAchPaymentDto as the request body and decodes the reply
 * into an AchPaymentConfirmationDto. The constructor passes the validator, error mapper and
 * message factory on to DalRemoteDataSource.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.AchPaymentConfirmationDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.MakeAchPaymentDto
import kotlinx.serialization.json.JsonObject

class MakeAchPaymentDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<MakeAchPaymentDto, AchPaymentConfirmationDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory
) {

    /**
     * The whole params object is the POST body. Decoding goes through an explicit DtoSerializer
     * built from an empty JsonObject and the confirmation serializer, not the type-parameter
     * decode that GetInvoicesDataSource uses.
     */
    override suspend fun loadDto(params: MakeAchPaymentDto): AchPaymentConfirmationDto {
        return jsonSharedDecoder.decode(
            response = client.post(
                url = endpointProvider.invoicesEndpoints.makeAchPayment(),
                bodyParameters = params
            ),
            deserializationStrategy = DtoSerializer(JsonObject(emptyMap()), AchPaymentConfirmationDto.serializer())
        )
    }
}
