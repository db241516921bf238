/*
 * Gathers the state and callbacks a branch locator screen reads: Compose MutableState fields for
 * location status, the permission prompt and the current dialog, plus a LiveData error event, map
 * markers, search data and the region. The mutable fields are held by reference, so a copy of this
 * data class shares them, and any write to them reaches Compose readers or LiveData observers.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

import androidx.compose.runtime.MutableState
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region

data class BranchLocatorViewData(
    val isLocationEnabled: MutableState<Boolean>,
    val isLocationPermissionGranted: MutableState<Boolean>,
    val shouldShowRequestPermission: MutableState<Boolean>,
    val onRequestResult: (Boolean) -> Unit,
    val onDisabledLocationClicked: () -> Unit,
    val userDialog: MutableState<BranchLocatorUserDialogViewData?>,
    val branchMapMarkers: BranchMapMarkersData,
    val searchViewData: BranchesSearchViewData,
    val searchBranchesListData: BranchLocatorSelectionListViewData,
    val errorEvent: MutableLiveData<ReportableErrorViewData?>,
    val checkNetworkConnection: () -> Unit,
    val onResume: () -> Unit,
    val region: Region
)
