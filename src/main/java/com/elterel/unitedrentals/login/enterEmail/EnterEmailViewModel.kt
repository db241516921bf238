/*
 * Runs the email-entry sign-in screen. Typing or leaving the email field sends the address to the
 * model for validation, and the result switches the submit button and error text. Submit checks
 * the domain, then calls the inherited loadData, with observeModel supplying the email stream.
 * handleModel sends errors, validation results and success flows to single-shot events for the
 * view. A second path decrypts stored credentials, logs in through enterPasswordModel and hands
 * off to signInNavigator. isBiometricSignIn decides which error text is shown, and
 * profileInformation carries the signed-in profile from that login to terms acceptance.
 */
package com.elterel.unitedrentals.login.enterEmail

import android.view.View
import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.postSelf
import com.elterel.unitedrentals.biometric.BiometricTextResourceProvider
import com.elterel.unitedrentals.biometric.prompt.BiometricError
import com.elterel.unitedrentals.biometric.prompt.BiometricPromptManager
import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractor
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.login.InputAwareObservableViewModel
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.biometric.BiometricModel
import com.elterel.unitedrentals.login.biometric.VisibilityIcon
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordModel
import com.elterel.unitedrentals.login.enterPassword.EnterPasswordViewData
import com.elterel.unitedrentals.login.setPassword.UserLoginPath
import com.elterel.unitedrentals.login.shared.EmailDomainChecker
import com.elterel.unitedrentals.login.shared.SignInNavigator
import com.elterel.unitedrentals.login.shared.UserDomain
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.login.entity.Credentials
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnterEmailViewModel(
	private val model: EnterEmailModel,
	private val enterPasswordModel: EnterPasswordModel,
	private val analytics: Analytics,
	private val emailDomainChecker: EmailDomainChecker,
	private val biometricModel: BiometricModel,
	private val biometricPromptManager: BiometricPromptManager,
	private val biometricTextResourceProvider: BiometricTextResourceProvider,
	private val environmentSelector: EnvironmentInteractor,
	private val dispatcherProvider: DispatcherProvider,
	private val signInNavigator: SignInNavigator,
	val regionConfigurationManager: RegionConfigurationManager,
) : InputAwareObservableViewModel<ModelViewData>() {


	/**
	 * Backing field, read directly by onSubmitClicked; it is written only through the
	 * isSubmitActive setter, so every change fires a binding notification.
	 */
	private var _isSubmitActive: Boolean = false
	/**
	 * Set by biometricLogin and cleared by resetSignInAsBiometric and onBiometricDecryptCancelled;
	 * while true, error messages are swapped for the password-changed text, and onTermsAccepted
	 * passes it on as isBiometricEnabled.
	 */
	private var isBiometricSignIn: Boolean = false
	/**
	 * Set only when a biometric login succeeds; cleared by handleModel and biometricLogin, so
	 * onTermsAccepted navigates only after a fresh biometric success.
	 */
	private var profileInformation: UserLoginStatus.Authenticated? = null

	@get:Bindable
	var email: String = ""
		set(value) {
			// Validation runs only when the text really changes, but the icon check below runs on
			// every assignment, even of the same text.
			if (field != value) {
				field = value
				validateEmail(value)
				notifyPropertyChanged(11)
			}
			checkVisibilityIcon(value)
		}

	/**
	 * Posts only on transitions: text going from empty to non-empty opens the icon, and back to
	 * empty hides it; an icon already past None is left alone on further typing.
	 */
	private fun checkVisibilityIcon(value: String) {
		when {
			value.isEmpty() && visibilityIcon != VisibilityIcon.None -> emitPasswordIconChange(VisibilityIcon.None)
			value.isNotEmpty() && visibilityIcon == VisibilityIcon.None -> emitPasswordIconChange(VisibilityIcon.Open)
		}
	}

	/**
	 * The cached icon is updated before posting, so the next checkVisibilityIcon call compares
	 * against the new state.
	 */
	private fun emitPasswordIconChange(icon: VisibilityIcon) {
		visibilityIcon = icon
		toggleVisibilityIconEvent.postValue(icon)
	}

	private var visibilityIcon = VisibilityIcon.None

	@get:Bindable
	var emailValidationError: String = ""
		set(value) {
			if (field != value) {
				field = value
				notifyPropertyChanged(12)
			}
		}

	/**
	 * Hands the model's validity stream to the inherited loader; a ValidationCheck outcome is
	 * applied in handleValidationCheck.
	 */
	private fun validateEmail(value: String) {
		loadDataWithObservable(model.isEmailValid(value), false)
	}

	@get:Bindable
	@get:JvmName("getIsSubmitActive")
	var isSubmitActive: Boolean
		get() = _isSubmitActive
		set(value) {
			if (_isSubmitActive != value) {
				_isSubmitActive = value
				notifyPropertyChanged(22)
			}
		}

    // Validates the e-mail once the field loses focus
    val emailFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus.not()) validateEmail(email)
    }

    override fun onSubmitClicked() {
        // Ignores taps while submit is inactive or a load is running; a null loading value counts
        // as not loading.
        if (_isSubmitActive && _isLoading.value != true) {
            hideKeyboardEvent.postValue(Unit)
            // A United Academy address stops here, before input is disabled, so no request is made
            // and the fields stay editable.
            if (checkUserDomain(email) == UserDomain.UnitedAcademy) {
                analytics.signIn.unitedAcademyNotice()
                showUnitedAcademyMessageEvent.postValue(Unit)
                return
            }
            // Input stays disabled until a result branch calls emitInputEnableEvent.
            inputEnabledEvent.postValue(false)
            loadData()
        }
    }

	/**
	 * Reads email when called, so the stream uses the text present at submit time.
	 */
	override fun observeModel(): Observable<ModelViewData> {
		return model.observeEnterEmail(email)
	}

	fun handleModel(modelViewData: ModelViewData?) {
		// Every result clears any stored biometric profile, so a later onTermsAccepted cannot
		// reuse an old one.
		profileInformation = null
		when (modelViewData) {
			is ModelViewData.Error -> {
				// During a biometric sign-in, any error is replaced by the password-changed
				// message, with reporting turned off.
				val data = if (isBiometricSignIn)
					biometricAfterPasswordChangedError()
				else modelViewData.data
				emitInputEnableEvent()
				_error.postValue(data)
			}
			is ModelViewData.Success -> navigate(modelViewData)
			is ModelViewData.ValidationCheck -> handleValidationCheck(modelViewData)
			// resetData() posts null after each navigation: nothing to handle.
			null -> Unit
		}
	}

	/**
	 * Building this error also runs the PasswordChanged branch of createSignInExceptionMessage,
	 * which clears stored biometric data and posts visibilityIconEvent false.
	 */
	private fun biometricAfterPasswordChangedError() = createReportableErrorData(
		BiometricError.PasswordChanged(biometricTextResourceProvider.biometricUnavailableAfterPasswordChanged()),
		isReportAvailable = false
	)

	fun resetSignInAsBiometric(){
		isBiometricSignIn = false
	}
	private fun setSignInAsBiometric() {
		isBiometricSignIn = true
	}

	private fun handleValidationCheck(validationCheck: ModelViewData.ValidationCheck) {
		if (validationCheck.isValid) {
			isSubmitActive = true
			emailValidationError = ""
		} else {
			emitInputEnableEvent()
			isSubmitActive = false
			// A failed check with no message clears the error text instead of leaving old text.
			emailValidationError = validationCheck.message ?: ""
		}
	}

	private fun navigate(success: ModelViewData.Success) {
		when (success.flow) {
			EnterEmailFlow.EnterPassword -> {
				sendSignInStartEvent(isPasswordActive = true)
				emitInputEnableEvent()
				navigateToEnterPassword(success)
			}
			EnterEmailFlow.UnitedRentalEmployee -> {
				sendSignInStartEvent(isPasswordActive = true)
				emitInputEnableEvent()
				navigateToPasswordEvent.value = NavigatePasswordEvent(
					name = success.name,
					email = success.email,
					isUrEmployee = true,
					isReturningUser = success.isReturningUser
				)
			}
			EnterEmailFlow.EnterCode -> {
				// This flow posts input enabled directly as well as through emitInputEnableEvent.
				inputEnabledEvent.postValue(true)
				sendSignInStartEvent(isPasswordActive = false)
				emitInputEnableEvent()
				saveVerificationKeyAndNavigateToEnterCode(success)
			}
			EnterEmailFlow.VerificationKeyAuth -> start2FAAuthorization(success)
			EnterEmailFlow.UnitedAcademy -> {
				sendSignInStartEvent(isPasswordActive = false)
				emitInputEnableEvent()
				showUnitedAcademyMessageEvent.value = Unit
			}
			EnterEmailFlow.Disabled -> {
				sendSignInStartEvent(isPasswordActive = false)
				emitInputEnableEvent()
				navigateToDisabledAccountEvent.value = email
			}
		}
		// Runs after every flow; the null it causes is ignored by handleModel.
		resetData()
	}

	private fun start2FAAuthorization(data: ModelViewData.Success) {
		// United Rentals addresses skip the two-factor step and go to the password screen as
		// employees; all other domains start two-factor.
		if (checkUserDomain(data.email) == UserDomain.UnitedRentals) {
			emitInputEnableEvent()
			navigateToPasswordEvent.value = NavigatePasswordEvent(
				name = data.name,
				email = data.email,
				isUrEmployee = true,
				isReturningUser = data.isReturningUser
			)
		} else {
			handleEnter2FAAuthorization(data.email)
		}
	}

	private fun handleEnter2FAAuthorization(email: String) {
		_isLoading.postValue(true)
		disposable.add(
			model.observeStartTwoFactorAuthentication(email).subscribe(
				{
					_isLoading.postValue(false)
					emitInputEnableEvent()
					// Error results go to the error stream and any other result goes back out as
					// data.
					when (it) {
						is ModelViewData.Error -> _error.postValue(it.data)
						else -> _data.postValue(it)
					}
				},
				{
					_isLoading.postValue(false)
					emitInputEnableEvent()
					_error.postValue(handle2FAError(it))
				}
			)
		)
	}

	private fun handle2FAError(error: Throwable): ReportableErrorData {
		return enterPasswordModel.handleError(error)
	}

	private fun sendSignInStartEvent(isPasswordActive: Boolean) {
		// The flag is sent as the string "true" or "false".
		analytics.signIn.start(isPasswordActive.toString(), null)
	}

	private fun navigateToEnterPassword(success: ModelViewData.Success) {
		when (checkUserDomain(success.email)) {
			UserDomain.UnitedAcademy -> showUnitedAcademyMessageEvent.value = null
			UserDomain.UnitedRentals -> {
				navigateToPasswordEvent.value = NavigatePasswordEvent(
					name = success.name,
					email = success.email,
					isUrEmployee = true,
					isReturningUser = success.isReturningUser
				)
			}
			UserDomain.Other -> {
				navigateToPasswordEvent.value = NavigatePasswordEvent(
					name = success.name,
					email = success.email,
					isUrEmployee = false,
					isReturningUser = success.isReturningUser
				)
			}
		}
	}

	var navigateToPasswordEvent = SingleLiveEvent<NavigatePasswordEvent>()

	private fun checkUserDomain(email: String): UserDomain {
		return emailDomainChecker.checkUserDomain(email)
	}

	private fun saveVerificationKeyAndNavigateToEnterCode(data: ModelViewData.Success) {
		// The token is stored before the navigation event fires.
		model.saveVerificationToken(data.verificationCode)
		navigateToCodeEvent.value = data.email
	}

	val navigateToCodeEvent = SingleLiveEvent<String>()
	val navigateToLinkEvent = SingleLiveEvent<String>()

	fun onPrivacyClicked() {
		viewModelScope.launch {
			navigateToLinkEvent.value = regionConfigurationManager.getLegalUrls().registration.privacyPolicy
		}
	}

	fun onTermsClicked() {
		viewModelScope.launch {
			navigateToLinkEvent.value = regionConfigurationManager.getLegalUrls().registration.termsOfUse
		}
	}

	fun checkLastLoggedUser() {
		// The login status is fetched on the io dispatcher, while navigation decisions and event
		// updates run on main.
		viewModelScope.launch(dispatcherProvider.io) {
			val userLoginStatus = model.checkIfUserIsLoggedInAndHasProfile()
			withContext(dispatcherProvider.main) {
				// If the navigator handles the current status, the last-user shortcut is skipped;
				// otherwise a stored last user opens the password screen directly.
				if (signInNavigator.canNavigateWithLoginStatus(userLoginStatus)) return@withContext
				model.getLastLoggedUser()?.let { navigateToPasswordEvent.value = it }
			}
		}
	}

	val showUnitedAcademyMessageEvent = SingleLiveEvent<Unit>()
	val navigateToDisabledAccountEvent = SingleLiveEvent<String>()
	val environmentSwitchedEvent = SingleLiveEvent<Unit>()
	/**
	 * These are the navigator's own events, so navigation it starts reaches this screen's
	 * observers.
	 */
	val navigateToSelectAccountEvent = signInNavigator.navigateToSelectAccountEvent
	val navigateToDashboardEvent = signInNavigator.navigateToDashboardEvent
	val showAcceptTermsEvent = signInNavigator.showAcceptTermsEvent

	fun getEnvironmentMenu(): List<EnvironmentMenuItem> {
		val currentEnvironment = environmentSelector.getCurrentEnvironment()
		// The list index serves as both item id and order; only the entry equal to the current
		// environment is checked.
		return environmentSelector.getEnvironments().mapIndexed { i, environment ->
			EnvironmentMenuItem(
				itemId = i,
				order = i,
				title = environment.name,
				isChecked = currentEnvironment == environment,
				callback = { onEnvironmentItemClicked(environment) }
			)
		}
	}

	private fun onEnvironmentItemClicked(environment: Environment) {
		viewModelScope.launch {
			environmentSelector.setCurrentEnvironment(environment)
			environmentSwitchedEvent.postSelf()
		}
	}

	val toggleVisibilityIconEvent = SingleLiveEvent<VisibilityIcon>()
	val visibilityIconEvent = SingleLiveEvent<Boolean>()
	val showBiometricDecryptEvent = SingleLiveEvent<Unit>()

	/**
	 * The decrypt prompt is shown by the view, which reports back through
	 * onBiometricDecryptSuccess, Failed or Cancelled.
	 */
	fun biometricLogin() {
		profileInformation = null
		setSignInAsBiometric()
		showBiometricDecryptEvent.postValue(Unit)
	}

	fun onBiometricDecryptSuccess(data: ByteArray) {
		handleBiometricSuccess(enterPasswordModel.extractLoginCredentials(data))
	}

	fun onBiometricDecryptFailed(exception: Exception) {
		// Reporting is off; BiometricError subtypes also trigger the side effects in
		// createSignInExceptionMessage.
		_error.postValue(createReportableErrorData(exception, false))
	}

	fun onBiometricDecryptCancelled() {
		isBiometricSignIn = false
	}

	/**
	 * Loading is cleared in both the success and the failure callback.
	 */
	fun handleBiometricSuccess(credentials: Credentials) {
		_isLoading.postValue(true)
		disposable.add(enterPasswordModel.observeLogin(credentials.email, credentials.password)
			.subscribe({
				_isLoading.postValue(false)
				handleDataModel(it)
			}, {
				_isLoading.postValue(false)
				_error.postValue(enterPasswordModel.handleError(it))
			}))
	}


	private fun handleDataModel(data: EnterPasswordViewData) {
		when (data) {
			is EnterPasswordViewData.Error -> {
				// Unlike handleModel, only invalid-password errors are swapped for the
				// password-changed message here.
				val reportableError = if (isBiometricSignIn && data.isInvalidPasswordError) {
					biometricAfterPasswordChangedError()
				} else data.data
				emitInputEnableEvent()
				_error.postValue(reportableError)
			}
			is EnterPasswordViewData.Success -> {
                // Stored so that onTermsAccepted can rebuild an Authenticated status with the new
                // initial screen.
                profileInformation = data.authenticatedProfile
                navigateAfterBiometric(data.authenticatedProfile)
            }
		}
	}

	private fun navigateAfterBiometric(authenticatedProfile: UserLoginStatus.Authenticated) {
		// The trailing lambda clears loading and re-enables input.
		signInNavigator.startNavigationAfterSuccessfulLogin(
			loginResult = authenticatedProfile,
			isBiometricEnabled = true,
			loginPath = UserLoginPath.ACTIVE_PASSWORD
		) {
			_isLoading.postValue(false)
			emitInputEnableEvent()
		}
	}

	private fun createReportableErrorData(exception: Exception, isReportAvailable: Boolean) =
		ReportableErrorData(createSignInExceptionMessage(exception), isReportAvailable)

	/**
	 * BiometricDataChanged and PasswordChanged hide the biometric icon, and PasswordChanged also
	 * clears stored biometric data; non-biometric exceptions use their localized message or an
	 * empty string.
	 */
	private fun createSignInExceptionMessage(exception: Exception): String = when (exception) {
		is BiometricError -> {
			when (exception) {
				is BiometricError.AuthenticationError -> exception.errorString
				is BiometricError.BiometricDataChanged -> {
					visibilityIconEvent.postValue(false)
					biometricTextResourceProvider.loginAgainWithBiometricOption()
				}
				is BiometricError.PasswordChanged -> {
					biometricModel.clearBiometricData()
					visibilityIconEvent.postValue(false)
					biometricTextResourceProvider.biometricUnavailableAfterPasswordChanged()
				}
			}
		}
		else -> exception.localizedMessage ?: ""
	}

	fun onTermsAccepted() {
		viewModelScope.launch {
			_isLoading.postValue(true)
			inputEnabledEvent.postValue(false)
			// On success, navigation happens only if a profile was stored; on failure, the error
			// is posted. Loading and input are reset afterwards in both cases.
			enterPasswordModel.acceptTerms().run {
                getOrNull()?.let { initialScreen ->
                    profileInformation?.let { userLoginStatus ->
                        signInNavigator.startNavigationAfterAcceptTerms(
                            loginResult = UserLoginStatus.Authenticated(initialScreen, userLoginStatus.profile),
                            isBiometricEnabled = isBiometricSignIn,
                            loginPath = UserLoginPath.ACTIVE_PASSWORD
                        ) { }
                    }
                }
                exceptionOrNull()?.let {
                    _error.postValue(enterPasswordModel.handleError(it))
                }
            }
			_isLoading.postValue(false)
			emitInputEnableEvent()
		}
	}

	fun onTermsCanceled() {
		viewModelScope.launch {
			// Only informs the model; no loading state or error is shown.
			enterPasswordModel.declineTerms()
		}
	}
}
