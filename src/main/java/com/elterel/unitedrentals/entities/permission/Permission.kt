/*
 * Describes one permission's grant status, an optional error code and an exhaustiveness flag.
 */
package com.elterel.unitedrentals.entities.permission

interface Permission {
    val errorCode: PermissionErrorCode?
    fun hasPermissionGranted(): Boolean
    val isExhaustive: Boolean
}
