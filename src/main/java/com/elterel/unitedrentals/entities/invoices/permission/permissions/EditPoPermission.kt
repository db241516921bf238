/*
 * Checks whether the profile may edit a purchase order on a single account, delegating to the
 * profile by account id. A denial reports NO_EDIT_PO_PERMISSION, and the check is non-exhaustive.
 */
package com.elterel.unitedrentals.entities.invoices.permission.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class EditPoPermission(
    private val profile: ProfileEntity,
    private val account: Account
) : Permission {
    override fun hasPermissionGranted(): Boolean {
        return profile.hasPermissionToEditPo(account.id)
    }

    override val errorCode: PermissionErrorCode
        get() =  PermissionErrorCode.NO_EDIT_PO_PERMISSION

    /**
     * Non-exhaustive, unlike the sibling invoice-view permissions in this package.
     */
    override val isExhaustive: Boolean
        get() = false
}
