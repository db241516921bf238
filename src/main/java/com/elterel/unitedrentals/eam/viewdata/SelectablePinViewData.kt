/*
 * Pairs a pin with Compose state holding its selection flag, so toggling it recomposes readers.
 */
package com.elterel.unitedrentals.eam.viewdata

import androidx.compose.runtime.MutableState

data class SelectablePinViewData(
    val pin: PinViewDataModel,
    val isSelected: MutableState<Boolean>
)
