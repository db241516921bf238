/*
 * Implements Permission for accounting codes, granted when the profile holds that permission for
 * the specific account passed in.
 */
package com.elterel.unitedrentals.entities.accountingcodes.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class AccountingCodesPermission(private val profile: ProfileEntity, private val account: Account) : Permission {
    /**
     * The profile is asked again on every call, so no result is cached in this object.
     */
    override fun hasPermissionGranted(): Boolean = profile.hasPermissionToAccountingCodes(account.id)
    override val errorCode: PermissionErrorCode get() = PermissionErrorCode.NO_ACCOUNTING_CODES_PERMISSION
    override val isExhaustive: Boolean get() = true
}
