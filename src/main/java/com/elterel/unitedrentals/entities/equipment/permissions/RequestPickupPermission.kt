/*
 * Checks whether the profile may request a pickup on a single account, passing the account's id to
 * the profile. A denial reports NO_REQUEST_PICKUP_PERMISSION and the check is marked exhaustive.
 */
package com.elterel.unitedrentals.entities.equipment.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class RequestPickupPermission(
    private val profile: ProfileEntity,
    private val account: Account
) : Permission {
    /**
     * The whole decision is delegated to the profile and evaluated anew on each call.
     */
    override fun hasPermissionGranted() = profile.hasPermissionToRequestPickup(account.id)

    override val errorCode: PermissionErrorCode
        get() = PermissionErrorCode.NO_REQUEST_PICKUP_PERMISSION

    override val isExhaustive: Boolean
        get() = true
}
