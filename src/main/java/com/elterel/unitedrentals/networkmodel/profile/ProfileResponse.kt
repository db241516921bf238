/*
 * Converts a profile API response into domain entities. mapToProfileEntity copies the user fields.
 * Through mapToURPermissions and mapToProfileAccountInfo, it turns each entry of the account map
 * into a permission list and admin info under the same key. The included account list only decides
 * hasAccounts. mapToUserAccount separately flattens one included account into an Account.
 */
package com.elterel.unitedrentals.networkmodel.profile

import com.elterel.unitedrentals.entities.profile.ProfileAccountInfo
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.URPermission
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus

class ProfileResponse constructor(
        val data: ProfileData,
        val included: List<AccountResponse> = emptyList()
)

internal fun ProfileResponse.mapToProfileEntity(): ProfileEntity {
    /**
     * employeeId only feeds a flag that is true when it is non-empty; a null account map gives
     * empty maps.
     */
    return ProfileEntity(
        data.id,
        data.attributes.familyName,
        data.attributes.givenName,
        data.attributes.dalUserGuid,
        data.attributes.homePhone,
        data.attributes.workPhone,
        data.attributes.email,
        data.attributes.employeeId.isNotEmpty(),
        data.attributes.accounts?.mapToURPermissions() ?: mapOf(),
        data.attributes.accounts?.mapToProfileAccountInfo() ?: mapOf(),
    ).also {
        // Set after construction, so the unread count copies the raw value, including the -1
        // default.
        it.unReadMessageCount = data.attributes.unReadMessages
        // Based on the included accounts, not the account map, so the two can disagree.
        it.hasAccounts = included.isNotEmpty()
    }
}

fun Map<String, AccountWithPermissionsResponse>.mapToURPermissions(): Map<String, List<URPermission>> {
    val map = mutableMapOf<String, List<URPermission>>()
    // Keys are kept as they are; each entry's codes are translated independently.
    entries.forEach {
        map[it.key] = it.value.mapToURPermission()
    }
    return map.toMap()
}

// Translates the two-letter permission codes from the API into URPermission values
fun AccountWithPermissionsResponse.mapToURPermission(): List<URPermission> {
    val list = mutableListOf<URPermission>()
    // Output order follows these checks, not the input; e.g. ["CC","IN","XX"] gives ViewInvoices
    // then PayCreditCardInvoice, and unknown codes are dropped.
    if (permissions.contains("IN")) list.add(URPermission.ViewInvoices)
    if (permissions.contains("VP")) list.add(URPermission.ViewPDF)
    if (permissions.contains("CC")) list.add(URPermission.PayCreditCardInvoice)
    if (permissions.contains("AH")) list.add(URPermission.PayAchInvoice)
    if (permissions.contains("PO")) list.add(URPermission.EditPO)
    if (permissions.contains("CO")) list.add(URPermission.RequestPickup)
    if (permissions.contains("DR")) list.add(URPermission.DisplayRates)
    if (permissions.contains("ER")) list.add(URPermission.ExtendRental)
    if (permissions.contains("EM")) list.add(URPermission.Eam)
    if (permissions.contains("CA")) list.add(URPermission.AccountingCodes)
    return list.toList()
}

fun Map<String, AccountWithPermissionsResponse>.mapToProfileAccountInfo(): Map<String, ProfileAccountInfo> {
    val map = mutableMapOf<String, ProfileAccountInfo>()
    entries.forEach {
        // Only the customerAdmin flag is carried over.
        map[it.key] = ProfileAccountInfo(it.value.customerAdmin)
    }
    return map.toMap()
}

/**
 * Address fields are flattened; status true maps to ACTIVE, false to INACTIVE.
 */
internal fun AccountResponse.mapToUserAccount(): Account {
    return Account(
        id,
        attributes.name,
        attributes.email,
        attributes.address.address1,
        attributes.address.address2,
        attributes.address.city,
        attributes.address.state,
        attributes.address.zip,
        attributes.country,
        accountStatus = if (attributes.status) AccountStatus.ACTIVE else AccountStatus.INACTIVE,
        creditCardAuthorized = attributes.creditCardAuthorized,
    )
}
