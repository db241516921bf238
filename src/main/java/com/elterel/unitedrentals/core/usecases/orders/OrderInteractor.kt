package com.elterel.unitedrentals.core.usecases.orders

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.usecase.AllTransactionsModel
import io.reactivex.rxjava3.core.Observable

/**
 * Mixes two styles: list queries are suspend functions returning Result, while a single
 * transaction comes as an RxJava Observable, so errors arrive either inside Result or through
 * onError. handleGlobalException maps any Throwable to UrException.
 */
interface OrderInteractor {

    /**
     * Get all transactions(open and complete).
     */
    suspend fun getRentables(forceRefresh: Boolean = false): Result<AllTransactionsModel>

    /**
     * Observe all open invoices enabled for actual user.
     *
     * @return [Result] with the list of invoices.
     */
    suspend fun observeOpenInvoices(): Result<List<Invoice>>

    /**
     * Get a transaction by id.
     *
     * @param id to retrieve a specific transaction.
     * @param forceRemoteLoad force to load transaction from api.
     * @return [Observable] for the transaction with that specific id.
     */
    fun getTransactionById(id: String, forceRemoteLoad: Boolean): Observable<Transaction>

    /**
     * Handles the global exception and convert a single [Throwable] to a well known exception [UrException].
     */
    fun handleGlobalException(error: Throwable): UrException
}
