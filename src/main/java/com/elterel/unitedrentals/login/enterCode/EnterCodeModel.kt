/*
 * Serves the code-entry screen. It runs resend and verify requests through the base Model's
 * launchOnThreads using the given schedulers, validates a typed code locally, saves tokens to
 * LocalStore, and maps failures to reportable error data. Resending reuses the email repository
 * rather than the code repository.
 */
package com.elterel.unitedrentals.login.enterCode

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.enterEmail.EnterEmailRepository
import com.elterel.unitedrentals.login.enterEmail.ModelViewData
import com.elterel.unitedrentals.util.extensions.toReportableErrorData
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

open class EnterCodeModel(
    private val repository: EnterCodeRepository,
    private val enterEmailRepository: EnterEmailRepository,
    schedulersProvider: SchedulersProvider,
    private val validator: VerificationCodeValidator,
    private val localStore: LocalStore,
    private val verificationErrorMapper: RegistrationErrorMapper
): Model(schedulersProvider) {

    /**
     * This reuses the email screen's request, so it emits that screen's ModelViewData type, not
     * EnterCodeViewData.
     */
    open fun observeResendCode(email: String): Observable<ModelViewData> {
        return launchOnThreads(enterEmailRepository.getVerificationCode(email))
    }

    open fun observeEnterCode(email: String, code: String): Observable<EnterCodeViewData> {
        return launchOnThreads(repository.verifyCode(email, code))
    }

    open fun isCodeValid(code: String): Observable<EnterCodeViewData> {
        // The validator runs lazily, once per subscription. It does not go through
        // launchOnThreads, so it runs on whatever thread subscribes.
        return Observable.fromCallable<EnterCodeViewData> {
            val status = validator.validate(code)
            val message = validator.getMessage(status)
            // Status and message are computed together so the view gets both in one item.
            EnterCodeViewData.ValidationCheck(status, message)
        }.debounce(500, TimeUnit.MILLISECONDS)
    }

    open fun saveTokenId(token: String) {
        localStore.saveIdToken(token)
    }

    open fun saveVerificationToken(verificationCode: String) {
        localStore.save2FAToken(verificationCode)
    }

    /**
     * A failure is first classified by the registration error mapper and then converted by the
     * toReportableErrorData extension.
     */
    open fun parseError(error: Throwable): ReportableErrorData =
        verificationErrorMapper.map(error).toReportableErrorData()
}
