/*
 * Bundles the observable inputs of a reservation detail screen using three observation mechanisms:
 * a StateFlow for loading, LiveData for errors, and Compose State holders for the rest, so each
 * consumer must collect or observe each input in its own way. The onRefresh callback lets the
 * screen ask its owner to reload.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentableDetailScreenData
import com.elterel.unitedrentals.urshared.transactions.viewdata.ReservationHeaderViewData

import kotlinx.coroutines.flow.StateFlow

/**
 * Detail, branch, delivery and callAndNavigate are MutableState, so any holder of this object can
 * replace their values in place. If callAndNavigate is not passed, it gets its own new state
 * starting at null. copy() shares the same holders rather than creating new ones.
 */
data class ReservationDetailScreenData(
    val isLoading: StateFlow<Boolean>,
    val error: LiveData<ReportableErrorViewData?>,
    val headerData: State<ReservationHeaderViewData?>,
    val reservationDetail: MutableState<ReservationViewStates.Details>,
    val branch: MutableState<ReservationViewStates.Branch>,
    val delivery: MutableState<ReservationViewStates.Delivery?>,
    val callAndNavigate: MutableState<CallAndNavigateData?> = mutableStateOf(null),
    val isProduction: Boolean,
    val onRefresh: () -> Unit,
    val isUrEmployee: State<Boolean>,
    val isViewRateCalendarVisible: State<Boolean>,
) : RentableDetailScreenData
