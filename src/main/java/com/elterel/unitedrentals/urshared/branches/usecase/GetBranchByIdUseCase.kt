/*
 * Looks up a single branch by a fixed id through the repository, optionally reloading when the id
 * is unknown, and returns it wrapped by asResult.
 */
package com.elterel.unitedrentals.urshared.branches.usecase

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetBranchByIdUseCase(
    private val branchesRepository: BranchesRepository,
    private val id: BranchId,
    private val reloadForUnknownBranch: Boolean
) {
    suspend fun execute(): Result<Branch> = asResult {
        // A null from getById is turned into a thrown exception inside the asResult block, so a
        // missing branch reaches the caller through asResult rather than as a null value.
        branchesRepository.getById(id, reloadForUnknownBranch = reloadForUnknownBranch)
            ?: throw Exception("Branch not found")
    }
}
