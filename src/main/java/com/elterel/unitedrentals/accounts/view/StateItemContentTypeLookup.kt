/*
 * Turns a content-type function over state items into a lookup by list position.
 */
package com.elterel.unitedrentals.accounts.view

import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.StateFilterItem

class StateItemContentTypeLookup(
    private val contentType: (StateFilterItem) -> Any?,
    private val items: List<StateFilterItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items makes the list access throw.
        return contentType(items[index])
    }
}
