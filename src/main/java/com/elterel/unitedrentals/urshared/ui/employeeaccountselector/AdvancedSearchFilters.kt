/*
 * Immutable set of optional location criteria, where null or blank means unset.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.CountryFilterItem
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.StateFilterItem

data class AdvancedSearchFilters(
    val country: CountryFilterItem? = null,
    val state: StateFilterItem? = null,
    val city: String = "",
    val zipcode: String = "",
) {
    /**
     * Whitespace-only text counts as unset, so city " " alone gives false.
     */
    val hasFilters: Boolean get() = country != null || state != null || city.isNotBlank() || zipcode.isNotBlank()

    /**
     * Returns a fresh default instance and leaves the receiver unchanged.
     */
    fun clear() = AdvancedSearchFilters()
}
