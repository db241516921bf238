/*
 * Defines the jobsite row: it matches search text and copies itself along with its selection.
 * Extensions build it from a Jobsite, pick its phone, turn it into call-and-navigate data and give
 * a sorted, de-duplicated order.
 */
package com.elterel.unitedrentals.equipment.filters.jobsites

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.orders.BaseFilterSelectorContract
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem
import java.util.Locale
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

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
        // A blank or whitespace-only search matches every row.
        if (searchText.trim().isEmpty()) {
            return true
        }
        // Id, name and both address lines are searched as one space-joined string, so a phrase may
        // cross fields: name "North Yard" with address1 "5 Main St" matches "yard 5".
        val nameId = "$id $name $address1 $address2".lowercase(Locale.getDefault())

        return nameId.contains(searchText.trim().lowercase(Locale.getDefault()))
    }

    override fun clone(): DisplayFilterItem {
        // The copy keeps the current selection and counts, and later changes to its mutable
        // selection do not reach the original.
        return JobsiteListItem(id, name, address1, address2, latitude, longitude, phone, idAccountComposite, countryCode, isSelected, displayedCount, count)
    }
}

internal fun Jobsite.mapToJobsiteListItem(): JobsiteListItem {
    val address1 = address.address1
    val address2 = address.address2
    val city = address.city
    val state = address.state
    val zip = address.zip

    // Empty lines are skipped, so the join never leaves a stray ", ".
    val addressLines = mutableListOf<String>().apply {
        if (address1.isNotEmpty()) {
            add(address1)
        }
        if (!address2.isNullOrEmpty()) {
            add(address2)
        }
    }

    // City, state and zip are joined only when city is non-empty: "Austin", "TX", "78701" gives
    // "Austin, TX, 78701". A missing location leaves both coordinates empty.
    return JobsiteListItem(
        id = id,
        name = name,
        address1 = addressLines.joinToString(separator = ", "),
        address2 = if (city != "") listOf(city, state, zip).joinToString(separator = ", ") else "",
        longitude = location?.longitude?.toString() ?: "",
        latitude = location?.latitude?.toString() ?: "",
        phone = phone,
        idAccountComposite = idAccountComposite,
        countryCode = address.country
    )
}

// Prefers the mobile phone and falls back to the job phone when it is missing or empty
internal val Jobsite.phone: String
    get() {
        val jobPhone = contactInfo.jobPhone
        val mobilePhone = contactInfo.mobilePhone
        // If the mobile phone is empty and the job phone is null, the result is an empty string.
        return mobilePhone?.ifEmpty { jobPhone } ?: jobPhone ?: ""
    }

/**
 * A null country code is passed to the formatter as an empty string, and the two address lines are
 * joined with a space.
 */
internal fun JobsiteListItem.mapToCallAndNavigateData(phoneFormatter: SharedPhoneFormatter) =
    CallAndNavigateData(
        phoneNumber = phoneFormatter.formatPhone(phone, countryCode.orEmpty()),
        latitude = latitude,
        longitude = longitude,
        address = "$address1 $address2"
    )

/**
 * distinctBy keeps only the first row seen for each id before sorting.
 */
internal fun Sequence<JobsiteListItem>.sortJobsiteListItem(): Sequence<JobsiteListItem> {
    // Sort first by name and then by id since some jobsites have identical names
    return this.distinctBy { jobsite -> jobsite.id }.sortedWith(
        compareBy(JobsiteListItem::name).thenBy(
            JobsiteListItem::id
        )
    )
}
