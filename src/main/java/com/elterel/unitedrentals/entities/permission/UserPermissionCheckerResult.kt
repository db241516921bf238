/*
 * Models a permission check outcome: granted, or denied with the PermissionErrorCode giving the
 * reason.
 */
package com.elterel.unitedrentals.entities.permission

sealed class UserPermissionCheckerResult {
    data class UserPermissionDenied(val errorCode: PermissionErrorCode) : UserPermissionCheckerResult()

    data object UserPermissionGranted : UserPermissionCheckerResult()
}
