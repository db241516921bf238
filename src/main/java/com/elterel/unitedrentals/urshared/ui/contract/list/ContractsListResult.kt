package com.elterel.unitedrentals.urshared.ui.contract.list

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.ContractData

/** Result data class for Contracts List screen composition. */
data class ContractsListResult(
    val viewData: SharedViewData,
    val contracts: List<ContractData>
)
