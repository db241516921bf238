/*
 * Holds the field validation rules and the save call behind the profile screens. The view models
 * ask it for name and phone validation messages, where an empty or null message means valid.
 * createOrConfirmProfile turns a save of the user's personal data into a stream that emits one
 * ConfirmProfileViewData, success or a mapped error. Failures therefore arrive as an Error item
 * rather than as a stream error.
 */
package com.elterel.unitedrentals.login.confirmProfile

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.login.shared.NameValidator
import com.elterel.unitedrentals.login.shared.PhoneValidator
import com.elterel.unitedrentals.login.shared.ProfileInformationNames
import com.elterel.unitedrentals.urshared.feature.registration.entity.UserPersonalData
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.util.extensions.toReportableErrorData

import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle

open class ProfileModel(
    private val localStore: LocalStore,
    private val phoneValidator: PhoneValidator,
    private val nameValidator: NameValidator,
    schedulersProvider: SchedulersProvider,
    private val registrationService: RegistrationService,
    private val loginErrorRepository: LoginErrorRepository,
    private val errorMapper: RegistrationErrorMapper
) : Model(schedulersProvider) {

    open fun getValidationMessage(field: String?): String {
        // Null and "" both yield the required message. A non-empty value yields the length message
        // when the validator rejects its length, otherwise an empty string.
        return if (field.isNullOrEmpty()) {
            nameValidator.getFieldRequiredMessage()
        } else when {
            nameValidator.isLengthInvalid(field) -> nameValidator.getLengthMessage()
            else -> return ""
        }
    }

    open fun clearIdToken() {
        localStore.deleteIdToken()
    }

    open fun validatePhone(phone: String): String? {
        val phoneValidateStatus = phoneValidator.validate(phone)
        return phoneValidator.getMessage(phoneValidateStatus)
    }

    open fun formatPhoneBeforeSend(phone: String): String? {
        // May be null; the caller substitutes an empty string.
        return phoneValidator.formatForDAL(phone)
    }

    fun createOrConfirmProfile(profile: ProfileInformationNames, action: String): Observable<ConfirmProfileViewData> {
        return rxSingle {
            registrationService.saveUserPersonalData(
                UserPersonalData(
                    email = profile.email,
                    landlinePhone = profile.phone,
                    lastName = profile.surname,
                    mobilePhone = profile.altPhone,
                    firstName = profile.name,
                )
            ).getOrThrow()
        }.toObservable()
            .map {
                // The save's return value is discarded; success carries the email from the
                // submitted profile.
                onSuccess(profile.email)
            }
            .onErrorReturn {
                ConfirmProfileViewData.Error(handleError(it, action))
            }
    }

    private fun onSuccess(email: String): ConfirmProfileViewData {
        return ConfirmProfileViewData.Success(email)
    }

    private fun handleError(it: Throwable, action: String): ReportableErrorData {
        // Each failure is sent to the error repository before it is mapped for display.
        loginErrorRepository.sendEvent(it)
        return errorMapper.map(it).toReportableErrorData()
    }
}
