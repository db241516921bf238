/*
 * Loads every branch through the repository's branchesRepository and passes the call to asResult,
 * which gives the Result the caller receives.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

/**
 * Fetch branches
 */
internal class FetchBranchesResult(
    private val repository: TransactionsRepository
) {

    suspend operator fun invoke(): Result<List<Branch>> {
        return asResult {
            repository.branchesRepository.getAllForLazyTimezoneResolution()
        }
    }
}
