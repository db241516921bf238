/*
 * Implements the order use cases by checking for a default account or invoice-view permission
 * first, then delegating loading to the transaction and invoice services and passing service
 * failures to the error handler. The suspend methods report errors as Result failures, while
 * getTransactionById wraps a suspend call in an RxJava Observable.
 */
package com.elterel.unitedrentals.orders

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.core.usecases.orders.OrderInteractor
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.exception.NoAccountFoundException
import com.elterel.unitedrentals.entities.exception.NoViewInvoicePermissionException
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.invoices.helpers.InvoicesResultMapper
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.urshared.transactions.usecase.AllTransactionsModel
import com.elterel.unitedrentals.util.timer.Timer

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.rx3.rxSingle
import kotlin.coroutines.cancellation.CancellationException

class OrderInteractorImpl(
    private val userPermissionChecker: UserPermissionChecker,
    private val invoiceService: InvoiceService,
    private val invoicesResultMapper: InvoicesResultMapper,
    private val transactionsService: TransactionsService,
    private val accountRepository: AccountRepository,
    private val errorHandler: ErrorHandler,
    private val invoiceTimer: Timer
) : OrderInteractor {
    
    override suspend fun getRentables(
        forceRefresh: Boolean
    ): Result<AllTransactionsModel> {
        // Without a default account the method returns NoAccountFoundException straight away,
        // never calling the transactions service or the error handler.
        val defaultAccount = accountRepository.getDefaultAccount()

        return when {
            defaultAccount == null ->
                Result.failure(NoAccountFoundException())

            else -> transactionsService
                .getTransactions(forceRefresh)
                .onFailure { handleGlobalException(it) }
        }
    }

    override suspend fun observeOpenInvoices(): Result<List<Invoice>> {

        // Only a value of exactly true continues to loading; false or null both produce
        // NoViewInvoicePermissionException.
        return userPermissionChecker.getViewInvoicesPermissionResult()
            .takeIf { isAlowed -> isAlowed == true }
            ?.let {
                getOpenInvoices()
            }

            ?: Result.failure(NoViewInvoicePermissionException())

    }

    private suspend fun getOpenInvoices(): Result<List<Invoice>> {
        return try {
            // onFailure reports a service failure to the handler but returns that original failure
            // unchanged, so map runs only on success and the timer starts only then, before the
            // invoices are mapped.
            invoiceService.getOpenInvoices(true)
                .onFailure { handleGlobalException(it) }
                .map { invoices ->
                    invoiceTimer.start()
                    mapInvoiceListResult(Result.success(invoices))
                }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation keeps propagating instead of
            // being caught below and turned into a failure.
            throw e
        } catch (e: Throwable) {
            // Anything else thrown while loading or mapping comes back as a failure carrying the
            // handler's UrException, not the raw throwable.
            Result.failure(handleGlobalException(e))
        }
    }

    private fun mapInvoiceListResult(result: Result<List<Invoice>>): List<Invoice> {
        return invoicesResultMapper.map(result)
    }

    /**
     * Returns whatever UrException the shared error handler builds, so all methods here convert
     * errors the same way.
     */
    override fun handleGlobalException(error: Throwable): UrException {
        return errorHandler.handleGlobalException(error)
    }

    override fun getTransactionById(
        id: String,
        forceRemoteLoad: Boolean
    ): Observable<Transaction> {
        val defaultAccount = accountRepository.getDefaultAccount()

        return when {
            // A missing account here is reported as InvalidDataException, not the
            // NoAccountFoundException used by getRentables.
            defaultAccount == null -> Observable.error(
                InvalidDataException("No account")
            )

            else -> rxSingle {
                // A failed Result rethrows its exception, and a null success throws from the
                // non-null assertion; either becomes the Observable's error, which doOnError
                // reports without changing.
                transactionsService.getTransactionById(
                    loadFreshData = forceRemoteLoad,
                    id = id
                ).getOrThrow()!!
            }
                .doOnError { handleGlobalException(it) }
                .toObservable()
        }
    }

}
