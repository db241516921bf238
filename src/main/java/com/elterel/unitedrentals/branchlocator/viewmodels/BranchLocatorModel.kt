/*
 * Fetches branch data from the branches service on the IO dispatcher and turns each branch into a
 * map marker item, returning the outcome as a Result.
 */
package com.elterel.unitedrentals.branchlocator.viewmodels

import com.elterel.unitedrentals.branchlocator.providers.BranchLocatorTextProvider
import com.elterel.unitedrentals.branchlocator.viewdata.BranchMapMarkerItem
import com.elterel.unitedrentals.branchlocator.viewdata.toBranchMapMarker
import com.elterel.unitedrentals.urshared.branches.service.BranchesService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BranchLocatorModel(
    private val branchesService: BranchesService,
    private val textProvider: BranchLocatorTextProvider,
) {

    suspend fun getAllBranchMapMakerListItem(): Result<List<BranchMapMarkerItem>> = withContext(Dispatchers.IO) {
        val result = branchesService.getBranchLocatorBranches(forceRefresh = false)
        // A service failure is passed through unchanged, and an empty branch list gives a
        // successful empty marker list.
        result.fold(
            onSuccess = { branches -> 
                val branchMarkerList = branches.map { branch -> 
                    branch.toBranchMapMarker(defaultOpeningHours = textProvider.getClosedText())
                }
                Result.success(branchMarkerList)
            },
            onFailure = { error -> Result.failure(error) }
        )
    }

}
