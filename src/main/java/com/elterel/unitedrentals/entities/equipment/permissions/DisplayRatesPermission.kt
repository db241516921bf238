/*
 * Decides whether rates may be displayed for one account by combining a wrapped permission with
 * the profile's own rate-display check. Both must pass for the grant. A denial reports
 * NO_DISPLAY_RATES_PERMISSION.
 */
package com.elterel.unitedrentals.entities.equipment.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

/**
 * The class is open for subclassing, and the wrapped permission is internal so code in the same
 * module can inspect it.
 */
open class DisplayRatesPermission(
    private val profile: ProfileEntity,
    private val account: Account,
    internal val permission: Permission = EmptyPermission()
) : Permission {
    /**
     * The && short-circuits, so the profile is queried only when the wrapped permission grants.
     */
    override fun hasPermissionGranted() =
        permission.hasPermissionGranted() && profile.hasPermissionToDisplayRates(account.id)

    override val errorCode: PermissionErrorCode
        get() = PermissionErrorCode.NO_DISPLAY_RATES_PERMISSION

    override val isExhaustive: Boolean
        get() = true
}
