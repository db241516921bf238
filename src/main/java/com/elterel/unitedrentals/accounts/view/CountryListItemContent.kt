/*
 * Draws one row of the country filter list: it takes the item at the given index, shows its name
 * as selected or not, and draws a divider below it. The click handler is remembered per callback,
 * selection flag and country, so a row gets a new handler only when one of these changes.
 */
package com.elterel.unitedrentals.accounts.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.CountryFilterItem

class CountryListItemContent(
    private val items: List<CountryFilterItem>,
    private val selectedCountry: CountryFilterItem?,
    private val onCountrySelected: (CountryFilterItem?) -> Unit,
    private val dividerColor: Color
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val country = this@CountryListItemContent.items[index]

        // Compares codes only; when no country is chosen (null), no row is selected.
        val isSelected = this@CountryListItemContent.selectedCountry?.code == country.code

        // isSelected must be a key because the click object captures it and uses it to decide
        // whether to clear.
        val onClick = remember(this@CountryListItemContent.onCountrySelected, isSelected, country) {
            CountrySelectionItemClick(this@CountryListItemContent.onCountrySelected, isSelected, country)
        }

        FilterSelectionItem(
            country.name,
            isSelected,
            onClick
        )
        HorizontalDivider(
            color = dividerColor
        )
    }
}
