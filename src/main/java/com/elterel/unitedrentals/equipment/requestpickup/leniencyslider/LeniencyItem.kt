/*
 * Pairs a rate calendar entry with Compose state flags for whether it is selected and how its
 * price is shown, so toggling them recomposes the UI.
 */
package com.elterel.unitedrentals.equipment.requestpickup.leniencyslider

import androidx.compose.runtime.MutableState

import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem

data class LeniencyItem(val rate: RateCalendarListItem, val isSelected: MutableState<Boolean>, val shouldShowPrice: MutableState<Boolean>, val shouldShowPriceBefore: MutableState<Boolean>)
