/*
 * Turns a key function over country items into a lookup by list position.
 */
package com.elterel.unitedrentals.accounts.view

import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.CountryFilterItem

class CountryItemKeyLookup(
    private val key: (CountryFilterItem) -> Any,
    private val items: List<CountryFilterItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Unlike the content-type lookup, the returned key can never be null.
        return key(items[index])
    }
}
