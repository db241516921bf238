package com.elterel.unitedrentals.urshared.ui.branch

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData

/**
 * Combined result for branch details page
 */
data class BranchDetailsResult(
    val viewData: SharedViewData,
    val branchName: String
)
