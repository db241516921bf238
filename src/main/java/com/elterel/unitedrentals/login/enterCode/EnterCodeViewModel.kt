/*
 * Drives the verification-code screen: it holds the entered code, the email and the submit state,
 * exposes them to data binding, and turns model results into one-shot navigation or message
 * events. Changing the code or leaving the field asks the model to validate it, and a
 * ValidationCheck result toggles submit and the inline error. Submitting disables input and loads,
 * and a Success result reports analytics, saves the token where the flow needs it and fires that
 * flow's event. Resending a code runs apart from this, storing a new verification token or posting
 * an error.
 */
package com.elterel.unitedrentals.login.enterCode

import android.view.View
import androidx.databinding.Bindable
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.login.InputAwareObservableViewModel
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.login.enterEmail.ModelViewData
import com.elterel.unitedrentals.login.enterEmail.NavigatePasswordEvent
import com.elterel.unitedrentals.login.setPassword.SetPasswordArgument
import com.elterel.unitedrentals.login.setPassword.UserLoginPath
import com.elterel.unitedrentals.login.shared.ProfileInformation
import com.elterel.unitedrentals.urshared.analytics.Analytics
import io.reactivex.rxjava3.core.Observable

class EnterCodeViewModel constructor(
    private val model: EnterCodeModel,
    private val analytics: Analytics
) : InputAwareObservableViewModel<EnterCodeViewData>() {

    private var _isSubmitActive: Boolean = false
    /**
     * Read only on the reset-password flow, where it is forwarded into SetPasswordArgument; null
     * is passed through as is.
     */
    var forgotPasswordProfile: NavigatePasswordEvent? = null
        set(value) {
            field = value
        }
    private var _code: String = ""
        private set
    private var _codeValidationError: String = ""
        private set

    /**
     * The observable is built from _email and _code as they are at call time, so both must be set
     * before it is requested.
     */
    override fun observeModel(): Observable<EnterCodeViewData> {
        return model.observeEnterCode(_email, _code)
    }

    @Bindable
    fun getCode(): String = _code

    @Bindable
    fun getCodeValidationError() = _codeValidationError

    @Bindable
    fun getIsSubmitActive(): Boolean = _isSubmitActive

    /**
     * An unchanged value is ignored, so rebinding the same text neither re-validates nor
     * renotifies; a real change stores the code, starts validation, then notifies the binding.
     */
    fun setCode(value: String) {
        if (_code != value) {
            _code = value
            validateCode(value)
            notifyPropertyChanged(4)
        }
    }

    private fun validateCode(value: String) {
        // Runs the model's validity check through the shared loading helper with the loading state
        // hidden, so typing does not show a loading indicator.
        loadDataWithObservable(model.isCodeValid(value), shouldShowLoadingState = false)
    }

    fun setCodeValidationError(value: String) {
        if (_codeValidationError != value) {
            _codeValidationError = value
            notifyPropertyChanged(5)
        }
    }

    fun setIsSubmitActive(value: Boolean) {
        if (_isSubmitActive != value) {
            _isSubmitActive = value
            notifyPropertyChanged(22)
        }
    }

    val resendCodeResultEvent = SingleLiveEvent<Unit>()
    val navigateToEnterEmailEvent = SingleLiveEvent<EnterEmailStartingFlow>()

    val navigateToResetPasswordEvent = SingleLiveEvent<SetPasswordArgument>()
    val navigateToConfirmProfileEvent = SingleLiveEvent<ProfileInformation>()
    val navigateToEnterProfileEvent = SingleLiveEvent<ProfileInformation>()
    val showUnitedAcademyMessageEvent = SingleLiveEvent<Unit>()
    val navigateToDisabledAccountEvent = SingleLiveEvent<String>()
    private var _email: String = ""

    /**
     * Error and Success re-enable input before acting; ValidationCheck leaves input state to
     * handleValidationCheck, and null or any other variant is ignored.
     */
    fun handleModel(viewData: EnterCodeViewData?) {
        if (viewData is EnterCodeViewData.Error) {
            emitInputEnableEvent()
            postErrorMessage(viewData)
        } else if (viewData is EnterCodeViewData.Success) {
            emitInputEnableEvent()
            navigate(viewData)
        } else if (viewData is EnterCodeViewData.ValidationCheck) {
            handleValidationCheck(viewData)
        }
    }

    private fun postErrorMessage(viewData: EnterCodeViewData.Error) {
        _error.postValue(viewData.data)
    }

    private fun navigate(viewData: EnterCodeViewData.Success) {
        when (viewData.flow) {
            EnterCodeFlow.ResetPassword -> {
                sendEvent(UserLoginPath.RESET_PASSWORD)
                // The three account flows need a non-null token, and the two profile flows also a
                // non-null profileInfo, because the !! operators throw otherwise.
                model.saveTokenId(viewData.token!!)
                // showAcceptTerms falls back to true when profileInfo or its configs is missing.
                navigateToResetPasswordEvent.value = SetPasswordArgument(
                    userEmail = viewData.email,
                    isCreatePassword = false,
                    forgotPasswordProfile = forgotPasswordProfile,
                    showAcceptTerms = viewData.profileInfo?.configs?.showAcceptTerms ?: true,
                    userPath = UserLoginPath.RESET_PASSWORD
                )
            }
            EnterCodeFlow.ConfirmProfile -> {
                sendEvent(UserLoginPath.CONFIRM_PROFILE)
                model.saveTokenId(viewData.token!!)
                navigateToConfirmProfileEvent.value = viewData.profileInfo!!
            }
            EnterCodeFlow.EnterProfile -> {
                sendEvent(UserLoginPath.NO_PROFILE)
                model.saveTokenId(viewData.token!!)
                navigateToEnterProfileEvent.value = viewData.profileInfo!!
            }
            // UnitedAcademy only shows a message: no analytics event is sent and no token is
            // saved.
            EnterCodeFlow.UnitedAcademy -> showUnitedAcademyMessageEvent.postValue(Unit)
            EnterCodeFlow.Disabled -> {
                sendEvent(UserLoginPath.DISABLED_PROFILE)
                // Uses the email stored through setEmail, not viewData.email.
                navigateToDisabledAccountEvent.value = _email
            }
        }
        // Runs after every branch, including the message-only and disabled cases.
        resetData()
    }

    private fun handleValidationCheck(viewData: EnterCodeViewData.ValidationCheck) {
        if (viewData.isValid) {
            setIsSubmitActive(true)
            setCodeValidationError("")
        } else {
            emitInputEnableEvent()
            setIsSubmitActive(false)
            // A null message keeps whatever error text was shown before.
            viewData.message?.let {
                setCodeValidationError(it)
            }
        }
    }

    override fun onSubmitClicked() {
        // The loading check stops a repeated tap from starting a second request while one runs; a
        // null loading value counts as not loading.
        if (_isSubmitActive && _isLoading.value != true) {
            // Input stays disabled until an Error or Success result re-enables it in handleModel.
            inputEnabledEvent.postValue(false)
            hideKeyboardEvent.postValue(Unit)
            loadData()
        }
    }

    fun sendCodeGeneratedAnalyticsEvent() {
        analytics.auth.codeGenerated()
    }

    private fun sendEvent(userLoginPath: UserLoginPath) {
        analytics.signIn.codeEntered(userLoginPath.path)
    }

    // Validates the entered code once the field loses focus.
    val codeFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            validateCode(_code)
        }
    }

    fun onChangeEmailClicked() {
        navigateToEnterEmailEvent.postValue(
            EnterEmailStartingFlow(
                EnterEmailStartingFlowEnum.BackToEmail,
                _email
            )
        )
    }

    /**
     * Uses the email passed in, which need not match the one stored by setEmail.
     */
    fun onResendCodeClicked(email: String) {
        resendCode(email)
    }

    private fun observeResendCode(email: String): Observable<ModelViewData> {
        return model.observeResendCode(email)
    }

    private fun resendCode(email: String) {
        emitInputEnableEvent()
        disposable.add(
            observeResendCode(email)
                .subscribe({
                    // Success stores the new code as the verification token and signals the
                    // screen, Error posts its data, and any other variant is ignored.
                    if (it is ModelViewData.Success) {
                        saveVerificationKeyAndClearInput(it)
                    } else if (it is ModelViewData.Error) {
                        _error.postValue(it.data)
                    }

                }, {
                    // A thrown error is first turned into reportable error data by the model.
                    _error.postValue(handleResendError(it))
                })
        )
    }

    private fun saveVerificationKeyAndClearInput(data: ModelViewData.Success) {
        model.saveVerificationToken(data.verificationCode)
        resendCodeResultEvent.postValue(Unit)
    }

    private fun handleResendError(error: Throwable): ReportableErrorData {
        return model.parseError(error)
    }

    /**
     * The stored email stays empty until set; it feeds submit, the disabled-account event and
     * change-email navigation.
     */
    fun setEmail(email: String) {
        _email = email
    }

    fun clearForTesting() {
        onCleared()
    }
}
