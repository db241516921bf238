package com.elterel.unitedrentals.entities.auth

import com.elterel.unitedrentals.entities.exception.UrException

interface AuthRepository {
    fun clearCache()

    /**
     * Both the incoming error and the mapped exception may be null.
     */
    fun handleGlobalException(error: Throwable?): UrException?
}
