/*
 * Turns a pickup request form into a submission and maps its outcome to screen states, and looks
 * up contract and transaction data for that screen. Submission maps the form data to request
 * params, runs the suspending service call inside an Rx Single, and emits a SuccessSubmit state.
 * Any thrown error is first passed through the order interactor's global exception handler and
 * then through the pickup error mapper, so the stream emits an error state instead of failing.
 * Contract lookup runs on the IO dispatcher and merges every rentable that shares the chosen one's
 * transId.
 */
package com.elterel.unitedrentals.equipment.requestpickup.models

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.core.usecases.orders.OrderInteractor
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.equipment.requestpickup.mappers.PickupRequestMapper
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmissionViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupActivityViewData
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestResult
import com.elterel.unitedrentals.urshared.pickuprequest.service.PickupRequestService
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.util.mappers.TransactionMapper
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext

class RequestPickupActivityModel(
    private val schedulersProvider: SchedulersProvider,
    private val rentalInteractor: OrderInteractor,
    private val pickupErrorMapper: RequestPickupErrorMapper,
    private val pickupRequestService: PickupRequestService,
    private val pickupRequestMapper: PickupRequestMapper,
    private val transactionMapper: TransactionMapper,
    private val transactionsService: TransactionsService
) : Model(schedulersProvider) {

    /**
     * Emits one view state per call: SuccessSubmit on a normal return, or a mapped error state on
     * any exception, then completes.
     */
    fun observeSubmitPickupRequest(submissionViewData: PickupRequestSubmissionViewData): Observable<RequestPickupActivityViewData> =
        pickupRequestMapper.mapToPickupRequestParams(submissionViewData).let {
            // rxSingle bridges the suspending service call into a Single, so a thrown exception
            // reaches onErrorReturn below.
            rxSingle {
                pickupRequestService.pickupRequest(it)
            }
        }.toObservable()
            .map {
                // The Result is handed to the confirmation mapper unchanged, together with the
                // original form data.
                mapToSuccessSubmit(it, submissionViewData)
            }.onErrorReturn {
                // No rental id is passed here, so error states from submission carry null.
                onError(it)
            }
            .launchOnThreads()

    private fun mapToSuccessSubmit(
        result: Result<PickupRequestResult>,
        submissionViewData: PickupRequestSubmissionViewData
    ): RequestPickupActivityViewData =
        RequestPickupActivityViewData.SuccessSubmit(
            pickupRequestMapper.mapToConfirmationViewData(
                result, submissionViewData
            )
        )

    /**
     * handleGlobalException yields the UrException that mapError needs; rentalId defaults to null.
     */
    private fun onError(throwable: Throwable, rentalId: String? = null) =
        rentalInteractor.handleGlobalException(throwable).let {
            pickupErrorMapper.mapError(it, rentalId)
        }

    /**
     * Example: rentables A(id "1", transId "T"), B(id "2", transId "T"), C(id "3", transId "U")
     * with transactionId "1" give transaction A and list [A, B], which includes A itself.
     */
    suspend fun getContractByTransactionId(transactionId: String): Result<ContractEntity> =
        withContext(
            Dispatchers.IO
        ) {
            var result: Result<ContractEntity>

            val contracts = rentalInteractor.getRentables()
            if (contracts.isSuccess) {
                contracts.getOrThrow().let { rentablesModel ->
                    val transaction = rentablesModel.contracts.firstOrNull {
                        it.id == transactionId
                    } ?: return@withContext Result.failure(NoSuchElementException("No transaction"))

                    val contractList = rentablesModel.contracts.filter { contractEntity ->
                        contractEntity.transId == transaction.transId
                    }

                    transactionMapper.mapTransactionToContractEntity(
                        transaction,
                        contractList
                    ).also {
                        result = Result.success(it)
                    }
                }
            } else {
                // A failed Result always holds an exception, so the non-null assertion passes the
                // original failure through.
                result = Result.failure(contracts.exceptionOrNull()!!)
            }
            result
        }

    /**
     * Any failure from the service becomes null.
     */
    suspend fun getTransaction(id: String): Transaction? =
        transactionsService.getTransactionById(false, id).getOrNull()
}
