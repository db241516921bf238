/*
 * Exposes ProfileModel's shared createOrConfirmProfile as the confirm-profile operation, passing
 * the fixed string "ConfirmProfile" as its second argument. observeConfirmProfile runs the same
 * call through launchOnThreads, while confirmProfile returns the stream without that step.
 */
package com.elterel.unitedrentals.login.confirmProfile

import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.login.shared.NameValidator
import com.elterel.unitedrentals.login.shared.PhoneValidator
import com.elterel.unitedrentals.login.shared.ProfileInformationNames
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService

import io.reactivex.rxjava3.core.Observable

/**
 * The parameters are passed to ProfileModel in a different order: schedulersProvider moves from
 * first to fourth place. Both lists must change together whenever either one is edited.
 */
open class ConfirmProfileModel(
        schedulersProvider: SchedulersProvider,
        localStore: LocalStore,
        phoneValidator: PhoneValidator,
        nameValidator: NameValidator,
        registrationService: RegistrationService,
        loginErrorRepository: LoginErrorRepository,
        errorMapper: RegistrationErrorMapper,
) : ProfileModel(
        localStore,
        phoneValidator,
        nameValidator,
        schedulersProvider,
        registrationService,
        loginErrorRepository,
        errorMapper,
) {

    open fun observeConfirmProfile(
            profile: ProfileInformationNames
    ): Observable<ConfirmProfileViewData> = confirmProfile(profile).launchOnThreads()

    fun confirmProfile(
        profile: ProfileInformationNames,
    ): Observable<ConfirmProfileViewData> = createOrConfirmProfile(profile, "ConfirmProfile")

}
