/*
 * Bundles what a rental detail screen observes and calls into one value, mixing LiveData, a
 * StateFlow, a one-shot event, Compose state and callbacks, so each field keeps its own way of
 * being observed.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.rental

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData

import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData

import kotlinx.coroutines.flow.StateFlow

/**
 * Unlike the observable fields, items is a plain list, so showing different items needs a new
 * instance.
 */
data class RentalDetailScreenData(
	val isLoading: LiveData<Boolean>,
	val headerViewData: StateFlow<RentalHeaderViewData?>,
	val rentalDetailStates: RentalDetailStates,
	val deliveryStatusViewDataEvent: SingleLiveEvent<DeliveryStatusViewData>,
	val items: List<ListItem>,
	val errorEvent: LiveData<ReportableErrorViewData?>,
	val onErrorDismiss: () -> Unit,
	val onRefresh: () -> Unit,
	val isViewRateCalendarVisible: MutableState<Boolean>
) : RentableDetailScreenData
