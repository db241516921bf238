package com.elterel.unitedrentals.equipment.filters.jobsites

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.orders.BaseFilterSelectorContract
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem

import java.util.Locale

class JobsiteListItem(
    val id: String,
    val name: String,
    val address1: String,
    val address2: String,
    val latitude: String,
    val longitude: String,
    val phone: String,
    val idAccountComposite: String,
    val countryCode: String?,
    isSelected: Boolean = false,
    displayedCount: String = "",
    count: Int = 0
) : DisplayFilterItem(isSelected, displayedCount, count), ListItem, BaseFilterSelectorContract.Model {
    override fun getSelectedItem(): List<String> {
        return listOf(id)
    }

    override fun containsPhrase(searchText: String): Boolean {
        // A blank or whitespace-only search matches every item.
        if (searchText.trim().isEmpty()) {
            return true
        }
        // Search is case-insensitive across the id, the name and both address lines, so "main"
        // finds "12 Main St".
        val nameId = "$id $name $address1 $address2".lowercase(Locale.getDefault())

        return nameId.contains(searchText.trim().lowercase(Locale.getDefault()))
    }

    override fun clone(): DisplayFilterItem {
        // Current selection and counts are carried into the new instance.
        return JobsiteListItem(id, name, address1, address2, latitude, longitude, phone, idAccountComposite, countryCode, isSelected, displayedCount, count)
    }
}
