/*
 * Checks whether the profile may extend rentals on a single account, keyed by the account's id. A
 * denial reports NO_EXTEND_RENTAL_PERMISSION and the check is marked exhaustive.
 */
package com.elterel.unitedrentals.entities.equipment.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class ExtendRentalPermission(
    private val profile: ProfileEntity,
    private val account: Account
) : Permission {
    /**
     * The profile is asked on every call rather than the answer being cached at construction.
     */
    override fun hasPermissionGranted() = profile.hasPermissionToExtendRental(account.id)

    override val errorCode: PermissionErrorCode
        get() = PermissionErrorCode.NO_EXTEND_RENTAL_PERMISSION

    /**
     * Exhaustive, matching the other equipment permissions here.
     */
    override val isExhaustive: Boolean
        get() = true
}
