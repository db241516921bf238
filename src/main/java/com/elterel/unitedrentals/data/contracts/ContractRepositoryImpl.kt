/*
 * Reads contract details with rentals, sends equipment pickup requests and changes a contract's PO
 * number through a REST service, always for the default account from AccountRepository. Each
 * operation comes in two styles: callback methods launch a coroutine that awaits a Deferred from
 * ContractService and reports to the callback, and Observable methods build the same request and
 * map the emitted response. Every path first resolves the default account, and a missing one
 * becomes NoAccountFoundException, either passed to the callback, emitted through Observable.error
 * or thrown straight to the caller. The nested data classes shape the JSON request bodies, with
 * Moshi @Json names setting the keys the service receives.
 */
package com.elterel.unitedrentals.data.contracts

import com.squareup.moshi.Json
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.base.BaseRepository
import com.elterel.unitedrentals.data.service.ServiceProvider
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.ContractRepository
import com.elterel.unitedrentals.entities.contracts.EditPoCallback
import com.elterel.unitedrentals.entities.contracts.EquipmentForPickup
import com.elterel.unitedrentals.entities.contracts.GetContractDetailsCallback
import com.elterel.unitedrentals.entities.contracts.PickupConfirmation
import com.elterel.unitedrentals.entities.contracts.PickupInfo
import com.elterel.unitedrentals.entities.contracts.RequestPickupCallback
import com.elterel.unitedrentals.entities.equipment.requestpickup.RequestPickupAdditionalInfo
import com.elterel.unitedrentals.entities.exception.NoAccountFoundException
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.networkmodel.contracts.ContractDAOWithRentals
import com.elterel.unitedrentals.networkmodel.contracts.ContractDto
import com.elterel.unitedrentals.networkmodel.contracts.PickupRequestResponse
import com.elterel.unitedrentals.networkmodel.contracts.mapToContractEntity
import com.elterel.unitedrentals.networkmodel.contracts.mapToPickupConfirmation
import com.elterel.unitedrentals.networkmodel.contracts.mapToPoNumber
import com.elterel.unitedrentals.networkmodel.util.DateUtilImpl.Companion.localDateTimeToString
import com.elterel.unitedrentals.networkmodel.util.DateUtilImpl.Companion.localDateTimeToZonedString

import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

import org.threeten.bp.LocalDateTime

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Combines the contract HTTP service, the default account lookup and a DateConverter, which is
 * used only when contract responses are mapped to ContractEntity.
 */
class ContractRepositoryImpl(
    private val serviceProvider: ServiceProvider,
    private val accountRepository: AccountRepository,
    crashReportService: CrashReportService,
    private val dateConverter: DateConverter
) : BaseRepository(crashReportService), ContractRepository {

    override fun getContractDetailsWithRentals(contractId: String, callback: GetContractDetailsCallback) {
        // The launched coroutine replaces whatever job held before, and results reach the caller
        // only through the callback, never as a return value.
        job = launch {
            getContractDetailsWithRentalsAsync(contractId, callback)
        }
    }

    override fun requestPickup(contractId: String,
                               equipmentForPickups: List<EquipmentForPickup>,
                               additionalInfo: RequestPickupAdditionalInfo,
                               pickupDateTime: LocalDateTime,
                               pickupInfo: PickupInfo,
                               callback: RequestPickupCallback) {
        // The pickup date is sent with a zone offset on this path, unlike requestPickupObservable.
        job = launch {
            requestPickupAsync(contractId, equipmentForPickups, additionalInfo, pickupDateTime, pickupInfo, callback)
        }
    }


    override fun requestPickupObservable(
            contractId: String,
            equipmentForPickups: List<EquipmentForPickup>,
            additionalInfo: RequestPickupAdditionalInfo,
            pickupDateTime: LocalDateTime,
            pickupInfo: PickupInfo
    ): Observable<PickupConfirmation> {
        // The default account is read and the request body is built at call time, not when the
        // returned Observable is subscribed.
        return observeRequestPickup(contractId, equipmentForPickups, additionalInfo, pickupDateTime, pickupInfo)
    }

    override fun updatePo(poNumber: String, contractId: String, callback: EditPoCallback) {
        job = launch {
            updatePoAsync(poNumber, contractId, callback)
        }
    }

    /**
     * Unlike the private pickup builder, a missing account throws here to the caller instead of
     * being emitted as an error on the Observable.
     */
    override fun updatePo(poNumber: String, contractId: String, seqId: String):Observable<String> {
        val service = serviceProvider.contractService

        val account = accountRepository.getDefaultAccount()?:
        throw NoAccountFoundException()

        // Only this variant fills transSeqId from seqId; the coroutine variant leaves it at its
        // empty default.
        val poRequestBody = EditPoRequestBody(
            EditPoRequestData(
                EditPoRequestDataAttributes(
                    accountId = account.id,
                    poNumber = poNumber,
                    transSeqId = seqId
                ),
                id = contractId,
                type = "contracts"
            )
        )
        // The PATCH response is a ContractDto, and mapToPoNumber reduces it to the PO string that
        // the Observable emits.
        return service.editPoObservable(
                account.id,
                contractId,
                poRequestBody)
                .map({ it.mapToPoNumber() })
    }

    /**
     * Sends the same PATCH as the Observable overload but without a transaction sequence id,
     * reporting the mapped PO number or an error to callback.
     */
    suspend fun updatePoAsync(poNumber: String, contractId: String, callback: EditPoCallback) {
        try {
            val service = serviceProvider.contractService
            // let returns from the whole function after reporting, so no request is made when
            // there is no default account.
            val account = accountRepository.getDefaultAccount() ?: let { callback.onError(NoAccountFoundException());return }

            val poRequestBody = EditPoRequestBody(data = EditPoRequestData(attributes = EditPoRequestDataAttributes(accountId = account.id, poNumber = poNumber), id = contractId, type = "contracts"))
            // await suspends until the HTTP call finishes, and a failed call throws here into the
            // catch blocks.
            val response = service.editPoAsync(account.id, contractId, poRequestBody).await()

            callback.onSuccess(response.mapToPoNumber())

        } catch (e: CancellationException) {
        } catch (t: Throwable) {
            // Any other failure, whether network, HTTP or mapping, goes through
            // handleGlobalException before the callback sees it, so the callback always gets
            // exactly one of onSuccess or onError.
            callback.onError(t.handleGlobalException())
        }
    }

    suspend fun requestPickupAsync(contractId: String,
                                   equipmentForPickups: List<EquipmentForPickup>,
                                   additionalInfo: RequestPickupAdditionalInfo,
                                   pickupDateTime: LocalDateTime,
                                   pickupInfo: PickupInfo,
                                   callback: RequestPickupCallback) {
        try {
            val service = serviceProvider.contractService
            val account = accountRepository.getDefaultAccount() ?: let { callback.onError(NoAccountFoundException());return }

            // The XXX pattern appends the zone offset, for example +02:00 or Z for UTC, to the
            // local date and time.
            val returnRequestBody = ReturnRequestBody(returnData = ReturnRequestData(type = PICKUP_REQUEST, returnAttributes = ReturnRequestAttributes(pickupInfo, equipmentForPickups, additionalInfo, pickupDateTime.localDateTimeToZonedString("yyyy-MM-dd'T'HH:mm:ssXXX"))))
            // PICKUP_REQUEST is used both as the body type and as the last path segment, so the
            // call is a POST to …/contracts/{contractId}/pickup-requests.
            val response = service.requestPickupAsync(account.id, contractId, PICKUP_REQUEST, returnRequestBody).await()

            // Only the data part of the response is mapped to the PickupConfirmation passed on.
            callback.onSuccess(response.data.mapToPickupConfirmation())

        } catch (e: CancellationException) {
        } catch (t: Throwable) {
            callback.onError(t.handleGlobalException())
        }
    }

    /**
     * Builds the same body as requestPickupAsync, except that the date pattern has no offset, so
     * the service receives a plain local time.
     */
    private fun observeRequestPickup(contractId: String,
                                     equipmentForPickups: List<EquipmentForPickup>,
                                     additionalInfo: RequestPickupAdditionalInfo,
                                     pickupDateTime: LocalDateTime,
                                     pickupInfo: PickupInfo): Observable<PickupConfirmation> {

        val service = serviceProvider.contractService
        // Returning Observable.error means that a missing account reaches the subscriber as an
        // error instead of being thrown from this call.
        val account = accountRepository.getDefaultAccount() ?:
            return Observable.error(NoAccountFoundException())

        val returnRequestBody = ReturnRequestBody(
            returnData = ReturnRequestData(
                type = PICKUP_REQUEST,
                returnAttributes = ReturnRequestAttributes(
                    pickupInfo,
                    equipmentForPickups,
                    additionalInfo,
                    pickupDateTime.localDateTimeToString("yyyy-MM-dd'T'HH:mm:ss")
                )
            )
        )

        // Named arguments bind each value to its @Path or @Body parameter in
        // ContractService.requestPickupObservable.
        return service.requestPickupObservable(
                accountId = account.id,
                contractId = contractId,
                requestType = PICKUP_REQUEST,
                requestBody = returnRequestBody)
                .map { it.data.mapToPickupConfirmation() }
    }

    /**
     * Fetches the contract with its rentals and maps it through dateConverter, reporting the
     * ContractEntity or an error to callback.
     */
    suspend fun getContractDetailsWithRentalsAsync(contractId: String, callback: GetContractDetailsCallback) {
        try {
            val service = serviceProvider.contractService
            val account = accountRepository.getDefaultAccount() ?: let { callback.onError(NoAccountFoundException());return }

            // Calling the service only creates the Deferred; the result is read at the await
            // below.
            val contractsDtoDeferred = service.getContractDetailsWithRentalsAsync(account.id, contractId)
            // A cancelled job is caught separately below, so it does not reach callback.onError.
            val contractsDto = contractsDtoDeferred.await()

            callback.onSuccess(contractsDto.mapToContractEntity(dateConverter))
        } catch (e: CancellationException) {
        } catch (t: Throwable) {
            callback.onError(t.handleGlobalException())
        }
    }

    override fun getContractDetailsWithRentalsObservable(contractId: String): Observable<ContractEntity> {
        // The account lookup and a possible NoAccountFoundException happen synchronously, before
        // any Observable exists.
        val account = accountRepository.getDefaultAccount() ?: throw NoAccountFoundException()

        return serviceProvider.contractService
                .getContractDetailsWithRentalsObservable(account.id, contractId)
                .map { it.mapToContractEntity(dateConverter) }
    }

    /**
     * Retrofit declares each endpoint twice, once returning Deferred for the coroutine paths and
     * once returning Observable for the RxJava paths, so the Retrofit instance behind
     * serviceProvider needs call adapters for both types.
     */
    interface ContractService {
        /**
         * The rentals include is fixed in the URL, so every contract detail response carries its
         * rentals for ContractDAOWithRentals.
         */
        @GET("/v2.14/accounts/{accountId}/contracts/{contractId}?include=rentals")
        fun getContractDetailsWithRentalsAsync(@Path("accountId") accountId: String, @Path("contractId") contractId: String): Deferred<ContractDAOWithRentals>

        @GET("/v2.14/accounts/{accountId}/contracts/{contractId}?include=rentals")
        fun getContractDetailsWithRentalsObservable(@Path("accountId") accountId: String,
                                              @Path("contractId") contractId: String): Observable<ContractDAOWithRentals>

        /**
         * requestType fills the final path segment, and this class only passes PICKUP_REQUEST.
         */
        @POST("/v2.14/accounts/{accountId}/contracts/{contractId}/{requestType}")
        fun requestPickupAsync(@Path("accountId") accountId: String,
                               @Path("contractId") contractId: String,
                               @Path("requestType") requestType: String,
                               @Body requestBody: ReturnRequestBody): Deferred<PickupRequestResponse>

        @POST("/v2.14/accounts/{accountId}/contracts/{contractId}/{requestType}")
        fun requestPickupObservable(@Path("accountId") accountId: String,
                               @Path("contractId") contractId: String,
                               @Path("requestType") requestType: String,
                               @Body requestBody: ReturnRequestBody): Observable<PickupRequestResponse>

        /**
         * A PATCH to the contract resource itself, with the new PO number in the body; the
         * response is the updated contract.
         */
        @PATCH("/v2.14/accounts/{accountId}/contracts/{contractId}")
        fun editPoAsync(@Path("accountId") accountId: String,
                        @Path("contractId") contractId: String,
                        @Body requestBody: EditPoRequestBody): Deferred<ContractDto>

        @PATCH("/v2.14/accounts/{accountId}/contracts/{contractId}")
        fun editPoObservable(@Path("accountId") accountId: String,
                        @Path("contractId") contractId: String,
                        @Body requestBody: EditPoRequestBody): Observable<ContractDto>
    }

    // Json

    data class EditPoRequestBody(val data: EditPoRequestData)

    /**
     * type is always "contracts" here, and id repeats the contractId that is also in the URL path.
     */
    data class EditPoRequestData(val attributes: EditPoRequestDataAttributes,
                                 val id: String,
                                 val type: String)

    /**
     * transSeqId defaults to an empty string, so callers that leave it out still send the key.
     */
    data class EditPoRequestDataAttributes(val accountId: String,
                                           val poNumber: String,
                                           val transSeqId: String = "")

    data class ReturnRequestBody(@Json(name = "data") val returnData: ReturnRequestData)

    data class ReturnRequestData(val type: String,
                                 @Json(name = "attributes") val returnAttributes: ReturnRequestAttributes)

    /**
     * Keys sent are address, rentalItemsForPickup, additionalInfo and pickupDate, and pickupDate
     * is the already formatted string, with or without an offset depending on the caller.
     */
    data class ReturnRequestAttributes(val address: PickupInfo,
                                       @Json(name = "rentalItemsForPickup") val equipmentItemsForPickup: List<EquipmentForPickup>,
                                       val additionalInfo: RequestPickupAdditionalInfo,
                                       @Json(name = "pickupDate") val pickupDateTime: String)

    companion object {
        /**
         * Serves as both the JSON:API resource type and the URL segment for pickup requests.
         */
        const val PICKUP_REQUEST = "pickup-requests"
    }
}
