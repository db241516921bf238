/*
 * Turns the coroutine call that accepts the user's terms into an RxJava Observable of view data,
 * so subscribers receive a failure as an item rather than as an error signal. A success pairs the
 * given email with the returned initial screen, and a thrown failure is mapped to reportable error
 * data.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.util.extensions.toReportableErrorData
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle

/**
 * Model created to trigger terms and conditions acceptance and deal with its result.
 */
open class AcceptTermsModel(
    private val registrationService: RegistrationService,
    private val errorMapper: RegistrationErrorMapper
) {

    open fun sendTermsAccept(email: String): Observable<AcceptTermsModelViewData> {
        // getOrThrow rethrows a failed result inside rxSingle, so it reaches onErrorReturn below
        // instead of map.
        return rxSingle { registrationService.acceptTermsOfUser().getOrThrow() }.toObservable()
            .map { onSuccess(email, it) }
            .onErrorReturn { handleError(it) }
    }

    private fun onSuccess(
        email: String,
        initialScreen: AuthenticatedUserInitialScreen
    ): AcceptTermsModelViewData {
        return AcceptTermsModelViewData.Success(email, initialScreen)
    }

    private fun handleError(error: Throwable): AcceptTermsModelViewData {
        return AcceptTermsModelViewData.Error(errorMapper.map(error).toReportableErrorData())
    }
}
