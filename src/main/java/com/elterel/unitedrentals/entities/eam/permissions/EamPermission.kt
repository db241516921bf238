/*
 * Permission check that passes only when the profile reports EAM permission for this account's id,
 * and otherwise reports NO_EAM_PERMISSION.
 */
package com.elterel.unitedrentals.entities.eam.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class EamPermission (
    private val profile: ProfileEntity,
    private val account: Account
) : Permission {

    /**
     * Evaluated on every call rather than cached when the object is built.
     */
    override fun hasPermissionGranted(): Boolean = profile.hasPermissionToEam(account.id)

    override val errorCode: PermissionErrorCode get() = PermissionErrorCode.NO_EAM_PERMISSION

    override val isExhaustive: Boolean get() = true
}
