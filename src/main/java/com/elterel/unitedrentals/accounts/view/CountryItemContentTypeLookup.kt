/*
 * Turns a content-type function over country items into a lookup by list position.
 */
package com.elterel.unitedrentals.accounts.view

import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.CountryFilterItem

class CountryItemContentTypeLookup(
    private val contentType: (CountryFilterItem) -> Any?,
    private val items: List<CountryFilterItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items makes the list access throw.
        return contentType(items[index])
    }
}
