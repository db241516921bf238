/*
 * Reports a login failure, given either a raw Throwable or a LoginError.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.entities.exception.login.LoginError

interface LoginErrorRepository {
    fun sendEvent(error: Throwable)
    fun sendEvent(errorType: LoginError)
}
