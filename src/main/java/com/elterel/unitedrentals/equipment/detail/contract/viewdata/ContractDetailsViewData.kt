/*
 * Holds what a contract details view needs: an optional name and model, the observable current
 * view and tab, click, close and navigation callbacks, and PDF events.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.equipment.detail.contract.ContractDetailsModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsPdfEvents
import com.elterel.unitedrentals.main.MainTab

/**
 * currentView is LiveData while currentTab is Compose state, so they are observed in different
 * ways; both name and contractDetailsModel may be null.
 */
data class ContractDetailsViewData(
    val name: String?,
    val contractDetailsModel: ContractDetailsModel?,
    val currentView: MutableLiveData<ContractDetailsViewType>,
    val onPoClick: () -> Unit,
    val onViewPdfClick: () -> Unit,
    val onClose: () -> Unit,
    val onNavigationClicked: (String) -> Unit,
    val currentTab: MutableState<MainTab>,
    val pdfEvents: QuickActionsPdfEvents
)
