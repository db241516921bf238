/*
 * Implements the profile use case by handing each call, with the same arguments, to the
 * ProfileRepository it is given. It adds no logic, caching or threading of its own. Results,
 * errors and the Observable from fetchUserProfile come back unchanged, so behaviour such as what a
 * null forceRefresh means is set by the repository.
 */
package com.elterel.unitedrentals.core.usecases.profile

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileRepository
import io.reactivex.rxjava3.core.Observable

/**
 * implementor of [ProfileInteractor]
 */
class ProfileInteractorImpl(
    private val profileRepository: ProfileRepository
) : ProfileInteractor {

    override fun getUserProfile(): ProfileEntity {
        return profileRepository.getUserProfile()
    }

    override fun fetchUserProfile(forceRefresh: Boolean?): Observable<ProfileEntity> {
        return profileRepository.fetchUserProfile(forceRefresh)
    }

    override fun isFirstTime(id: String): Boolean {
        return profileRepository.isFirstTime(id)
    }

    override fun cancel() {
        profileRepository.cancel()
    }

    override fun deleteMobileDalToken() {
        profileRepository.deleteMobileDalToken()
    }

    override fun clearDefaultProfile() {
        profileRepository.clearDefaultProfile()
    }

    override fun handleGlobalException(error: Throwable): UrException {
        return profileRepository.handleGlobalException(error)
    }
}
