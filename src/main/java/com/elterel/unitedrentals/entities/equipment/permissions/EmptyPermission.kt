package com.elterel.unitedrentals.entities.equipment.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode

/**
 * A permission with no requirement: always granted, with no error code. Wrapping permissions start
 * from it.
 */
class EmptyPermission : Permission {
    override fun hasPermissionGranted() = true

    override val errorCode: PermissionErrorCode?
        get() = null

    override val isExhaustive: Boolean
        get() = false
}
