/*
 * Lets navigation code start loading the single-item page's data with a suspending call.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel

suspend fun initSingleItemData(pageViewModel: RequestPickupSubmitSingleItemViewModel) {
    pageViewModel.initData()
}
