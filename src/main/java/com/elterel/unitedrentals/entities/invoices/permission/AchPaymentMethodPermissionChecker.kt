/*
 * Decides whether ACH invoice payment is allowed: the PayAchInvoice permission must be granted and
 * the current account must not be restricted.
 */
package com.elterel.unitedrentals.entities.invoices.permission

import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.profile.entity.URPermission

class AchPaymentMethodPermissionChecker(
    private val permissionsService: PermissionsService
) {

    suspend fun hasAchPaymentPermission(): Boolean {
        // A failed permission lookup counts as not granted.
        val permissionGranted = permissionsService.hasPermission(URPermission.PayAchInvoice).getOrDefault(false)
        // The restriction check runs only when the permission is held.
        if (!permissionGranted) return false
        return permissionsService.isCurrentAccountRestricted().not()
    }
}
