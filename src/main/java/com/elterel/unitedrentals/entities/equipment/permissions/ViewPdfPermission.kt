/*
 * Checks whether the profile may view PDFs for a single account, identified by its id. A denial
 * reports NO_VIEW_PDF_PERMISSION and the check is marked exhaustive.
 */
package com.elterel.unitedrentals.entities.equipment.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class ViewPdfPermission(
    private val profile: ProfileEntity,
    private val account: Account
) : Permission {
    override fun hasPermissionGranted(): Boolean {

        // There is no extra condition beyond the profile lookup, so the result is exactly what the
        // profile returns for this account id.
        return profile.hasPermissionToViewPdf(account.id)

    }

    override val errorCode: PermissionErrorCode
        get() = PermissionErrorCode.NO_VIEW_PDF_PERMISSION

    override val isExhaustive: Boolean
        get() = true
}
