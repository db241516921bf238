package com.elterel.unitedrentals.urshared.ui.contract

import com.elterel.unitedrentals.urshared.transactions.usecase.ContractDetailsDataBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.ContractDetailsViewDataFactory
import kotlin.coroutines.cancellation.CancellationException

/**
 * Composer for contract details flow. Orchestrates the use case and view data factory.
 */
class ContractDetailsComposer(
    private val contractDetailsDataBuilder: ContractDetailsDataBuilder,
    private val contractDetailsViewDataFactory: ContractDetailsViewDataFactory
) {

    /**
     * Exceptions other than cancellation thrown by the builder or the factory are returned as a
     * failed Result rather than propagated, so callers only need to handle the Result.
     */
    suspend fun composeContractDetails(contractId: String): Result<ContractDetailsResult> = try {
        val recordResult = contractDetailsDataBuilder.execute(contractId)

        if (recordResult.isSuccess) {
            val data = recordResult.getOrThrow()
            // The view data and the title are both derived from the same fetched data.
            val viewData = contractDetailsViewDataFactory.create(data = data)
            Result.success(
                ContractDetailsResult(
                    viewData = viewData,
                    contractId = contractId,
                    title = contractDetailsViewDataFactory.title(data = data),
                    data = data,

                    )
            )
        } else {
            // A failed Result always holds an exception, so this never throws.
            Result.failure(recordResult.exceptionOrNull()!!)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
