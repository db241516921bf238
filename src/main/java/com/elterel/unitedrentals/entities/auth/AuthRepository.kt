/*
 * Contract for clearing a cache and turning any Throwable into a UrException.
 */
package com.elterel.unitedrentals.entities.auth

import com.elterel.unitedrentals.entities.exception.UrException

interface AuthRepository {
    fun clearCache()

    fun handleGlobalException(error: Throwable): UrException
}
