/*
 * Click action for a country row that reports either the tapped country or null to the callback.
 */
package com.elterel.unitedrentals.accounts.view

import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.CountryFilterItem

internal class CountrySelectionItemClick(
    private val onCountrySelected: (CountryFilterItem?) -> Unit,
    private val isSelected: Boolean,
    private val country: CountryFilterItem
) : () -> Unit {
    // Clicking the already selected country clears the selection.
    override fun invoke(): Unit {
        // isSelected is fixed when the object is built, so the row recreates this object whenever
        // the selection flag changes.
        onCountrySelected(if (isSelected) null else country)
    }
}
