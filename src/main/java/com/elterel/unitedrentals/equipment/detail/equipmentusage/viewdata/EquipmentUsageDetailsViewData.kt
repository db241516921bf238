/*
 * Bundles the state and callbacks for an equipment usage detail screen: Compose snapshot state
 * holds the list items, date range, picker data and refresh flag so changes trigger recomposition,
 * while errors are sent through LiveData.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.DateRangePickerData

/**
 * onDateRangeChanged takes a MutableState of the range, the same type as dateRange, rather than a
 * plain value.
 */
data class EquipmentUsageDetailsViewData(
    val name: String,
    val type: UnitMeasureTypeViewData,
    val equipmentUsageListItems: SnapshotStateList<EquipmentUsageListItem>,
    val datePickerData: MutableState<DateRangePickerData?>,
    val dateRange: MutableState<EquipmentUsageDateRange>,
    val onDateRangeChanged: (MutableState<EquipmentUsageDateRange>) -> Unit,
    val listOfDateRangeItems: SnapshotStateList<EquipmentUsageDateRange>,
    val isRefreshing: MutableState<Boolean>,
    val onRefresh: () -> Unit,
    val errorEvent: MutableLiveData<ReportableErrorViewData?>
)
