/*
 * RentalModel loads rental transactions from TransactionsService and turns them into screen
 * results: a mapped detail result, lists of contracts that share a transaction's transId,
 * reservation info, and reservation verification. The suspending methods do their service work on
 * the dispatcher provider's io context. Reservation info combines a transaction with the current
 * user's employee flag and the verify-order feature flag. Verification is gated by the same flag
 * and reports submitted, confirmed and failed events to analytics.
 */
package com.elterel.unitedrentals.equipment.detail.model

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationVerificationState
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationInfo
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ConfirmStatusParams
import com.elterel.unitedrentals.urshared.feature.order.verify.service.VerifyOrderService
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.util.mappers.TransactionMapper
import kotlinx.coroutines.withContext
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult

class RentalModel(
    private val transactionMapper: TransactionMapper,
    private val transactionsService: TransactionsService,
    private val verifyOrderService: VerifyOrderService,
    private val profileService: ProfileService,
    private val dispatcherProvider: DispatcherProvider,
    private val errorHandler: ErrorHandler,
    private val analytics: Analytics,
    private val featureFlagService: FeatureFlagService
) {

    /**
     * Runs on the caller's thread with no dispatcher switch; any exception thrown while mapping is
     * passed to the error handler and returned as an Error result instead of being rethrown.
     */
    fun getTransactionDetailResultsFromTransaction(transaction: Transaction): TransactionDetailResults {
        return kotlin.runCatching {
            mapCachedData(transaction)
        }.getOrElse { throwable ->
            val error = errorHandler.handleGlobalException(throwable)
            TransactionDetailResults.Error(error)
        }
    }

    // A failed lookup yields an empty list instead of a failure.
    suspend fun getTransactionsFromContract(transaction: Transaction): Result<List<Transaction>> {
        return withContext(dispatcherProvider.io) {
            val result = transactionsService.getTransactions(false)
            // Keeps every contract whose transId equals the given transaction's transId, so a
            // transaction with transId "T1" gets all "T1" contracts back.
            val transactionsOnContract =
                result.getOrNull()?.contracts?.filter { it.transId == transaction.transId }
                    ?: emptyList()
            Result.success(transactionsOnContract)
        }
    }

    suspend fun getTransactionById(
        id: String,
        loadFreshData: Boolean = false
    ): Result<Transaction> {
        return withContext(dispatcherProvider.io) {
            transactionsService.getTransactionById(
                loadFreshData = loadFreshData,
                id = id
            ).mapCatching { it!! }
        }
    }

    suspend fun getReservationsOnContract(transactionId: String): Result<List<Transaction>> =
        withContext(dispatcherProvider.io) {
            kotlin.runCatching {
                // A failed lookup is not an error here: selectedTransaction becomes null and the
                // filter below compares against a null transId.
                val selectedTransaction = transactionsService.getTransactionById(
                    loadFreshData = false,
                    id = transactionId
                ).getOrNull()
                val reservationsOnContract =
                    transactionsService.getTransactions(false).getOrNull()?.contracts?.filter {
                        it.transId == selectedTransaction?.transId
                    } ?: emptyList()
                reservationsOnContract
            }
        }

    suspend fun getReservationInfo(
        transLineId: String,
        loadFreshData: Boolean = false
    ): Result<ReservationInfo> {
        return withContext(dispatcherProvider.io) {
            kotlin.runCatching {
                // getOrThrow plus the non-null assertion make a failed or null lookup end the
                // runCatching block, so the whole call returns a failure.
                val transaction = transactionsService.getTransactionById(
                    loadFreshData = loadFreshData,
                    id = transLineId
                ).getOrThrow()!!

                // A failed profile load counts as not being an employee rather than failing the
                // call.
                val isEmployee = profileService.getCurrentUserProfile().getOrNull()?.isEmployee ?: false
                val reservationStatus = transaction.reservationVerificationStatus
                // Any exception from the flag service is turned into false here, so the
                // verification state can never fail the reservation info call.
                val verificationEnabled = isVerificationEnabled()

                ReservationInfo(
                    transaction = transaction,
                    reservationVerificationState = ReservationVerificationState(
                        status = reservationStatus,
                        isVerificationEnabled = verificationEnabled
                    ),
                    isUrEmployee = isEmployee
                )
            }
        }
    }

    suspend fun verifyReservation(transactionId: String, sequenceId: String): Result<Unit> {
        // The flag is read on the caller's context before switching, and this check is not wrapped
        // in runCatching, so an exception from the flag service reaches the caller.
        if (!featureFlagService.isVerifyOrderEnabled()) {
            return Result.failure(IllegalStateException("Verify order is not enabled"))
        }

        return withContext(dispatcherProvider.io) {
            val params = ConfirmStatusParams(transactionId, sequenceId)
            // Logged before the confirm call, so each attempt that passes the flag check is
            // counted, whether it later succeeds or fails.
            analytics.verifyOrder.verifySubmitted()
            // The confirm result is returned unchanged; onSuccess and onFailure only add
            // analytics, and a failure with no message is logged with an empty string.
            verifyOrderService.confirm(params).onSuccess {
                analytics.verifyOrder.verifyConfirmed()
            }.onFailure {
                analytics.verifyOrder.verifyFailed(it.message ?: "")
            }
        }
    }

    suspend fun isVerificationEnabled(): Boolean = withContext(dispatcherProvider.io) {
        runCatching { featureFlagService.isVerifyOrderEnabled() }.getOrElse { false }
    }

    private fun mapCachedData(cachedTransaction: Transaction): TransactionDetailResults {
        val rentalDetailViewData =
            transactionMapper.mapTransactionToRentalDetailViewData(cachedTransaction, emptyList())
        return TransactionDetailResults.Success(cachedTransaction, rentalDetailViewData)
    }
}

/**
 * True only for the AVAILABLE value; every other result reads as not available.
 */
val ReservationVerificationResult.isAvailable: Boolean
    get() = this == ReservationVerificationResult.AVAILABLE
