package com.elterel.unitedrentals.base.error

import com.elterel.unitedrentals.entities.exception.UrException

/**
 * In handle, only defaultErrorCallback is required. The other callbacks default to null, so
 * callers pass only the ones they handle.
 */
interface ErrorHandler {
    /**
     * Handles error according to the type of error.
     * It ensures that it would try to handle the error to the specific callback.
     */
    fun handle(
        error: Throwable,
        errorMessageCallback: ((String) -> Unit)? = null,
        defaultErrorCallback: (Throwable) -> Unit,
        noAccountErrorCallback: ((Throwable) -> Unit)? = null,
        outOfNetworkErrorCallback: ((String) -> Unit)? = null
    )
    /**
     * Maps a raw throwable to a UrException. GlobalErrorHandler also notifies session expiry here.
     */
    fun handleGlobalException(error: Throwable): UrException
    fun isUnAuthorized(throwable: Throwable): Boolean
}
