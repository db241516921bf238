/*
 * Turns the cached user profile into view data for the profile screen and handles that screen's
 * actions. fetchProfileData has to run before getProfileData, or the fallback view data with empty
 * name and email is built. Edit and sign-out results go out through two shared flows that the
 * screen collects. Delete-form errors go into a Compose state that travels inside the view data.
 * The biometrics switch reads and writes the app environment flag, and its visibility comes from
 * the biometric view model.
 */
package com.elterel.unitedrentals.settings.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractor
import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractor
import com.elterel.unitedrentals.customviews.compose.SnackbarData
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.login.biometric.BiometricViewModel
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.settings.textprovider.ProfileTextProvider
import com.elterel.unitedrentals.settings.viewdata.ProfileInfoViewData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.util.AppEnvironment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ProfileInfoViewModel(
    private val profileInteractor: ProfileInteractor,
    private val appEnvironment: AppEnvironment,
    private val analytics: Analytics,
    private val authInteractor: AuthInteractor,
    private val remoteConfigPresenter: RemoteConfigContract.Presenter,
    private val environmentInteractor: EnvironmentInteractor,
    private val textProvider: ProfileTextProvider,
    private val biometricViewModel: BiometricViewModel,
    private val medalliaHelper: MedalliaHelper
) : ViewModel() {

    /**
     * Null until fetchProfileData runs, or if the interactor returns no profile. getProfileData
     * and getMedalliaParams both read it.
     */
    private var profileInfo: ProfileEntity? = null

    /**
     * Created with no replay or buffer, so a value emitted while nothing collects is lost.
     */
    private val _viewProfile: MutableSharedFlow<String> = MutableSharedFlow()
    val viewProfile = _viewProfile.asSharedFlow()

    private val _navigateToLogout: MutableSharedFlow<Unit> = MutableSharedFlow()
    val navigateToLogout = _navigateToLogout.asSharedFlow()

    /**
     * The same state object goes into every ProfileInfoViewData built here. A snackbar set later
     * by the delete-form callback therefore reaches view data the screen already holds.
     */
    private val snackbarMessageState = mutableStateOf<SnackbarData.MessageSnackbarData?>(null)

    /**
     * Only caches the interactor result. All formatting waits until getProfileData.
     */
    fun fetchProfileData() {
        profileInfo = profileInteractor.getUserProfile()
    }

    /**
     * Both branches pass the same handlers, snackbar state and biometric flags. Only the fallback
     * has an empty name and email and no phones. The function suspends because phone formatting
     * does.
     */
    suspend fun getProfileData(): ProfileInfoViewData =
        profileInfo?.let {
            val name: String = it.fullName.orEmpty()
            val personalPhoneNumber = getPhoneNumber(it.personalPhone)
            val workPhoneNumber = getPhoneNumber(it.workPhone)
            ProfileInfoViewData(
                name = name,
                personalPhone = personalPhoneNumber,
                workPhone = workPhoneNumber,
                email = it.email,
                noProfileErrorMessage = textProvider.getNoProfileErrorMessage(),
                isBiometricsOn = isBiometricsOn(),
                isBiometricsVisible = isBiometricsVisible(),
                onBiometricsClicked = ::handleBiometricsSwitchClicked,
                onSignOutClicked = ::handleSignOutClicked,
                onEditClicked = ::handleEditProfileClicked,
                onDeleteProfileClicked = ::handleDeleteProfileClicked,
                snackbarMessage = snackbarMessageState
            )
        } ?: ProfileInfoViewData(
            name = "",
            personalPhone = null,
            workPhone = null,
            email = "",
            noProfileErrorMessage = textProvider.getNoProfileErrorMessage(),
            snackbarMessage = snackbarMessageState,
            onBiometricsClicked = ::handleBiometricsSwitchClicked,
            onSignOutClicked = ::handleSignOutClicked,
            onEditClicked = ::handleEditProfileClicked,
            onDeleteProfileClicked = ::handleDeleteProfileClicked,
            isBiometricsOn = isBiometricsOn(),
            isBiometricsVisible = isBiometricsVisible()
        )

    /**
     * A null or empty number such as "" gives null instead of a formatted string. Anything else is
     * formatted by the interactor.
     */
    private suspend fun getPhoneNumber(phoneNumber: String?): String? =
        if (phoneNumber.isNullOrEmpty()) null
        else profileInteractor.formatPhoneNumber(phoneNumber)

    private fun handleEditProfileClicked() {
        // The analytics event is logged first, then the edit link is emitted. The link depends on
        // whether the current environment is production.
        viewModelScope.launch {
            analytics.profile.editProfileClicked()
            _viewProfile.emit(
                appEnvironment.editProfileLink(getCurrentEnvironment().isProduction)
            )
        }
    }

    private fun handleDeleteProfileClicked() {
        // Only errors are handled here; the callback shows their message as a snackbar.
        medalliaHelper.showMedalliaForm(
            "50283",
            getMedalliaParams(),
            object : MedalliaCallback {
                override fun onError(message: String) {
                    snackbarMessageState.value = SnackbarData.MessageSnackbarData(message)
                }
            }
        )
    }

    private fun getMedalliaParams(): HashMap<String, Any?>  {
        // With no cached profile the form gets an empty map, so it receives no email or ID.
        val profileInfo = profileInfo ?: return hashMapOf()
        return hashMapOf(
            "Email" to profileInfo.email,
            "ID" to profileInfo.dalUserGuid
        )
    }

    /**
     * Analytics, the auth cache and the remote-config user are cleared synchronously. Navigation
     * is emitted only after the suspending logout returns, and is skipped if logout throws.
     */
    private fun handleSignOutClicked() {
        analytics.auth.signOut()
        authInteractor.clearCache()
        remoteConfigPresenter.logoutUser()
        viewModelScope.launch {
            profileInteractor.logout()
            _navigateToLogout.emit(Unit)
        }
    }

    private fun getCurrentEnvironment(): Environment {
        return environmentInteractor.getCurrentEnvironment()
    }

    private fun isBiometricsOn(): Boolean {
        return appEnvironment.biometricsEnabled
    }

    private fun handleBiometricsSwitchClicked(checked: Boolean) {
        // The built view data keeps its old isBiometricsOn until getProfileData is called again.
        appEnvironment.biometricsEnabled = checked
    }

    /**
     * The biometrics switch is shown only when the system biometrics are ready.
     */
    private fun isBiometricsVisible(): Boolean {
        return biometricViewModel.isSystemBiometricReady()
    }
}
