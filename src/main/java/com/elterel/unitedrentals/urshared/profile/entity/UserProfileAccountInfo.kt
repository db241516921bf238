/*
 * A profile's entry for one account, holding an admin flag and the permissions granted.
 */
package com.elterel.unitedrentals.urshared.profile.entity

data class UserProfileAccountInfo(
    val id: String,
    val isCustomerAdmin: Boolean,
    val permissions: List<URPermission>
)
