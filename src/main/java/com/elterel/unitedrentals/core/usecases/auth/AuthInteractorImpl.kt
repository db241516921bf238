/*
 * Answers login questions by asking the profile auth service, and clears auth and payment-method
 * state held locally. isLoggedIn is built on getUserLoginStatus, so the two agree; a null or
 * non-Authenticated status counts as logged out.
 */
package com.elterel.unitedrentals.core.usecases.auth

import com.elterel.unitedrentals.entities.auth.AuthRepository
import com.elterel.unitedrentals.entities.payments.PaymentMethodBusWrapper
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.profile.service.ProfileAuthService

/**
 * Implementation of [AuthInteractor]
 */
class AuthInteractorImpl(
    private val authRepository: AuthRepository,
    private val paymentMethodBus: PaymentMethodBusWrapper,
    private val profileAuthService: ProfileAuthService,
) : AuthInteractor {

    /**
     * Clears the repository cache first, then the payment bus's stored value; neither step reads
     * the other.
     */
    override fun clearCache() {
        authRepository.clearCache()
        paymentMethodBus.clearStoredValue()
    }

    override suspend fun isLoggedIn(): Boolean {
        return getUserLoginStatus() is UserLoginStatus.Authenticated
    }

    override suspend fun getUserLoginStatus() = profileAuthService.checkUserLoggedIn()
}
