/*
 * Carries a branch with the equipment located there and its precomputed equipment and active-SIM
 * counts.
 */
package com.elterel.unitedrentals.urshared.branches.viewdata

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentLocation

data class BranchDetailsData(
    val branch: Branch,
    val equipmentAtBranch: List<EquipmentLocation>,
    val equipmentCount: Int,
    val equipmentActiveSimCount: Int
)
