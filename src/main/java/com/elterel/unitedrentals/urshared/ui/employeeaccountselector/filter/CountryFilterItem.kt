package com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter

import com.elterel.unitedrentals.urshared.transactions.entity.Country

data class CountryFilterItem(
    val code: String,
    val name: String,
    val country: Country
) {
    companion object {
        // Default country order: US, Canada, Australia, New Zealand
        private val DEFAULT_COUNTRY_ORDER = listOf(
            Country.UnitedStates,
            Country.Canada,
            Country.Australia,
            Country.NewZealand
        )

        private fun Country.toFilterItem(): CountryFilterItem {
            return CountryFilterItem(
                code = this.countryCode,
                name = this.toDisplayName(),
                country = this
            )
        }

        /**
         * Gets all available countries with a priority country at the top
         * @param priorityCountry The country to show at the top of the list
         * @param euAccountEnabled Whether EU account is enabled
         * @return List of CountryFilterItem with priority country first
         */
        fun getAllCountries(
            priorityCountry: Country? = null,
            euAccountEnabled: Boolean = true
        ): List<CountryFilterItem> {
            // Start with default order countries
            val countries = DEFAULT_COUNTRY_ORDER.map { it.toFilterItem() }

            // Move priority country to the top if it exists and is not already first
            val sortedCountries = if (priorityCountry != null &&
                DEFAULT_COUNTRY_ORDER.contains(priorityCountry)
            ) {
                val priorityIndex = countries.indexOfFirst { it.country == priorityCountry }
                // An index of -1 cannot occur because the priority country was checked to be in
                // the default order. An index of 0 means it is already first. For example,
                // Australia (index 2) gives Australia, United States, Canada, New Zealand.
                if (priorityIndex > 0) {
                    val priorityItem = countries[priorityIndex]
                    listOf(priorityItem) +
                            countries.filterIndexed { index, _ -> index != priorityIndex }
                } else {
                    countries
                }
            } else {
                // A priority country outside the default four, such as France, is ignored and the
                // default order is kept.
                countries
            }

            // Add EU countries only if enabled
            val euCountries = if (euAccountEnabled) {
                // The EU block always follows the default four and is never reordered by priority.
                // Sorting by display name gives Belgium, France, Germany, The Netherlands, United
                // Kingdom.
                listOf(
                    Country.UnitedKingdom,
                    Country.France,
                    Country.Germany,
                    Country.Netherlands,
                    Country.Belgium
                ).map { it.toFilterItem() }.sortedBy { it.name }
            } else {
                emptyList()
            }

            return sortedCountries + euCountries
        }

        fun fromCountry(country: Country): CountryFilterItem {
            return country.toFilterItem()
        }

        fun Country.toDisplayName(): String {
            return when (this) {
                Country.UnitedStates -> "United States"
                Country.Canada -> "Canada"
                Country.Australia -> "Australia"
                Country.NewZealand -> "New Zealand"
                Country.UnitedKingdom -> "United Kingdom"
                Country.France -> "France"
                Country.Germany -> "Germany"
                Country.Netherlands -> "The Netherlands"
                // This covers only the nine listed countries. Any other country falls back to its
                // name.
                Country.Belgium -> "Belgium"
                else -> this.name
            }
        }
    }
}
