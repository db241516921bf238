/*
 * Turns a key function over state items into a lookup by list position.
 */
package com.elterel.unitedrentals.accounts.view

import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.StateFilterItem

class StateItemKeyLookup(
    private val key: (StateFilterItem) -> Any,
    private val items: List<StateFilterItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The returned key can never be null.
        return key(items[index])
    }
}
