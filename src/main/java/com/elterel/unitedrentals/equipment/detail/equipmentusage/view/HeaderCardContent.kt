/*
 * Shows a date-range dropdown, with a spacer above it, as composable content inside an
 * animated-visibility scope. The caller owns both `MutableState` values. The dropdown reads and
 * writes the open flag and the current choice through them, and it calls `onDropDownChanged` when
 * an item is picked.
 */
package com.elterel.unitedrentals.equipment.detail.equipmentusage.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.UrDropDownList
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDateRange
import com.elterel.unitedrentals.util.ui.theme.getSpacing

internal class HeaderCardContent(
    private val expanded: MutableState<Boolean>,
    private val dropDownLabel: String,
    private val listOfItems: List<EquipmentUsageDateRange>,
    private val onDropDownChanged: (EquipmentUsageDateRange) -> Unit,
    private val selectedItem: MutableState<EquipmentUsageDateRange?>) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The default theme spacing keeps the dropdown apart from whatever is laid out above it.
        Spacer(modifier = Modifier.height(getSpacing().default))
        UrDropDownList(
            expanded = expanded,
            defaultText = dropDownLabel,
            items = listOfItems,
            onItemChanged = onDropDownChanged,
            selectedItem = selectedItem,
        )
    }
}
