/*
 * Converts account DTOs keyed by account id into domain Account lists and profile account-info
 * maps. Both public conversions share mapToUrPermissions, which looks up the same account key in
 * the permissions map and hands that entry's values to UrPermissionMapper. Missing account input
 * yields an empty list or map rather than an error, so callers need no null checks on the result.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.data.mapper

import com.elterel.unitedrentals.urshared.branches.data.remote.mapper.mapStateCode
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus
import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.AccountInfoDto
import com.elterel.unitedrentals.urshared.profile.data.datasource.mapper.UrPermissionMapper
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.profile.entity.UserProfileAccountInfo

class UserInfoAccountsMapper(private val permissionMapper: UrPermissionMapper) {
    fun mapToAccounts(
        userInfoMap: Map<String, AccountInfoDto>?,
        permissions: Map<String, Map<String, String>>
    ): List<Account> {
        // Null or empty input returns an empty list without consulting the permissions map.
        return if (userInfoMap == null || userInfoMap.isEmpty()) {
            emptyList()
        } else {
            // Presized to the entry count; one Account is added per entry, in the map's iteration
            // order.
            ArrayList<Account>(userInfoMap.size).apply {
                for (entry in userInfoMap.entries) {
                    add(
                        Account(
                            id = AccountId(entry.key),
                            name = entry.value.accountName.orEmpty(),
                            email = entry.value.approverEmail.orEmpty(),
                            address1 = entry.value.address1.orEmpty(),
                            address2 = entry.value.address2.orEmpty(),
                            city = entry.value.city.orEmpty(),
                            state = mapStateCode(
                                entry.value.country.orEmpty(),
                                entry.value.state.orEmpty()
                            ),
                            zip = entry.value.zip.orEmpty(),
                            country = entry.value.country.orEmpty(),
                            status = AccountStatus.fromString(entry.value.status.orEmpty()),
                            creditCardAuthorized = mapCreditCardAuthorized(entry.value.creditCardAuthorized),
                            permissions = mapToUrPermissions(permissions, entry)
                        )
                    )
                }
            }
        }
    }

    // "Y" means authorized; a missing flag stays unknown (null)
    private fun mapCreditCardAuthorized(status: String?): Boolean? {
        return status?.let { it == "Y" }
    }

    /**
     * Only the inner map's values are passed on and its keys are dropped; an account id absent
     * from permissions yields an empty list for the mapper.
     */
    private fun mapToUrPermissions(
        permissions: Map<String, Map<String, String>>,
        accountEntry: Map.Entry<String, AccountInfoDto>
    ): List<URPermission> =
        permissionMapper.mapToPermission(permissions[accountEntry.key]?.values?.toList().orEmpty())


    /**
     * A null accounts map gives an empty map, and a missing customerAdmin flag defaults to false;
     * keys stay unique because the source is itself a map.
     */
    fun toUserProfileAccountInfoMap(
        accounts: Map<String, AccountInfoDto>?,
        permissions: Map<String, Map<String, String>>
    ): Map<AccountId, UserProfileAccountInfo> {
        return accounts?.map { entry ->
            AccountId(entry.key) to UserProfileAccountInfo(
                id = entry.key,
                isCustomerAdmin = entry.value.customerAdmin ?: false,
                permissions = mapToUrPermissions(permissions, entry)
            )
        }?.toMap().orEmpty()
    }

}
