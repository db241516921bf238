/*
 * Extends ProfileModel to expose profile creation as an Observable of ConfirmProfileViewData.
 * observeCreateProfile delegates to the inherited createOrConfirmProfile with the string
 * "EnterProfile", then applies launchOnThreads to the result. The class keeps no state of its own
 * and passes every dependency straight to ProfileModel.
 */
package com.elterel.unitedrentals.login.enterProfileInformation

import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewData
import com.elterel.unitedrentals.login.confirmProfile.ProfileModel
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.login.shared.NameValidator
import com.elterel.unitedrentals.login.shared.PhoneValidator
import com.elterel.unitedrentals.login.shared.ProfileInformationNames
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import io.reactivex.rxjava3.core.Observable

/**
 * The parameter order differs from ProfileModel's: schedulersProvider comes first here but fourth
 * in the super call.
 */
open class EnterProfileInformationModel(
  schedulersProvider: SchedulersProvider,
  localStore: LocalStore,
  phoneValidator: PhoneValidator,
  nameValidator: NameValidator,
  registrationService: RegistrationService,
  loginErrorRepository: LoginErrorRepository,
  errorMapper: RegistrationErrorMapper
) : ProfileModel(localStore, phoneValidator, nameValidator, schedulersProvider, registrationService, loginErrorRepository, errorMapper) {
  open fun observeCreateProfile(profile: ProfileInformationNames): Observable<ConfirmProfileViewData> =
      createProfile(profile).launchOnThreads()

  private fun createProfile(profile: ProfileInformationNames): Observable<ConfirmProfileViewData> {
    return createOrConfirmProfile(profile, "EnterProfile")
  }
}
