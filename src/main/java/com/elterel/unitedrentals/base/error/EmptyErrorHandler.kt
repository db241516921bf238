/*
 * Implements ErrorHandler by doing nothing: no callback is ever invoked, no error counts as
 * unauthorized, and global exceptions become a bare UrException.
 */
package com.elterel.unitedrentals.base.error

import com.elterel.unitedrentals.entities.exception.UrException

class EmptyErrorHandler : ErrorHandler {
    override fun handle(
        error: Throwable,
        errorMessageCallback: ((String) -> Unit)?,
        defaultErrorCallback: (Throwable) -> Unit,
        noAccountErrorCallback: ((Throwable) -> Unit)?,
        outOfNetworkErrorCallback: ((String) -> Unit)?
    ) {
        // do nothing
    }

    override fun isUnAuthorized(throwable: Throwable): Boolean {
        return false
    }

    /**
     * Ignores the given error; the result carries nothing from it.
     */
    override fun handleGlobalException(error: Throwable): UrException {
        return UrException()
    }
}
