/*
 * Submits a credit card payment and returns its confirmation. loadDto posts the payment DTO to the
 * invoices endpoint and decodes the response text into a confirmation DTO. The validator, error
 * mapper and message factory are passed straight to DalRemoteDataSource, so this class supplies
 * only the request and the decoding.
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
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.MakeCreditCardPaymentDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.PaymentConfirmationDto

import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.JsonObject

class MakeCreditCardPaymentDataSource internal constructor(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<MakeCreditCardPaymentDto, PaymentConfirmationDto>(dtoValidator, dalErrorMapper, dalErrorMessageFactory) {
    /**
     * Sends params as the request body and decodes the response text; this method does not look at
     * the response status before decoding.
     */
    override suspend fun loadDto(params: MakeCreditCardPaymentDto): PaymentConfirmationDto {
        val response = client.post(
            endpointProvider.invoicesEndpoints.makeCreditCardPayment(),
            bodyParameters = params
        )
        // Decoding goes through a DtoSerializer built from an empty JsonObject and the
        // AchPaymentConfirmationDto serializer, not through a plain generated serializer.
        val serializer = DtoSerializer(
            JsonObject(mapOf()),
            AchPaymentConfirmationDto.serializer()
        )
        // The Json instance comes from the injected JsonSharedDecoder, so its configuration
        // decides how the text is parsed; text it cannot decode makes decodeFromString throw, and
        // that exception leaves this method.
        val json = jsonSharedDecoder.json
        return json.decodeFromString(serializer, response.bodyAsText())
    }
}
