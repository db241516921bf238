package com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter

import com.elterel.unitedrentals.urshared.app.utils.subdivision.AustralianState
import com.elterel.unitedrentals.urshared.app.utils.subdivision.CanadianProvince
import com.elterel.unitedrentals.urshared.app.utils.subdivision.NewZealandRegion
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Subdivision
import com.elterel.unitedrentals.urshared.app.utils.subdivision.UnitedStatesState
import com.elterel.unitedrentals.urshared.transactions.entity.Country

data class StateFilterItem(
    val code: String,
    val name: String,
    val countryName: String,
    val country: Country
) {
    companion object {
        // Country order: US, Canada, Australia, New Zealand
        private val DEFAULT_COUNTRY_ORDER = listOf(
            Country.UnitedStates,
            Country.Canada,
            Country.Australia,
            Country.NewZealand
        )

        /**
         * Extension function to convert Subdivision to StateFilterItem
         */
        private fun Subdivision.toFilterItem(): StateFilterItem {
            // Use alternativeCode if available, otherwise use subdivisionCode
            val code = alternativeCode?.takeIf { it.isNotEmpty() } ?: subdivisionCode
            // countryName comes from this companion's toDisplayName, not CountryFilterItem's
            // version. That version names only the four countries, so any other country would show
            // its raw name.
            return StateFilterItem(
                code = code,
                name = this.subdivisionName,
                countryName = country.toDisplayName(),
                country = country
            )
        }

        /**
         * Gets all available states/provinces/regions grouped by country
         * @param priorityCountry The country to show first in the list
         * @param selectedCountry Optional country to filter by - if provided, only returns states for that country
         * @return List of StateFilterItem grouped by country (US, Canada, Australia, New Zealand)
         */
        fun getAllStates(
            priorityCountry: Country? = null,
            selectedCountry: Country? = null
        ): List<StateFilterItem> {
            // Get all subdivisions of every supported country
            val allSubdivisions: List<Subdivision> = UnitedStatesState.entries +
                    CanadianProvince.entries +
                    AustralianState.entries +
                    NewZealandRegion.entries

            // Convert to StateFilterItem
            val allStateItems = allSubdivisions.map { it.toFilterItem() }

            // If selectedCountry is provided, filter by that country only
            if (selectedCountry != null) {
                // When selectedCountry is given, priorityCountry has no effect, and items are
                // sorted by name only. A country with no entries in the four subdivision lists
                // gives an empty list.
                return allStateItems
                    .filter { it.country == selectedCountry }
                    .sortedBy { it.name }
            }

            // Group by country and sort
            // Determine country order based on priority country
            val countryOrder = if (priorityCountry != null &&
                DEFAULT_COUNTRY_ORDER.contains(priorityCountry)
            ) {
                // Put priority country first, then the rest in default order
                listOf(priorityCountry) + DEFAULT_COUNTRY_ORDER.filter { it != priorityCountry }
            } else {
                // Use default order
                DEFAULT_COUNTRY_ORDER
            }

            // Sort items by the calculated country order
            val sortedItems = countryOrder.flatMap { country ->
                allStateItems
                    .filter { it.country == country }
                    .sortedBy { it.name }
            }

            // Only the four default countries appear, each as one contiguous block sorted by
            // subdivision name. For example, priority Canada gives Canadian provinces, then United
            // States, Australia and New Zealand entries.
            return sortedItems
        }

        /**
         * This duplicates part of CountryFilterItem's display names. A change to a name there must
         * also be made here, or country labels will differ between the two filters.
         */
        fun Country.toDisplayName(): String {
            return when (this) {
                Country.UnitedStates -> "United States"
                Country.Canada -> "Canada"
                Country.Australia -> "Australia"
                Country.NewZealand -> "New Zealand"
                else -> this.name
            }
        }
    }
}
