/*
 * Draws one row of the state filter list: it takes the item at the given index, shows its name as
 * selected or not, and draws a divider below it. Unlike country rows, a click always reports the
 * tapped state and never clears the selection.
 */
package com.elterel.unitedrentals.accounts.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.StateFilterItem

class StateListItemContent(
    private val items: List<StateFilterItem>,
    private val selectedState: StateFilterItem?,
    private val onStateSelected: (StateFilterItem) -> Unit,
    private val dividerColor: Color
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // An index outside items makes the list access throw.
        val state = this@StateListItemContent.items[index]

        // A state is selected only when both its code and its country match.
        val isSelected = this@StateListItemContent.selectedState?.code == state.code && this@StateListItemContent.selectedState?.country == state.country

        // isSelected is not a key here because the click object does not use it; the handler
        // changes only with the callback or the state.
        val onClick = remember(this@StateListItemContent.onStateSelected, state) {
            StateSelectionItemClick(this@StateListItemContent.onStateSelected, state)
        }

        FilterSelectionItem(
            state.name,
            isSelected,
            onClick
        )
        HorizontalDivider(
            color = dividerColor
        )
    }
}
