/*
 * Checks an entered email with the registration service and turns the answer into a ModelViewData
 * that picks the next login step. Both public methods run a suspending service call inside
 * rxSingle and unwrap it with getOrThrow, so any failure is thrown. Success goes through a private
 * mapper, and any error becomes ModelViewData.Error through handleError. As a result, each
 * returned Observable emits one item and never passes an error downstream. Both mappers look up a
 * saved profile by email to fill in the display name and the returning-user flag.
 */
package com.elterel.unitedrentals.login.enterEmail

import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.feature.registration.entity.RegistrationAccountStatus
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.util.extensions.toReportableErrorData
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle

class EnterEmailRepositoryImpl(
    private val errorMapper: RegistrationErrorMapper,
    private val loginErrorRepository: LoginErrorRepository,
    private val registrationService: RegistrationService,
    private val profileInteractor: ProfileInteractor
) : EnterEmailRepository {

    override fun loadEmailData(
        email: String
    ): Observable<ModelViewData> {
        // onErrorReturn sits after map, so it catches exceptions thrown inside the mapper as well
        // as service failures from getOrThrow.
        return rxSingle { registrationService.emailCheck(Email(email)).getOrThrow() }
            .toObservable()
            .map { value ->
                return@map mapResponseToViewData(
                    response = value,
                    email = email
                )
            }
            .onErrorReturn { error ->
                return@onErrorReturn ModelViewData.Error(data = handleError(error))
            }
    }

    override fun getVerificationCode(
        email: String
    ): Observable<ModelViewData> {
        // The verification code returned by the service is passed on to the view in the Success
        // item, not checked here.
        return rxSingle { registrationService.sendTwoFactorAuthCodeOnEmailAndGetVerificationCode(email).getOrThrow() }
            .toObservable()
            .map { value ->
                return@map mapVerificationCodeResponseToViewData(value, email)
            }
            .onErrorReturn { error ->
                return@onErrorReturn ModelViewData.Error(data = handleError(error))
            }
    }

    private fun mapResponseToViewData(
        response: RegistrationAccountStatus?,
        email: String
    ): ModelViewData {
        // A null status becomes a reportable unknown error directly, without going through
        // handleError, so nothing is sent to loginErrorRepository in this case.
        if (response == null) return ModelViewData.Error(
            ReportableErrorData(
                errorMapper.unknownErrorText,
                reportAvailable = true
            )
        )

        val profile = getProfileFromCache(email)
        // Active and UrEmployee lead to EnterPassword, Inactive leads to VerificationKeyAuth and
        // UnitedAcademy leads to UnitedAcademy. Any other status falls to the else branch.
        return when (response) {
            is RegistrationAccountStatus.Active,
            is RegistrationAccountStatus.UrEmployee -> {
                ModelViewData.Success(
                    email = email,
                    name = getUserName(profile),
                    isReturningUser = isReturningUser(profile),
                    flow = EnterEmailFlow.EnterPassword
                )
            }

            is RegistrationAccountStatus.Inactive -> {
                ModelViewData.Success(
                    email = email,
                    name = getUserName(profile),
                    isReturningUser = isReturningUser(profile),
                    flow = EnterEmailFlow.VerificationKeyAuth
                )
            }

            is RegistrationAccountStatus.UnitedAcademy -> {
                ModelViewData.Success(
                    email = email,
                    name = getUserName(profile),
                    isReturningUser = isReturningUser(profile),
                    flow = EnterEmailFlow.UnitedAcademy
                )
            }

            else -> {
                // Unlisted statuses are reported as the generic unknown error, so a newly added
                // status shows this error until it gets its own branch.
                ModelViewData.Error(
                    ReportableErrorData(
                        errorMapper.unknownErrorText,
                        reportAvailable = true
                    )
                )
            }
        }
    }

    private fun mapVerificationCodeResponseToViewData(
        verificationCode: String,
        email: String
    ): ModelViewData {
        // The email is already known to the caller here, so the cached profile is used only for
        // the name and the returning-user flag.
        val profile = getProfileFromCache(email)
        return ModelViewData.Success(
            email = email,
            name = getUserName(profile),
            isReturningUser = isReturningUser(profile),
            flow = EnterEmailFlow.EnterCode,
            verificationCode = verificationCode
        )
    }

    /**
     * The raw throwable is sent to loginErrorRepository before it is mapped, so each failure
     * emission is reported once.
     */
    private fun handleError(error: Throwable): ReportableErrorData {
        loginErrorRepository.sendEvent(error)
        return errorMapper.map(error).toReportableErrorData()
    }

    private fun getProfileFromCache(email: String): ProfileEntity? {
        // The match is exact string equality. If several saved profiles share the email, the first
        // one wins, and a null saved-profile list yields null.
        return profileInteractor.getSavedProfiles()?.firstOrNull {
            it.email == email
        }
    }

    private fun getUserName(profile: ProfileEntity?): String {
        // This gives an empty string when there is no cached profile or when its firstName is
        // null.
        return profile?.firstName.orEmpty()
    }

    private fun isReturningUser(profile: ProfileEntity?): Boolean {
        // A user counts as returning whenever any saved profile matches the email, for example any
        // account previously stored on this device.
        return profile != null
    }

}
