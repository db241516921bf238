/*
 * Delegates every permission query to the check use case. The list, single and vararg checks
 * return its Result unchanged, while the restricted-account and any-of checks turn a failed check
 * into false.
 */
package com.elterel.unitedrentals.urshared.feature.permissions.service

import com.elterel.unitedrentals.urshared.feature.permissions.usecase.CheckPermissionsUseCase
import com.elterel.unitedrentals.urshared.profile.entity.URPermission

class PermissionsService(
    private val checkPermissionsUseCase: CheckPermissionsUseCase,
) {

    // MARK: - Public
    suspend fun checkPermissions(
        permissions: List<URPermission>,
        allowExpiredCache: Boolean = false,
    ): Result<Boolean> {
        return checkPermissionsUseCase.execute(permissions, allowExpiredCache = allowExpiredCache)
    }

    suspend fun hasPermission(
        permission: URPermission,
        allowExpiredCache: Boolean = false,
    ): Result<Boolean> {
        return checkPermissionsUseCase.execute(listOf(permission), allowExpiredCache = allowExpiredCache)
    }

    suspend fun hasAllPermissions(
        vararg permissions: URPermission,
        allowExpiredCache: Boolean = false,
    ): Result<Boolean> {
        return checkPermissionsUseCase.execute(permissions.toList(), allowExpiredCache = allowExpiredCache)
    }

    suspend fun isCurrentAccountRestricted(): Boolean {
        val result = checkPermissionsUseCase.execute(listOf(URPermission.RestrictedAccess))
        // A failed check yields false, so an error reads as an unrestricted account.
        return result.getOrDefault(false)

    }

    suspend fun hasAnyPermission(
        vararg permissions: URPermission,
        allowExpiredCache: Boolean = false,
    ): Result<Boolean> {
        return try {
            // Runs one check per permission and stops at the first granted one; given (A, B) with
            // A granted, B is never checked. A failed check counts as denied.
            val result = permissions.any { permission ->
                checkPermissionsUseCase.execute(listOf(permission), allowExpiredCache = allowExpiredCache).getOrDefault(false)
            }
            Result.success(result)
        } catch (e: Exception) {
            // Reached only when a check throws instead of returning a failed Result.
            Result.failure(e)
        }
    }
}
