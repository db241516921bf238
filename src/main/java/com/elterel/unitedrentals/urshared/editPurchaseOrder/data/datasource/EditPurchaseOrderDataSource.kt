/*
 * Sends a purchase order edit as a PUT request and decodes the reply into a generic DalDto. The
 * base class does the validation and error mapping. load wraps the inherited load, so every
 * UrException the base raises goes through overrideUrException. For network, server and unknown
 * errors, the inner exception's message text goes to the edit-PO error factory. A recognized type
 * is rethrown as an EditPoError, and anything else rethrows the original exception.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalException
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.data.network.ktor.HttpError
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoError
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoErrorFactory
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoErrorType

import io.ktor.client.statement.bodyAsText

class EditPurchaseOrderDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val editPoErrorFactory: EditPoErrorFactory,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<RequestBodyConvertible, DalDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory,
) {

    /**
     * The body comes from whichever RequestBodyConvertible is passed in, so ContractParams and any
     * other implementer share this one endpoint.
     */
    override suspend fun loadDto(params: RequestBodyConvertible): DalDto {
        val res = client.put(
            url = endpointProvider.purchaseOrder.editPurchaseOrder(),
            bodyParameters = params.toRequestBodyDto()
        )

        return jsonSharedDecoder.json.decodeFromString(DalDto.serializer(), res.bodyAsText())
    }

    /**
     * Only UrException is caught here; other exceptions from super.load pass through unchanged.
     */
    override suspend fun load(params: RequestBodyConvertible): DalDto = try {
        super.load(params)
    } catch (e: UrException) {
        throw overrideUrException(e)
    }

    private fun overrideUrException(urException: UrException): Exception {
        val exception = urException.innerException
        when (urException.errorType) {
            ErrorType.NETWORK,
            ErrorType.SERVER_ERROR,
            ErrorType.UNKNOWN,
                -> {
                // The message source depends on the inner exception: the HTTP response for
                // HttpError, the DAL inner message text for DalException, and otherwise the
                // throwable's own message, which can be null.
                val type: EditPoErrorType? = editPoErrorFactory.fromHttpMessage(getEditPoErrorMessage(exception))
                return if (type != null) {
                    EditPoError(type, exception)
                } else {
                    urException
                }
            }
            else -> {
                // All other error types are returned as they are and are never turned into
                // EditPoError.
                return urException
            }
        }
    }

    private fun getEditPoErrorMessage(exception: Throwable) = when (exception) {
        is HttpError -> exception.response
        is DalException -> exception.dalInnerMessageText
        else -> exception.message
    }
}
