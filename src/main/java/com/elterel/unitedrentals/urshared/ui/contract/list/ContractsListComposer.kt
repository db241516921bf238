/*
 * Produces the contracts list screen data: it fetches transactions, maps them to contract data,
 * builds the view tree from those contracts and returns both together in one Result.
 */
package com.elterel.unitedrentals.urshared.ui.contract.list

import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.ContractsMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Composer for Contracts List screen - fetches contracts data and creates domain objects.
 */
class ContractsListComposer(
    private val transactionsService: TransactionsService,
    private val contractsMapper: ContractsMapper,
    private val contractsListViewDataFactory: ContractsListViewDataFactory
) {

    /** Fetches transactions, maps to contracts, and creates the ViewData for rendering. */
    suspend fun composeContractsList(): Result<ContractsListResult> {
        return try {
            val transactionsResult = transactionsService.getTransactionsWithoutFailureTracking()

            // Result.map runs the block only on success, so a failed fetch passes through
            // unchanged; the mapping and view building run on the Default dispatcher.
            transactionsResult.map { model ->
                withContext(Dispatchers.Default) {
                    val contracts = contractsMapper.mapTransactionsToContracts(model.contracts)
                    val viewData = contractsListViewDataFactory.create(contracts)

                    ContractsListResult(viewData = viewData, contracts = contracts)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the fetch or inside the mapping block end up here as a failed
            // Result instead of propagating.
            Result.failure(e)
        }
    }
}
