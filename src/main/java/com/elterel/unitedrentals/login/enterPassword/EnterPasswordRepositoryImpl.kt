/*
 * Implements EnterPasswordRepository by passing each call to AuthRepository; only token saving has
 * logic of its own.
 */
package com.elterel.unitedrentals.login.enterPassword

import com.elterel.unitedrentals.entities.auth.AuthRepository
import com.elterel.unitedrentals.entities.auth.AuthTokens
import com.elterel.unitedrentals.entities.exception.UrException
import io.reactivex.rxjava3.core.Observable

class EnterPasswordRepositoryImpl(private val authRepository: AuthRepository) :
    EnterPasswordRepository {

    override fun loginObservable(email: String, password: String): Observable<AuthTokens> =
        authRepository.loginObservable(email, password)

    /**
     * Each token is handed to AuthRepository only when it is non-null, so a missing token makes no
     * save call of that kind.
     */
    override fun saveTokens(tokens: AuthTokens) {
        tokens.accessToken?.let(authRepository::saveAccessToken)
        tokens.refreshToken?.let(authRepository::saveRefreshToken)
        tokens.idToken?.let(authRepository::saveIdToken)
    }

    override fun handleGlobalException(error: Throwable): UrException =
        authRepository.handleGlobalException(error)
}
