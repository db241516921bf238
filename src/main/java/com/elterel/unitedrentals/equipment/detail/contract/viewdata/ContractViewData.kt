/*
 * Bundles what the contract section needs: a nullable name and model, a live StateFlow of the
 * current view type, and click callbacks for PDF and rates.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

import com.elterel.unitedrentals.equipment.detail.contract.ContractDetailsModel

import kotlinx.coroutines.flow.StateFlow

data class ContractViewData(
    val name: String?,
    val contractDetailsModel: ContractDetailsModel?,
    val currentView: StateFlow<ContractDetailsViewType>,
    val onViewPdfClick: () -> Unit,
    val onRatesClick: () -> Unit
)
