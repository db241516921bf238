/*
 * Contract for the enter-password data layer: start a login, persist the returned tokens and map
 * errors to UrException.
 */
package com.elterel.unitedrentals.login.enterPassword

import com.elterel.unitedrentals.entities.auth.AuthTokens
import com.elterel.unitedrentals.entities.exception.UrException
import io.reactivex.rxjava3.core.Observable

interface EnterPasswordRepository {
    fun loginObservable(email: String, password: String): Observable<AuthTokens>
    fun saveTokens(tokens: AuthTokens)
    fun handleGlobalException(error: Throwable): UrException
}
