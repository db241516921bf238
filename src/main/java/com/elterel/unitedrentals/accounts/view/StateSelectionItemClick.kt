/*
 * Click action for a state row that passes its own state to the callback, even when that state is
 * already selected.
 */
package com.elterel.unitedrentals.accounts.view

import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.StateFilterItem

internal class StateSelectionItemClick(
    private val onStateSelected: (StateFilterItem) -> Unit,
    private val state: StateFilterItem
) : () -> Unit {
    override fun invoke(): Unit {
        onStateSelected(state)
    }
}
