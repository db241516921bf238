/*
 * Backs a data-bound profile form that adds a landline phone to the name, surname, email and
 * mobile phone state kept in ProfileViewModel. Each landline edit revalidates that field, shows
 * its error and recomputes whether submit is active from all four fields. Submitting disables
 * input and calls the inherited loadData. handleModel takes a ConfirmProfileViewData result and
 * re-enables input. It then posts the error, or on success logs analytics, posts navigation to
 * password creation and resets the form. Cancel, change-email and logout only post one-shot events
 * for the screen to react to.
 */
package com.elterel.unitedrentals.login.enterProfileInformation

import androidx.databinding.Bindable
import com.elterel.unitedrentals.BR
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.login.confirmProfile.ConfirmProfileViewData
import com.elterel.unitedrentals.login.confirmProfile.ProfileViewModel
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.login.setPassword.SetPasswordArgument
import com.elterel.unitedrentals.login.setPassword.UserLoginPath
import com.elterel.unitedrentals.login.shared.ProfileInformationNames
import com.elterel.unitedrentals.urshared.analytics.Analytics
import io.reactivex.rxjava3.core.Observable

class EnterProfileInformationViewModel(
    private val model: EnterProfileInformationModel,
    private val analytics: Analytics
) : ProfileViewModel<ConfirmProfileViewData>(model) {

    private var _landlinePhone: String = ""
    private var _landlinePhoneValidationError: String = ""

    val navigateToCreatePasswordEvent = SingleLiveEvent<SetPasswordArgument>()
    val navigateToEnterEmailEvent = SingleLiveEvent<EnterEmailStartingFlow>()
    val showCancelDialogEvent = SingleLiveEvent<Unit>()

    @Bindable
    fun getLandlinePhone() = _landlinePhone
    /**
     * Unchanged values are ignored, so repeated writes from the binding trigger no validation or
     * notification; a new value shows its own error at once and then refreshes isSubmitActive from
     * every field.
     */
    fun setLandlinePhone(value: String) {
        if (_landlinePhone != value) {
            _landlinePhone = value
            validateLandlinePhone(value, showErrorMessage = true)
            isSubmitActive = validateAllFields()
            notifyPropertyChanged(BR.landlinePhone)
        }
    }

    @Bindable
    fun getLandlinePhoneValidationError() = _landlinePhoneValidationError
    fun setLandlinePhoneValidationError(value: String) {
        if (_landlinePhoneValidationError != value) {
            _landlinePhoneValidationError = value
            notifyPropertyChanged(BR.landlinePhoneValidationError)
        }
    }

    override fun onSubmitClicked() {
        // A null loading state counts as not loading, so a tap does nothing only while a request
        // is known to be loading or while submit is inactive.
        if (_isSubmitActive && _isLoading.value != true) {
            inputEnabledEvent.postValue(false)
            hideKeyboardEvent.postValue(Unit)
            loadData()
        }
    }

    /**
     * The landline goes into phone and the mobile number into altPhone; a number that
     * formatPhoneBeforeSend turns into null is sent as an empty string.
     */
    override fun observeModel(): Observable<ConfirmProfileViewData> {
        return model.observeCreateProfile(
            ProfileInformationNames(
                email = _email,
                name = _name,
                surname = _surname,
                phone = model.formatPhoneBeforeSend(_landlinePhone).orEmpty(),
                altPhone = model.formatPhoneBeforeSend(_phone).orEmpty(),
                id = _id
            )
        )
    }

    fun handleModel(it: ConfirmProfileViewData?) {
        // Input is re-enabled before branching, so it comes back for errors, successes and null
        // alike; null or any other result type changes nothing else.
        emitInputEnableEvent()
        when (it) {
            is ConfirmProfileViewData.Error -> _error.postValue(it.data)
            is ConfirmProfileViewData.Success -> navigate(it)
            else -> Unit
        }
    }

    private fun navigate(success: ConfirmProfileViewData.Success) {
        analytics.signIn.registrationCreateProfile()
        navigateToCreatePasswordEvent.postValue(
            SetPasswordArgument(
                success.email,
                true,
                null,
                true,
                UserLoginPath.NO_PROFILE
            )
        )
        // Form state is reset only after the navigation event is posted; the event carries
        // success.email, not the form's email.
        resetData()
    }

    fun onChangeEmailClicked() {
        navigateToEnterEmailEvent.postValue(
            EnterEmailStartingFlow(
                flow = EnterEmailStartingFlowEnum.BackToEmail,
                email = _email
            )
        )
    }

    fun onCancelClicked() {
        showCancelDialogEvent.postValue(Unit)
    }

    fun logout() {
        // The ID token is cleared before posting the same back-to-email event as
        // onChangeEmailClicked, with the email still held in the form.
        model.clearIdToken()
        navigateToEnterEmailEvent.postValue(
            EnterEmailStartingFlow(
                flow = EnterEmailStartingFlowEnum.BackToEmail,
                email = _email
            )
        )
    }

    /**
     * Null and empty messages from validatePhone both count as valid; with showErrorMessage false
     * only the result is computed and the shown error text stays as it is.
     */
    private fun validateLandlinePhone(phone: String, showErrorMessage: Boolean = false): Boolean {
        val errorMessage = model.validatePhone(phone)
        if (showErrorMessage) {
            setLandlinePhoneValidationError(errorMessage.orEmpty())
        }
        return errorMessage.isNullOrEmpty()
    }

    /**
     * Uses the non-short-circuit and, so every validator runs even after one fails; the landline
     * check here never changes its error text, because showErrorMessage keeps its default of
     * false.
     */
    override fun validateAllFields(): Boolean {
        val isFirstNameValid = validateName(_name)
        val isLastNameValid = validateSurname(_surname)
        val isMobilePhoneValid = validatePhone(_phone)
        val isLandlinePhoneValid = validateLandlinePhone(_landlinePhone)
        return isFirstNameValid and isLastNameValid and isMobilePhoneValid and isLandlinePhoneValid
    }

}
