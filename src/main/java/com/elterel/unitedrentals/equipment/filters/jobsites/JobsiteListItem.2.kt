package com.elterel.unitedrentals.equipment.filters.jobsites

import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

internal fun Jobsite.mapToJobsiteListItem(): JobsiteListItem {
    val address1 = address.address1
    val address2 = address.address2
    val city = address.city
    val state = address.state
    val zip = address.zip

    // Blank address lines are skipped so the joined text has no stray separators, e.g. "100 Main
    // St" and "Suite 4" give "100 Main St, Suite 4".
    val addressLines = mutableListOf<String>().apply {
        if (address1.isNotEmpty()) {
            add(address1)
        }
        if (!address2.isNullOrEmpty()) {
            add(address2)
        }
    }

    // The second line reads like "Austin, TX, 78701" only when the city is non-empty, otherwise it
    // is empty; missing coordinates become empty strings.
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
        // Yields an empty string when both numbers are null.
        return mobilePhone?.ifEmpty { jobPhone } ?: jobPhone ?: ""
    }

internal fun JobsiteListItem.mapToCallAndNavigateData(phoneFormatter: SharedPhoneFormatter) =
    CallAndNavigateData(
        phoneNumber = phoneFormatter.formatPhone(phone, countryCode),
        latitude = latitude,
        longitude = longitude,
        mapsAddress = "$address1 $address2"
    )

/**
 * Keeps the first item seen for each id before sorting.
 */
internal fun Sequence<JobsiteListItem>.sortJobsiteListItem(): Sequence<JobsiteListItem> {
    // Sort first by name and then by id since some jobsites have identical names
    return this.distinctBy { jobsite -> jobsite.id }.sortedWith(
        compareBy(JobsiteListItem::name).thenBy(
            JobsiteListItem::id
        )
    )
}
