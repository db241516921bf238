/*
 * Converts a business-layer Branch into the flattened strings a BranchListItem displays. It then
 * turns such an item into the data needed to call or navigate to the branch. Missing address parts
 * and coordinates become empty strings rather than nulls, so the list item never holds null.
 */
@file:JvmName("BranchListItemKt")

package com.elterel.unitedrentals.dashboard.branches

import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.entity.Branch

/**
 * Extension function to map a business layer [Branch] to a [BranchListItem]
 */
internal fun Branch.mapToBranchListItem(): BranchListItem {
    // Null and blank parts are dropped before joining. For example, address1 "12 Main St" with a
    // blank address2 gives "12 Main St" with no trailing space, and city "Austin" with state "TX"
    // gives "Austin, TX".
    return BranchListItem(
        type = businessType,
        address = listOfNotNull(address?.address1, address?.address2)
            .filter { !it.isBlank() }
            .joinToString(separator = " "),
        cityState = listOfNotNull(address?.city, address?.state)
            .filter { !it.isBlank() }
            .joinToString(separator = ", "),
        latitude = location?.latitude?.toString() ?: "",
        longitude = location?.longitude?.toString() ?: "",
        phoneNumber = phoneNumber,
        branchId = id.value,
        countryCode = countryCode
    )
}

/**
 * The phone number is formatted for the branch's own country code. The address and cityState are
 * joined with a single space, which leaves a stray space when either one is empty.
 */
internal fun BranchListItem.mapToCallAndNavigateData(phoneFormatter: SharedPhoneFormatter): CallAndNavigateData {
    return CallAndNavigateData(
        phoneNumber = phoneFormatter.formatPhone(phoneNumber, countryCode),
        latitude = latitude,
        longitude = longitude,
        address = address + " " + cityState
    )
}
