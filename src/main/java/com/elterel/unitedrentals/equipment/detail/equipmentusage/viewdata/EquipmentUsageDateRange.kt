/*
 * Holds one usage date-range dropdown option. Its labels and its start and end milliseconds are
 * mutable Compose state, so changes recompose readers, while the range type stays fixed.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.elterel.unitedrentals.customviews.compose.interfaces.ComposeDropDownItem

data class EquipmentUsageDateRange(
    override val fieldItemName: MutableState<String>,
    override val listItemName: MutableState<String>,
    val startDateMillis: MutableLongState,
    val endDateMillis: MutableLongState,
    val type: EquipmentUsageDateRangeType,
) : ComposeDropDownItem
