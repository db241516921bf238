/*
 * Runs the set-password screen. The password and confirmation fields are bound through data
 * binding and are validated on every change and again when a field loses focus. The validation
 * results reach handleModel, which sets the submit flag and the error texts. When the set-password
 * request from observeModel succeeds, the authenticated result either goes straight to loginData
 * or, if terms must be accepted, is held back while the navigator shows the terms dialog. After
 * acceptance, the held result is posted with the returned initial screen; if nothing is held, a
 * fresh login runs with the stored email and password. handleLoginDataModel then turns loginData
 * values into post-login navigation.
 */
package com.elterel.unitedrentals.login.setPassword

import android.view.View
import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.BR
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.login.InputAwareObservableViewModel
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.login.enterEmail.NavigatePasswordEvent
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordModel
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewData
import com.elterel.unitedrentals.login.shared.AcceptTermsModel
import com.elterel.unitedrentals.login.shared.AcceptTermsModelViewData
import com.elterel.unitedrentals.login.shared.SignInNavigator
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import io.reactivex.rxjava3.core.Observable

open class SetPasswordViewModel(
    private val model: SetPasswordModel,
    private val enterPasswordModel: EnterPasswordModel,
    private val acceptTermsModel: AcceptTermsModel,
    private val signInNavigator: SignInNavigator,
    val regionConfigurationManager: RegionConfigurationManager
) : InputAwareObservableViewModel<SetPasswordViewData>() {

    /**
     * Read by observeModel and passed to model.observeSetPassword with each set-password request.
     */
    var showAcceptTerms: Boolean = true

    var userLoginPath: UserLoginPath? = null
    /**
     * True from doLogin until a SetPasswordViewData.Error arrives or the post-login navigation
     * callback runs. onErrorDialogClosed uses it to decide whether to go back to the email step.
     */
    private var loginPhaseStarted: Boolean = false
    /**
     * Authenticated result held while the terms dialog is open. onTermsAcceptSent uses it and then
     * clears it; it stays null when no set-password success asked for terms.
     */
    private var pendingAuthentication: UserLoginStatus.Authenticated? = null

    override fun observeModel(): Observable<SetPasswordViewData> {
        // Reads _email and password at call time, so if setEmail has not been called, an empty
        // email is sent.
        return model.observeSetPassword(_email, password, showAcceptTerms)
    }

    var passwordValidationEvent = SingleLiveEvent<PasswordValidationResult>()
    /**
     * These events belong to the navigator, so anything the navigator posts reaches observers of
     * this view model.
     */
    var navigateToSelectAccountEvent: SingleLiveEvent<Unit> = signInNavigator.navigateToSelectAccountEvent
    var navigateToDashboardEvent: SingleLiveEvent<Unit> = signInNavigator.navigateToDashboardEvent
    var showAcceptTermsDialogEvent: SingleLiveEvent<String> = signInNavigator.showAcceptTermsEvent
    var navigateToEnterEmailEvent = SingleLiveEvent<EnterEmailStartingFlow>()
    var showCancelRegistrationDialogEvent = SingleLiveEvent<Unit>()
    var navigateToEnterPasswordEvent = SingleLiveEvent<NavigatePasswordEvent>()
    var declineTermsToEnterPasswordEvent = SingleLiveEvent<NavigatePasswordEvent>()

    @get:Bindable
    var password: String = ""
        set(value) {
            // Skips unchanged values, so rebinding the same text starts no new validation and
            // sends no binding notification.
            if (field != value) {
                field = value
                validatePassword(value)
                notifyPropertyChanged(BR.password)
            }
        }

    @get:Bindable
    var confirmPassword: String = ""
        set(value) {
            if (field != value) {
                field = value
                validateConfirmPassword(value)
                notifyPropertyChanged(BR.confirmPassword)
            }
        }

    @get:Bindable
    @get:JvmName("getIsSubmitActive")
    @set:JvmName("setIsSubmitActive")
    var isSubmitActive = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.isSubmitActive)
            }
        }

    @get:Bindable
    var passwordValidationError = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.passwordValidationError)
            }
        }

    @get:Bindable
    var confirmPasswordValidationError = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.confirmPasswordValidationError)
            }
        }

    /**
     * Runs validation again on blur even when the text is unchanged, because the setter only
     * validates when the value changes.
     */
    val passwordFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) validatePassword(password)
    }

    val confirmPasswordFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) validateConfirmPassword(confirmPassword)
    }

    private val _loginData = MutableLiveData<EnterPasswordViewData>()
    val loginData: LiveData<EnterPasswordViewData> = _loginData

    private var _email = ""
    fun setEmail(email: String) {
        _email = email
    }

    fun setUserPath(loginPath: UserLoginPath) {
        userLoginPath = loginPath
    }

    private fun validatePassword(value: String) {
        val data = model.isPasswordValid(value)
        loadDataWithObservable(data, false)
    }

    private fun validateConfirmPassword(value: String) {
        // Checks the confirmation against the password as it is now. A later password edit does
        // not fully recheck the confirmation until the confirmation itself changes or loses focus.
        val data = model.isConfirmPasswordValid(value, password)
        loadDataWithObservable(data, false)
    }

    fun handleModel(data: SetPasswordViewData?) {
        when (data) {
            is SetPasswordViewData.Error -> handleError(data)
            is SetPasswordViewData.Success -> handleSuccess(data)
            is SetPasswordViewData.ValidationCheck -> handleValidationCheck(data)
            is SetPasswordViewData.ConfirmPasswordValidationCheck -> handleConfirmPasswordValidationCheck(data)
            else -> {}
        }
    }

    private fun handleError(error: SetPasswordViewData.Error) {
        // With the flag reset, closing this error dialog keeps the user on this screen instead of
        // going back to email.
        loginPhaseStarted = false
        emitInputEnableEvent()
        _error.postValue(error.data)
    }

    private fun handleSuccess(data: SetPasswordViewData.Success) {
        // Holds the authentication back until terms are accepted; onTermsAcceptSent later posts it
        // with the initial screen returned by the acceptance.
        if (data.showAcceptTerms) {
            pendingAuthentication = data.authenticated
            signInNavigator.postShowAcceptTermsEvent()
        } else {
            _loginData.postValue(EnterPasswordViewData.Success(data.authenticated))
        }
    }

    private fun handleValidationCheck(validationCheck: SetPasswordViewData.ValidationCheck) {
        // Submit is turned on only when the password is valid and model.arePasswordsValid also
        // accepts the pair. For example, a valid password with a confirmation the model rejects
        // leaves submit off and does not change the confirmation error.
        if (validationCheck.result.isValid) {
            if (model.arePasswordsValid(confirmPassword, password)) {
                // Clears an old confirmation error once an edited password makes the pair valid.
                confirmPasswordValidationError = ""
                isSubmitActive = true
            } else {
                isSubmitActive = false
            }
            setPasswordValidationError(validationCheck.result)
        } else {
            emitInputEnableEvent()
            isSubmitActive = false
            setPasswordValidationError(validationCheck.result)
        }
    }

    private fun setPasswordValidationError(result: PasswordValidationResult) {
        passwordValidationEvent.postValue(result)
        // A null message clears the error text.
        passwordValidationError = result.message ?: ""
    }

    private fun handleConfirmPasswordValidationCheck(validationCheck: SetPasswordViewData.ConfirmPasswordValidationCheck) {
        if (validationCheck.isValid) {
            // A valid confirmation alone does not turn submit on; the pair must also pass. If the
            // pair fails, the current flag is left as it is.
            if (model.arePasswordsValid(confirmPassword, password)) {
                isSubmitActive = true
            }
            confirmPasswordValidationError = ""
        } else {
            emitInputEnableEvent()
            isSubmitActive = false
            // A null message keeps the previous error text instead of clearing it.
            validationCheck.message?.let {
                confirmPasswordValidationError = it
            }
        }
    }

    override fun onSubmitClicked() {
        // Does nothing while submit is inactive or a request is loading, so repeated taps do not
        // send the request twice.
        if (isSubmitActive) {
            if (_isLoading.value != true) {
                inputEnabledEvent.postValue(false)
                hideKeyboardEvent.postValue(Unit)
                loadData()
            }
        }
    }

    fun getTitle(): String {
        return model.getTitleText()
    }


    open fun onTermsAccepted() {
        _isLoading.postValue(true)
        disposable.add(acceptTermsModel.sendTermsAccept(_email)
            .subscribe({
                _isLoading.postValue(false)
                onTermsAcceptSent(it)
            },
                {
                    _isLoading.postValue(false)
                    emitInputEnableEvent()
                    // This call passes a Throwable, so it goes to a different handleError overload
                    // than the private one and loginPhaseStarted is not reset here.
                    val errorViewData = handleError(it)
                    _error.postValue(errorViewData)
                }
            ))
    }

    open fun onTermsAcceptSent(result: AcceptTermsModelViewData) {
        when (result) {
            is AcceptTermsModelViewData.Success -> {
                // If a set-password result is held, its profile is reused with the initial screen
                // from the acceptance. If not, a new login runs with the stored email and
                // password.
                pendingAuthentication?.let { authenticated ->
                    pendingAuthentication = null
                    _loginData.postValue(
                        EnterPasswordViewData.Success(
                            UserLoginStatus.Authenticated(
                                result.initialScreen,
                                authenticated.profile
                            )
                        )
                    )
                } ?: doLogin(_email, password)
            }
            is AcceptTermsModelViewData.Error -> {
                emitInputEnableEvent()
                _error.postValue(result.data)
            }
        }
    }

    open fun onTermsCanceled() {
        // Clears the id token before sending the user back to the password screen with the stored
        // email.
        model.clearIdToken()
        declineTermsToEnterPasswordEvent.postValue(NavigatePasswordEvent("", _email, false, false))
    }

    fun onCancelClicked() {
        showCancelRegistrationDialogEvent.postValue(Unit)
    }

    /**
     * With a forgot-password profile, the user returns to the password screen; with null, the user
     * returns to the email step with the current email.
     */
    fun logout(forgotPasswordProfile: NavigatePasswordEvent?) {
        model.clearIdToken()
        forgotPasswordProfile?.let {
            navigateToEnterPasswordEvent.postValue(it)
        } ?: navigateToEnterEmailEvent
            .postValue(EnterEmailStartingFlow(EnterEmailStartingFlowEnum.BackToEmail, _email))
    }

    fun doLogin(email: String, password: String) {
        // Set before the request, so closing an error dialog raised by this login sends the user
        // back to the email step.
        loginPhaseStarted = true
        _isLoading.postValue(true)
        disposable.add(enterPasswordModel
            .observeLogin(email, password)
            .subscribe({
                _isLoading.postValue(false)
                _loginData.postValue(it)
            },
                {
                    _isLoading.postValue(false)
                    // Uses the Throwable overload, so loginPhaseStarted stays true and
                    // onErrorDialogClosed will return to the email step.
                    val errorViewData = handleError(it)
                    _error.postValue(errorViewData)
                }
            ))
    }

    fun handleLoginDataModel(data: EnterPasswordViewData?) {
        when (data) {
            is EnterPasswordViewData.Success -> onEnterPasswordSuccess(data.authenticatedProfile)
            is EnterPasswordViewData.Error -> {
                emitInputEnableEvent()
                _error.postValue(data.data)
            }
            else -> {}
        }
    }

    private fun onEnterPasswordSuccess(loginData: UserLoginStatus.Authenticated) {
        // When setUserPath was never called, RESET_PASSWORD is reported. The trailing lambda
        // clears the phase flag and loading state and re-enables input; the navigator decides when
        // it runs.
        signInNavigator.startNavigationAfterSuccessfulLogin(
            loginResult = loginData,
            loginPath = this.userLoginPath ?: UserLoginPath.RESET_PASSWORD,
            isBiometricEnabled = false
        ) {
            loginPhaseStarted = false
            _isLoading.postValue(false)
            emitInputEnableEvent()
        }
    }

    fun onErrorDialogClosed() {
        // Only errors raised after a login started navigate away; validation and set-password
        // errors keep the user on this screen.
        if (loginPhaseStarted) {
            navigateToEnterEmailEvent
                .postValue(EnterEmailStartingFlow(EnterEmailStartingFlowEnum.BackToEmail, _email))
        }
    }

}
