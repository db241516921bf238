/*
 * Bundles the observable state a Compose telematics list reads: the item list, visibility and
 * refreshing flags, an error event as LiveData, and a refresh callback.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

data class TelematicsViewData(
    val elements: SnapshotStateList<TelematicsListItem>,
    val isVisible: MutableState<Boolean>,
    val isRefreshing: MutableState<Boolean>,
    val errorEvent: MutableLiveData<ReportableErrorViewData?>,
    val onRefresh: () -> Unit
)
