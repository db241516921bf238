/*
 * Groups the inputs of the reservation sub-detail screen: view data, back and navigation handlers,
 * tab state and rate strings.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elterel.unitedrentals.main.MainTab

/**
 * Holders of this value can write currentTab, while reservationEstimatedTotal is read-only
 * observable State.
 */
data class ReservationSubDetailScreenData(
    val info: ReservationSubDetailViewData,
    val onBack: () -> Unit,
    val onNavigationClicked: (String) -> Unit,
    val currentTab: MutableState<MainTab>,
    val dailyRate: String,
    val weeklyRate: String,
    val monthlyRate: String,
    val reservationEstimatedTotal: State<String>,
)
