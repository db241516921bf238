/*
 * Model behind the email step that wraps repository calls, validation, profile lookup and
 * credential storage. Repository streams go through launchOnThreads from the Model base, while the
 * validation stream is returned as built. When loading email data completes, the stored encrypted
 * credentials are cleared if the stored profile's email differs from the entered one or no profile
 * exists.
 */
package com.elterel.unitedrentals.login.enterEmail

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractor
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

open class EnterEmailModel(
    private val validator: EmailValidator,
    private val repository: EnterEmailRepository,
    schedulersProvider: SchedulersProvider,
    private val localStore: LocalStore,
    private val authInteractor: AuthInteractor,
    private val profileInteractor: ProfileInteractor
) : Model(schedulersProvider) {

    open fun observeEnterEmail(email: String): Observable<ModelViewData> =
        repository.loadEmailData(email)
            .doOnComplete {
                // Stored credentials belong to another user (or none is stored)
                if (profileInteractor.getUserProfile()?.email != email) {
                    localStore.clearEncryptedCredentials()
                }
            }
            .launchOnThreads()

    open fun isEmailValid(email: String): Observable<ModelViewData> =
        Observable.fromCallable<ModelViewData> {
            // This runs on subscription, so each subscriber revalidates the given email, and
            // getMessage is fed that same result.
            val valid = validator.validate(email)
            ModelViewData.ValidationCheck(valid, validator.getMessage(valid, email))
        }.debounce(500, TimeUnit.MILLISECONDS)

    open fun getLastLoggedUser(): NavigatePasswordEvent? =
        profileInteractor.getUserProfile()?.let {
            NavigatePasswordEvent(
                name = it.firstName,
                email = it.email,
                isUrEmployee = it.isEmployee,
                isReturningUser = true
            )
        }

    open suspend fun checkIfUserIsLoggedInAndHasProfile(): UserLoginStatus {
        // A null status from the interactor is treated as unauthenticated, so callers never get
        // null.
        return authInteractor.getUserLoginStatus() ?: UserLoginStatus.Unauthenticated
    }

    open fun observeStartTwoFactorAuthentication(email: String): Observable<ModelViewData> =
        repository.getVerificationCode(email)
            .launchOnThreads()

    open fun saveVerificationToken(verificationCode: String) {
        // Stores the code as the 2FA token without checking it.
        localStore.save2FAToken(verificationCode)
    }
}
