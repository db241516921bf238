/*
 * Works out a reservation's verification state. It reads the stored status first and stops at
 * CONFIRMED. Otherwise it loads the transaction line for the current account and passes the status
 * code, the line's start time and the current time to ReservationVerificationCalculator. Both the
 * class and execute carry deprecation notices that point callers to transaction data instead.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.usecase

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.Status
import com.elterel.unitedrentals.urshared.feature.order.verify.repository.VerifyOrderStatusRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import kotlin.time.Instant

@Deprecated(
    "Reservation verification status is now provided with transaction data. " +
        "Reload transactions after confirmation instead of calling the confirmation GET endpoint."
)
class GetReservationVerifyStatusUseCase(
    private val verifyOrderStatusRepository: VerifyOrderStatusRepository,
    private val transactionsRepository: TransactionsRepository,
    private val accountRepository: AccountRepository,
    private val timeProvider: SharedTimeProvider,
    private val calculator: ReservationVerificationCalculator,
    private val params: Params,
) {

    @Deprecated(
        "Reservation verification status is now provided with transaction data. " +
            "Reload transactions after confirmation instead of calling the confirmation GET endpoint."
    )
    suspend fun execute() = asResult {
        val status = verifyOrderStatusRepository.get(params.transactionId)
        // Returning here skips the account and transaction lookups when the repository already
        // reports CONFIRMED.
        if (status == Status.CONFIRMED) return@asResult ReservationVerificationResult.CONFIRMED

        val accountId = accountRepository.getAccountId()
        // A transaction that is not found becomes a null start time, which the calculator turns
        // into UNAVAILABLE.
        val transaction = transactionsRepository.getById(accountId, params.transLineId, forceRefresh = false)

        calculator.calculate(
            confirm = status.statusCode,
            startDateTime = transaction?.startDateTime,
            currentTime = timeProvider.currentMillis().let(Instant.Companion::fromEpochMilliseconds),
        )
    }

    data class Params(
        val transactionId: String,
        val transLineId: String,
    )
}
