/*
 * Records a verification as confirmed. execute sends Status.CONFIRMED and the transaction and
 * sequence ids to the repository's set call, and asResult returns it as a Result.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.usecase

import com.elterel.unitedrentals.urshared.feature.order.verify.entity.Status
import com.elterel.unitedrentals.urshared.feature.order.verify.repository.VerifyOrderStatusRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class ConfirmVerifyOrderUseCase(
    private val repository: VerifyOrderStatusRepository,
    private val params: Params,
) {

    /**
     * Params are fixed when the object is built, so each instance confirms only one transaction
     * and sequence pair.
     */
    suspend fun execute(): Result<Unit> = asResult {
        repository.set(Status.CONFIRMED, params.toRepositorySetParams())
    }

    data class Params(
        val transactionId: String,
        val sequenceId: String,
    ) {
        fun toRepositorySetParams() = VerifyOrderStatusRepository.SetParams(
            transactionId = transactionId,
            sequenceId = sequenceId,
        )
    }
}
