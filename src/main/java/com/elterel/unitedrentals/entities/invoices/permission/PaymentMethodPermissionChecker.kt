/*
 * Gives payment method permission checkers a shared helper that turns a list of permissions into a
 * granted or denied result.
 */
package com.elterel.unitedrentals.entities.invoices.permission

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.permission.UserPermissionCheckerResult

/**
 * Base class for payment method permission checkers
 */
open class PaymentMethodPermissionChecker {

    protected inline fun <reified T : Permission> checkPermission(
        permissions: List<Permission>,
        errorCodeWhenDenied: PermissionErrorCode
    ): UserPermissionCheckerResult {
        // Only the first permission of type T is consulted; any later ones of that type are
        // ignored.
        val permissionByType = permissions.filterIsInstance<T>().firstOrNull()
        // A missing permission of type T yields null, so it is denied with the given error code.
        return if (permissionByType?.hasPermissionGranted() == true) {
            UserPermissionCheckerResult.UserPermissionGranted
        } else {
            UserPermissionCheckerResult.UserPermissionDenied(errorCodeWhenDenied)
        }
    }
}
