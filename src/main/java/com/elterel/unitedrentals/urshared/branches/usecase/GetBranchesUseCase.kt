/*
 * Returns every branch from the repository, unfiltered and unformatted, wrapped by asResult.
 */
package com.elterel.unitedrentals.urshared.branches.usecase

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.data.cache.toLoadMode
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetBranchesUseCase(
    private val branchesRepository: BranchesRepository,
    private val loadFreshData: Boolean
) {
    suspend fun execute(): Result<List<Branch>> = asResult {
        // loadFreshData is converted by toLoadMode to choose how getAll loads the branches.
        branchesRepository.getAll(loadFreshData.toLoadMode())
    }
}
