/*
 * Checks a code the user received by email against the registration service and turns the result
 * into state for the enter-code screen. verifyCode reads the stored 2FA token and runs the
 * suspending service call inside an Rx Single. The returned profile's verification status then
 * selects a Success carrying the next flow, the profile details and the token. Exceptions are
 * reported through LoginErrorRepository and mapped to an Error, so failures reach subscribers as a
 * value rather than as an error signal.
 */
package com.elterel.unitedrentals.login.enterCode

import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.enterCode.EnterCodeViewData.Error
import com.elterel.unitedrentals.login.enterCode.EnterCodeViewData.Success
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.login.shared.ProfileInformation
import com.elterel.unitedrentals.login.shared.ProfileInformationConfig
import com.elterel.unitedrentals.login.shared.ProfileInformationNames
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.feature.registration.entity.EnteredVerificationCodeStatus
import com.elterel.unitedrentals.urshared.feature.registration.entity.RegistrationProfile
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.util.extensions.toReportableErrorData
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle

class EnterCodeRepositoryImpl(
    private val localStore: LocalStore,
    private val errorMapper: RegistrationErrorMapper,
    private val loginErrorRepository: LoginErrorRepository,
    private val registrationService: RegistrationService
) : EnterCodeRepository {

    override fun verifyCode(email: String, code: String): Observable<EnterCodeViewData> {
        // The token is read when verifyCode is called, not when the Observable is subscribed, so a
        // token stored after this call is not picked up.
        val verificationCode = localStore.get2FAToken()

        // rxSingle defers the suspend call until subscription, and an exception thrown inside it
        // becomes the Single's error. getOrThrow turns a failed result into such an exception,
        // which onErrorReturn below converts into an Error value.
        return rxSingle {
            registrationService.verifyCodeFromEmail(Email(email), code, verificationCode).getOrThrow()
        }.toObservable()
            .map { response ->
                return@map mapVerifyCodeResponse(response, email)
            }
            .onErrorReturn { error ->
                handleError(error)
            }
    }

    /**
     * Each known status chooses a flow. The no-profile and reset-password cases fill only the
     * email into the names, while complete-registration copies the names, phones and id from the
     * response. Every case except the disabled one passes the response token on.
     */
    private fun mapVerifyCodeResponse(response: RegistrationProfile, email: String): EnterCodeViewData {
        return when (response.verificationStatus) {
            EnteredVerificationCodeStatus.DISABLED_PROFILE -> Success(
                email = email,
                profileInfo = null,
                flow = EnterCodeFlow.Disabled
            )

            EnteredVerificationCodeStatus.NO_PROFILE -> {
                Success(
                    email = email,
                    flow = EnterCodeFlow.EnterProfile,
                    profileInfo = ProfileInformation(
                        ProfileInformationNames(email),
                        ProfileInformationConfig(
                            showAcceptTerms = true,
                            isReturningUser = false,
                            isUREmployee = false,
                            hasLinkedAccount = false,
                            hasDefaultAccount = false
                        )
                    ),
                    token = response.tokenId
                )
            }

            // A null landline or mobile number becomes an empty string. showAcceptTerms is the
            // inverse of the response flag: if the terms were already accepted it is false, so the
            // terms are not shown again.
            EnteredVerificationCodeStatus.COMPLETE_REGISTRATION ->
                Success(
                    email = email,
                    flow = EnterCodeFlow.ConfirmProfile,
                    profileInfo = ProfileInformation(
                        ProfileInformationNames(
                            email = email,
                            name = response.firstName,
                            surname = response.lastName,
                            phone = response.landlinePhone ?: "",
                            altPhone = response.mobilePhone ?: "",
                            id = response.guid
                        ),
                        ProfileInformationConfig(
                            showAcceptTerms = !response.isTermsOfUseAccepted,
                            isReturningUser = false,
                            isUREmployee = response.isUrEmployee,
                            hasLinkedAccount = false,
                            hasDefaultAccount = false
                        )
                    ),
                    token = response.tokenId,
                )

            // This is the only branch that marks the user as returning.
            EnteredVerificationCodeStatus.EXPIRED_RESET_PASSWORD -> {
                Success(
                    email = email,
                    flow = EnterCodeFlow.ResetPassword,
                    profileInfo = ProfileInformation(
                        ProfileInformationNames(email),
                        ProfileInformationConfig(
                            showAcceptTerms = !response.isTermsOfUseAccepted,
                            isReturningUser = true,
                            isUREmployee = false,
                            hasLinkedAccount = false,
                            hasDefaultAccount = false
                        )
                    ),
                    token = response.tokenId
                )
            }

            else -> {
                // Unrecognised statuses produce an Error directly inside map. This path does not
                // go through handleError, so no event is sent to loginErrorRepository.
                Error(ReportableErrorData("unknown response code", true))
            }
        }
    }

    /**
     * The throwable is reported first and then mapped, so every failure caught by onErrorReturn is
     * logged even if its mapping yields a generic error.
     */
    private fun handleError(throwable: Throwable): Error {
        loginErrorRepository.sendEvent(throwable)
        return getReportableError(throwable)
    }

    private fun getReportableError(exception: Throwable): Error {
        // errorMapper first classifies the throwable, and toReportableErrorData then converts that
        // result into the payload that Error wraps.
        return Error(errorMapper.map(exception).toReportableErrorData())
    }
}
