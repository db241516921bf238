package com.elterel.unitedrentals.urshared.ui.branch

import com.elterel.unitedrentals.urshared.branches.viewdata.BranchDetailsViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.usecase.BranchDetailsDataBuilder
import kotlin.coroutines.cancellation.CancellationException

/**
 * Component preset following the standard composer pattern for branch details.
 */
class BranchDetailsComposer(
    private val branchDetailsDataBuilder: BranchDetailsDataBuilder,
    private val branchDetailsViewDataFactory: BranchDetailsViewDataFactory
) {
    
    suspend fun composeBranchDetails(branchId: String): Result<BranchDetailsResult> {
        return try {
            // Step 1: Get branch details data
            val detailsDataResult = branchDetailsDataBuilder.execute(branchId)
            
            // A failed Result always carries an exception, so the !! in the else branch never sees
            // null.
            if (detailsDataResult.isSuccess) {
                // Step 2: Create view data
                val detailsData = detailsDataResult.getOrThrow()
                // getOrThrow cannot throw here because isSuccess was checked just above.
                val viewData = branchDetailsViewDataFactory.create(detailsData)
                
                Result.success(
                    BranchDetailsResult(
                        viewData = viewData,
                        branchName = detailsData.branch.name
                    )
                )
            } else {
                // Pass the original failure through unchanged
                Result.failure(detailsDataResult.exceptionOrNull()!!)
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            // Other exceptions thrown by the builder or the factory also come back as a failed Result,
            // so callers only need to inspect the Result; cancellation propagates.
            Result.failure(exception)
        }
    }
}
