/*
 * Holds the alerts screen's observable state: the row list and the visible and refreshing flags as
 * Compose state, and an optional error as LiveData. These objects are changed in place, so every
 * holder of this data class shares the same state.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

data class EquipmentAlertsViewData(
    val elements: SnapshotStateList<EquipmentAlertsListItem>,
    val isVisible: MutableState<Boolean>,
    val isRefreshing: MutableState<Boolean>,
    val errorEvent: MutableLiveData<ReportableErrorViewData?>
)
