package com.elterel.unitedrentals.urshared.ui.contract

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.ContractDetails

/**
 * Intermediate result from [ContractDetailsComposer].
 */
data class ContractDetailsResult(
    val viewData: SharedViewData,
    val contractId: String,
    val title: String = contractId,
    val data: ContractDetails? = null
)
