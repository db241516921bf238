/*
 * Builds the detail view data for one branch. It looks up the branch, allowing a reload when the
 * id is unknown, then reads transactions without forcing fresh data. It keeps only the contracts
 * that belong to that branch and passes branch and contracts to the equipment mapper. Any
 * exception along the way comes back as a failed Result rather than being thrown.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.branches.usecase.GetBranchByIdUseCase
import com.elterel.unitedrentals.urshared.branches.viewdata.BranchDetailsData
import com.elterel.unitedrentals.urshared.branches.viewdata.mapper.BranchEquipmentMapper
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BranchDetailsDataBuilder(
    private val branchesRepository: BranchesRepository,
    private val transactionsService: TransactionsService,
    private val branchEquipmentMapper: BranchEquipmentMapper
) {

    suspend fun execute(branchId: String): Result<BranchDetailsData> {
       return try {
            val branch = GetBranchByIdUseCase(
                branchesRepository,
                BranchId(branchId),
                reloadForUnknownBranch = true
            ).execute().getOrThrow()

            // The transactions come from the service call made without failure tracking, and
            // loadFreshData is false.
            val allTransactions = transactionsService.getTransactionsWithoutFailureTracking(
                loadFreshData = false
            ).getOrThrow().contracts

            // The filtering and mapping run on Dispatchers.Default instead of the caller's
            // dispatcher.
            withContext(Dispatchers.Default) {
                // Contracts with a null branch or branch id never match, so they are dropped.
                val branchContracts = allTransactions.filter { it.branch?.id?.value == branch.id.value }

                branchEquipmentMapper.mapToBranchDetailsData(branch, branchContracts)

            }.let { Result.success(it) }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
