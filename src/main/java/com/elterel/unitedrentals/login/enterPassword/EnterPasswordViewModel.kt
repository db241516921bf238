/*
 * Drives a sign-in screen where the user enters a password for an email chosen earlier, or signs
 * in with credentials unlocked by a biometric prompt. Typed text goes through setPassword into
 * validation, the submit flag and the visibility icon. Submitting calls the inherited loadData,
 * observeModel supplies the login stream from the model, and handleDataModel interprets each
 * EnterPasswordViewData. A successful login either asks for biometric enrollment first or hands
 * the profile to SignInNavigator, and terms acceptance reuses the saved profile. Shared flags such
 * as _isLoginProcessing, isBiometricSignIn and the inherited loading LiveData block repeated
 * submits and pick the error text, while navigation and UI effects are posted as SingleLiveEvents
 * for the view.
 */
package com.elterel.unitedrentals.login.enterPassword

import android.view.View
import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.biometric.BiometricTextResourceProvider
import com.elterel.unitedrentals.biometric.prompt.BiometricError
import com.elterel.unitedrentals.biometric.prompt.BiometricPromptManager
import com.elterel.unitedrentals.login.InputAwareObservableViewModel
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.biometric.BiometricModel
import com.elterel.unitedrentals.login.biometric.VisibilityIcon
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.login.enterEmail.ModelViewData
import com.elterel.unitedrentals.login.setPassword.UserLoginPath
import com.elterel.unitedrentals.login.shared.SignInNavigator
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.launch

/**
 * Uses state inherited from InputAwareObservableViewModel: _error, _isLoading,
 * _otherActionIsLoading, disposable, inputEnabledEvent, hideKeyboardEvent, emitInputEnableEvent
 * and loadData.
 */
class EnterPasswordViewModel(
    private val model: EnterPasswordModel,
    private val biometricModel: BiometricModel,
    private val analytics: Analytics,
    val biometricPromptManager: BiometricPromptManager,
    private val biometricTextResourceProvider: BiometricTextResourceProvider,
    private val signInNavigator: SignInNavigator,
    val regionConfigurationManager: RegionConfigurationManager
) : InputAwareObservableViewModel<EnterPasswordViewData>() {

    private var _isUrEmployee = false
    /**
     * Set on submit. Cleared on an error result, any non-success result, enrollment failure or
     * cancel, and the navigator's completion callback. While it is true, onSubmitClicked ignores
     * taps.
     */
    private var _isLoginProcessing = false
    private var _isBiometricEnabled = false

    //Saved for the navigation that follows accepting the terms
    private var profileInformation: UserLoginStatus.Authenticated? = null

    /**
     * Becomes true in showBiometricsPrompt or at first-time enrollment. It is passed to the
     * navigator and turns an invalid-password error into the password-changed biometric message.
     */
    private var isBiometricSignIn: Boolean = false

    private var _email = ""
    fun setEmail(email: String) {
        _email = email
    }

    private var _password = ""
    @Bindable
    fun getPassword(): String = _password
    /**
     * Acts only on a real change, so a binding echo of the same text does not re-run validation or
     * notify again. It updates the icon, then the submit state and error text, then notifies the
     * bound field.
     */
    fun setPassword(password: String) {
        if (_password != password) {
            _password = password
            checkVisibilityIcon(password)
            validatePassword(password)
            // binding id of the password property
            notifyPropertyChanged(31)
        }
    }

    /**
     * Only changes between empty and non-empty text move the icon. The first typed character shows
     * Open, and clearing the field shows None. A non-None icon stays as it is while text remains.
     */
    private fun checkVisibilityIcon(inputPassword: String) {
        when {
            inputPassword.isEmpty() && visibilityIcon != VisibilityIcon.None ->
                emitPasswordIconChange(VisibilityIcon.None)
            inputPassword.isNotEmpty() && visibilityIcon == VisibilityIcon.None ->
                emitPasswordIconChange(VisibilityIcon.Open)
        }
    }

    /**
     * Validates again on blur, so a field left empty still shows the empty-password message and
     * keeps submit disabled.
     */
    val passwordFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            validatePassword(_password)
        }
    }

    private var _isSubmitActive = false
    @Bindable
    fun getIsSubmitActive(): Boolean = _isSubmitActive

    fun setIsSubmitActive(value: Boolean) {
        if (_isSubmitActive != value) {
            _isSubmitActive = value
            // binding id of the isSubmitActive property
            notifyPropertyChanged(22)
        }
    }

    /**
     * A null loading value counts as not loading, so the button is active until a forgot-password
     * request posts true.
     */
    @Bindable
    fun getIsButtonActive() : Boolean
            = _otherActionIsLoading.value != true

    val navigateToEnterEmailEvent = SingleLiveEvent<EnterEmailStartingFlow>()
    val navigateToLinkEvent = SingleLiveEvent<String>()

    /**
     * SignInNavigator owns these three events. The view observes them through this view model.
     */
    val showAcceptTermsEvent = signInNavigator.showAcceptTermsEvent
    val navigateToSelectAccountEvent = signInNavigator.navigateToSelectAccountEvent
    val navigateToDashboardEvent = signInNavigator.navigateToDashboardEvent

    val navigateToCodeEvent = SingleLiveEvent<String>()

    fun onChangeEmailClicked() {
        // Ignored while a forgot-password request is running.
        if (_otherActionIsLoading.value == true) return
        navigateToEnterEmailEvent.postValue(
            EnterEmailStartingFlow(
                flow = EnterEmailStartingFlowEnum.BackToEmail,
                email = _email
            )
        )
    }

    /**
     * Posts loading before subscribing, so a second tap returns early, and both callbacks clear
     * it. The subscription joins disposable, which onSubmitClicked clears, so a submit cancels a
     * pending forgot-password request.
     */
    fun onForgotPasswordClicked() {
        if (_otherActionIsLoading.value == true) return
        _otherActionIsLoading.postValue(true)
        val forgotPasswordDisposable = observeForgotPassword(_email)
            .subscribe({ result ->
                _otherActionIsLoading.postValue(false)
                when (result) {
                    is ModelViewData.Success -> saveVerificationKeyAndNavigateToEnterCode(result)
                    is ModelViewData.Error -> _error.postValue(result.data)
                    is ModelViewData.ValidationCheck -> Unit
                }
            }, { error ->
                _otherActionIsLoading.postValue(false)
                _error.postValue(model.handleError(error))
            })
        disposable.add(forgotPasswordDisposable)
    }

    /**
     * Reads _email and _password at call time, so the biometric path assigns both before calling
     * loadData.
     */
    override fun observeModel(): Observable<EnterPasswordViewData> =
        model.observeLogin(_email, _password)

    /**
     * Records the analytics event, stores the token through the model, then posts the email for
     * the code screen.
     */
    private fun saveVerificationKeyAndNavigateToEnterCode(result: ModelViewData.Success) {
        analytics.signIn.forgotPassword()
        model.saveVerificationToken(result.verificationCode)
        navigateToCodeEvent.postValue(result.email)
    }

    private fun observeForgotPassword(email: String): Observable<ModelViewData> {
        return model.observeForgotPassword(email)
    }

    /**
     * Only the Success branch keeps _isLoginProcessing set. Every other result clears it so the
     * user can submit again.
     */
    fun handleDataModel(result: EnterPasswordViewData) {
        when (result) {
            is EnterPasswordViewData.Error -> {
                _isLoginProcessing = false
                // A biometric sign-in whose stored password no longer matches returns an
                // invalid-password error. That error is replaced by PasswordChanged, and building
                // its message also clears the biometric data and posts false to
                // visibilityIconEvent.
                val errorData = if (isBiometricSignIn && result.isInvalidPasswordError) {
                    biometricAfterPasswordChangedError()
                } else {
                    result.data
                }
                emitInputEnableEvent()
                _error.postValue(errorData)
            }
            is EnterPasswordViewData.Success -> onSignInSuccess(result)
            else -> _isLoginProcessing = false
        }
    }

    private fun biometricAfterPasswordChangedError() =
        createReportableErrorData(
            BiometricError.PasswordChanged(
                biometricTextResourceProvider.biometricUnavailableAfterPasswordChanged()
            ),
            false
        )

    /**
     * The profile is stored for onTermsAccepted. Enrollment is requested only when the user picked
     * the biometric option and the prompt manager holds no encrypted data. The payload is the
     * model's combined email and password, encoded as UTF-8 by toByteArray, and loading stays on
     * until the enrollment result arrives.
     */
    private fun onSignInSuccess(result: EnterPasswordViewData.Success) {
        profileInformation = result.authenticatedProfile
        if (biometricModel.userBiometricsOptionSelection && isFirstTimeBiometricLogin()) {
            setSignInAsBiometric()
            showBiometricEnrollmentEvent.postValue(
                BiometricEnrollmentRequest(
                    model.formatEmailAndPassword(_email, _password).toByteArray(),
                    result.authenticatedProfile
                )
            )
        } else {
            continueLoginProcess(result.authenticatedProfile)
        }
    }

    /**
     * Continues with the profile handed back by the enrollment request, not with
     * profileInformation.
     */
    fun onBiometricEnrollmentSuccess(authenticatedProfile: UserLoginStatus.Authenticated) {
        continueLoginProcess(authenticatedProfile)
    }

    /**
     * Undoes the biometric flag and restores idle, editable input, then shows the exception as a
     * non-reportable error.
     */
    fun onBiometricEnrollmentFailed(exception: Exception) {
        resetSignInAsBiometric()
        _isLoginProcessing = false
        _isLoading.postValue(false)
        inputEnabledEvent.postValue(true)
        _error.postValue(createReportableErrorData(exception, false))
    }

    fun onBiometricEnrollmentCancelled() {
        resetSignInAsBiometric()
        _isLoginProcessing = false
        _isLoading.postValue(false)
        inputEnabledEvent.postValue(true)
    }

    val showBiometricEnrollmentEvent = SingleLiveEvent<BiometricEnrollmentRequest>()

    fun resetSignInAsBiometric() {
        isBiometricSignIn = false
    }

    private fun setSignInAsBiometric() {
        isBiometricSignIn = true
    }

    private fun createReportableErrorData(
        error: Exception,
        isReportAvailable: Boolean
    ) = ReportableErrorData(createSignInExceptionMessage(error), isReportAvailable)

    /**
     * Non-biometric errors use localizedMessage, falling back to an empty string. Both "data
     * changed" cases also post false to visibilityIconEvent, and PasswordChanged additionally
     * wipes the stored biometric data.
     */
    private fun createSignInExceptionMessage(error: Exception): String {
        if (error !is BiometricError) {
            return error.localizedMessage ?: ""
        }
        return when (error) {
            is BiometricError.AuthenticationError -> error.errorString
            is BiometricError.PasswordChanged -> {
                biometricModel.clearBiometricData()
                visibilityIconEvent.postValue(false)
                biometricTextResourceProvider.biometricUnavailableAfterPasswordChanged()
            }
            is BiometricError.BiometricDataChanged -> {
                visibilityIconEvent.postValue(false)
                biometricTextResourceProvider.loginAgainWithBiometricOption()
            }
        }
    }

    /**
     * Holds the last posted icon, so checkVisibilityIcon can compare against it without asking the
     * view.
     */
    private var visibilityIcon: VisibilityIcon = VisibilityIcon.None

    private fun emitPasswordIconChange(icon: VisibilityIcon) {
        visibilityIcon = icon
        toggleVisibilityIconEvent.postValue(icon)
    }

    val toggleVisibilityIconEvent = SingleLiveEvent<VisibilityIcon>()

    /**
     * Any non-empty text passes, because length and content are not checked here. Empty text takes
     * its message from the model and disables submit.
     */
    private fun validatePassword(inputPassword: String) {
        when {
            inputPassword.isEmpty() -> {
                passwordValidationError = model.getEmptyPasswordText()
                setIsSubmitActive(false)
            }
            else -> {
                passwordValidationError = ""
                setIsSubmitActive(true)
            }
        }
    }

    private var _passwordValidationError = ""

    @get:Bindable
    var passwordValidationError: String
        get() = _passwordValidationError
        set(value) {
            if (_passwordValidationError != value) {
                _passwordValidationError = value
                // binding id of the passwordValidationError property
                notifyPropertyChanged(32)
            }
        }

    /**
     * Needs an active submit, no load in progress and no login being processed. Clearing
     * disposable cancels a forgot-password call whose callbacks would otherwise reset its loading
     * flag, so that flag is reset here. Input is disabled and the keyboard hidden before loading
     * starts.
     */
    override fun onSubmitClicked() {
        if (_isSubmitActive && _isLoading.value != true && !_isLoginProcessing) {
            _isLoading.postValue(true)
            _isLoginProcessing = true
            disposable.clear()
            _otherActionIsLoading.postValue(false)
            inputEnabledEvent.postValue(false)
            hideKeyboardEvent.postValue(Unit)
            loadData()
        }
    }

    fun onPrivacyClicked() {
        // viewModelScope runs on the main thread, so the event value is set directly rather than
        // posted.
        viewModelScope.launch {
            navigateToLinkEvent.value =
                regionConfigurationManager.getLegalUrls().registration.privacyPolicy
        }
    }

    fun onTermsClicked() {
        viewModelScope.launch {
            navigateToLinkEvent.value =
                regionConfigurationManager.getLegalUrls().registration.termsOfUse
        }
    }

    /**
     * Shows loading and locks input for the request. Loading is cleared and input re-enabled
     * afterwards, whatever the outcome.
     */
    fun onTermsAccepted() {
        viewModelScope.launch {
            _isLoading.postValue(true)
            inputEnabledEvent.postValue(false)

            val result = model.acceptTerms()
            if (result.isSuccess) {
                // A mutable property can't be smart cast after the null check, so !! is used
                val screen = result.getOrNull() as AuthenticatedUserInitialScreen
                // profileInformation is only assigned in onSignInSuccess. Without it the flow
                // returns to the email step with the current email.
                if (profileInformation != null) {
                    signInNavigator.startNavigationAfterAcceptTerms(
                        UserLoginStatus.Authenticated(screen, profileInformation!!.profile),
                        isBiometricSignIn,
                        UserLoginPath.ACTIVE_PASSWORD,
                        {}
                    )
                } else {
                    navigateToEnterEmailEvent.postValue(
                        EnterEmailStartingFlow(
                            flow = EnterEmailStartingFlowEnum.BackToEmail,
                            email = _email
                        )
                    )
                }
            }
            // A failed result reaches the user through the model's error mapping.
            result.exceptionOrNull()?.let { throwable ->
                _error.postValue(model.handleError(throwable))
            }
            _isLoading.postValue(false)
            emitInputEnableEvent()
        }
    }

    /**
     * The decline result is ignored, and no screen state changes here.
     */
    fun onTermsCanceled() {
        viewModelScope.launch {
            model.declineTerms()
        }
    }

    /**
     * The navigator calls the callback when it finishes, and only then are processing, loading and
     * input restored.
     */
    private fun continueLoginProcess(loginResult: UserLoginStatus.Authenticated) {
        signInNavigator.startNavigationAfterSuccessfulLogin(
            loginResult,
            isBiometricSignIn,
            UserLoginPath.ACTIVE_PASSWORD,
            {
                _isLoginProcessing = false
                _isLoading.postValue(false)
                emitInputEnableEvent()
            }
        )
    }

    val showBiometricDecryptEvent = SingleLiveEvent<Unit>()

    fun showBiometricsPrompt() {
        // Set before the prompt so that a later result is treated as a biometric sign-in.
        setSignInAsBiometric()
        showBiometricDecryptEvent.postValue(Unit)
    }

    /**
     * Calls loadData directly rather than through onSubmitClicked, so the submit checks are
     * skipped. The decrypted values replace anything typed before.
     */
    fun onBiometricDecryptSuccess(encryptedData: ByteArray) {
        val loginCredentials = extractLoginCredentials(encryptedData)
        _email = loginCredentials.email
        _password = loginCredentials.password
        _isBiometricEnabled = true
        loadData()
    }

    private fun isFirstTimeBiometricLogin(): Boolean =
        !biometricPromptManager.hasEncryptedData()

    /**
     * Decodes as UTF-8, the same encoding used to build the enrollment payload.
     */
    private fun extractLoginCredentials(byteArray: ByteArray) =
        model.extractEmailAndPassword(byteArray.toString(Charsets.UTF_8))

    fun onBiometricDecryptFailed(exception: Exception) {
        // Shown as non-reportable. Biometric error types also trigger the side effects in
        // createSignInExceptionMessage.
        _error.postValue(createReportableErrorData(exception, false))
    }

    fun onBiometricDecryptCancelled() {
        resetSignInAsBiometric()
    }

    fun setIsUrEmployee(urEmployee: Boolean) {
        _isUrEmployee = urEmployee
        // Forgot-password is hidden for employees and shown for everyone else.
        isForgotPasswordVisible.postValue(!_isUrEmployee)
    }

    val isForgotPasswordVisible = SingleLiveEvent<Boolean>()

    /**
     * Receives false when stored biometric data becomes unusable after a password or biometric
     * change.
     */
    val visibilityIconEvent = SingleLiveEvent<Boolean>()
}
