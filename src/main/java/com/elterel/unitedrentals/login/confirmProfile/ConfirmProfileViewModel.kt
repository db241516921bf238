/*
 * Drives the confirm-profile screen on top of ProfileViewModel's field state. An allowed submit
 * disables input and starts a load whose request observeModel builds from the current fields.
 * handleModel then re-enables input and either posts the error or moves on to password creation.
 * Cancel asks the view for a confirmation dialog, and logout drops the stored id token before
 * returning to email entry.
 */
package com.elterel.unitedrentals.login.confirmProfile

import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.login.setPassword.SetPasswordArgument
import com.elterel.unitedrentals.login.setPassword.UserLoginPath
import com.elterel.unitedrentals.login.shared.ProfileInformationNames
import com.elterel.unitedrentals.urshared.analytics.Analytics

import io.reactivex.rxjava3.core.Observable

class ConfirmProfileViewModel(
        private val model: ConfirmProfileModel,
        private val analytics: Analytics
) : ProfileViewModel<ConfirmProfileViewData>(model) {

    val navigateToCreatePasswordEvent = SingleLiveEvent<SetPasswordArgument>()
    val navigateToEnterEmailEvent = SingleLiveEvent<EnterEmailStartingFlow>()
    val showCancelDialogEvent = SingleLiveEvent<Unit>()

    override fun onSubmitClicked() {
        // _isLoading.value != true treats a null value as not loading, so the first submit is not
        // blocked.
        if (_isSubmitActive && _isLoading.value != true) {
            inputEnabledEvent.postValue(false)
            hideKeyboardEvent.postValue(Unit)
            loadData()
        }
    }

    override fun observeModel(): Observable<ConfirmProfileViewData> {
        return model.observeConfirmProfile(
            ProfileInformationNames(
                _email,
                _name,
                _surname,
                altPhone = model.formatPhoneBeforeSend(_phone).orEmpty(),
                id = _id
            )
        )
    }

    fun handleModel(it: ConfirmProfileViewData?) {
        // Input is re-enabled for every result, including null, which otherwise does nothing.
        emitInputEnableEvent()
        when (it) {
            is ConfirmProfileViewData.Error -> _error.postValue(it.data)
            is ConfirmProfileViewData.Success -> navigate(it)
            else -> Unit
        }
    }

    private fun navigate(success: ConfirmProfileViewData.Success) {
        analytics.signIn.registrationConfirmedProfile()
        navigateToCreatePasswordEvent.postValue(
            SetPasswordArgument(
                success.email,
                true,
                null,
                true,
                UserLoginPath.CONFIRM_PROFILE
            )
        )
        // The posted argument already holds the email taken from the result, so resetData running
        // after the post does not change what is sent.
        resetData()
    }

    fun onCancelClicked() {
        showCancelDialogEvent.postValue(Unit)
    }

    fun logout() {
        // The token is removed before the navigation event is posted, and the current email is
        // handed to the email screen.
        model.clearIdToken()
        navigateToEnterEmailEvent.postValue(
            EnterEmailStartingFlow(
                flow = EnterEmailStartingFlowEnum.BackToEmail,
                email = _email
            )
        )
    }

    override fun setProfileNames(profile: ProfileInformationNames) {
        _email = profile.email
        _name = profile.name
        _surname = profile.surname
        _phone = profile.altPhone
        _id = profile.id
        isSubmitActive = validateAllFields()
    }
}
