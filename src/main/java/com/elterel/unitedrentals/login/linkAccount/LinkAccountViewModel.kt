/*
 * Backs a screen where the user types an account number and PIN to link an account, then routes
 * onward once the link succeeds or the user cancels or reloads. Each field is validated as it
 * changes and again when it loses focus, and the submit flag stays on only while both fields pass.
 * Submitting disables input and calls loadData; observeModel builds the link request from the
 * current fields, and handleModel turns its result into an error or navigation. The source screen
 * set by setSourceScreen picks which one-shot event fires, and a deep-link account number can
 * redirect that choice at submit time.
 */
package com.elterel.unitedrentals.login.linkAccount

import android.view.View
import androidx.databinding.Bindable
import com.elterel.unitedrentals.BR
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkCommandHandler
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.login.InputAwareObservableViewModel
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.urshared.analytics.Analytics
import io.reactivex.rxjava3.core.Observable

class LinkAccountViewModel(
    private val model: LinkAccountModel,
    private val accountsModel: AccountsModel,
    private val analytics: Analytics,
    private val deeplinkCommandHandler: DeeplinkCommandHandler,
    private val globalErrorHandler: ErrorHandler
) : InputAwareObservableViewModel<LinkAccountViewData>() {

    /**
     * Set only by setDeepLinkAccountNumber and never cleared here; it drives both the submit-time
     * redirect and the equipment routing in navigateToEquipmentWithAccount.
     */
    private var _isDeppLink = false
    private var _isSubmitActive = false
    /**
     * Stays null until setSourceScreen is called; null falls into the else branch of every
     * navigation method, which posts navigateToDashboardEvent.
     */
    private var _sourceScreen: NavigationFlowSourceScreen? = null

    private var _number = ""
    private var _pin = ""
    private var _numberValidationError = ""
    private var _pinValidationError = ""

    /**
     * Compared with the typed number at submit to decide whether the deep-link flow must be
     * redirected.
     */
    private var _deepLinkNumber = ""

    /**
     * Re-validates the current value with its message shown, so a field the user leaves without
     * typing is still checked.
     */
    val numberFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) validateNumber(number, true)
    }

    val pinFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) validatePin(pin, true)
    }

    val navigateToSelectAccountDashboardReloadEquipmentEvent = SingleLiveEvent<Unit>()
    val navigateToSelectAccountDashboardReloadEquipmentNoSelectorEvent = SingleLiveEvent<Unit>()
    val navigateToSelectAccountDashboardEvent = SingleLiveEvent<Unit>()
    val navigateToSelectAccountEquipmentEvent = SingleLiveEvent<Unit>()
    val navigateToSelectAccountSettingsEvent = SingleLiveEvent<Unit>()
    val navigateToSelectAccountInvoicesEvent = SingleLiveEvent<Unit>()
    val navigateToCreateAccountEvent = SingleLiveEvent<Unit>()

    val navigateToDashboardEvent = SingleLiveEvent<Unit>()
    val navigateToEquipmentEvent = SingleLiveEvent<Unit>()
    val navigateToDashboardWithReloadProfileEvent = SingleLiveEvent<Unit>()
    val navigateToEquipmentWithReloadProfileEvent = SingleLiveEvent<Unit>()
    val navigateToInvoicesWithReloadProfileEvent = SingleLiveEvent<Unit>()
    val navigateToSettingsWithReloadProfileEvent = SingleLiveEvent<Unit>()
    val navigateToFirstSetupEvent = SingleLiveEvent<Unit>()
    val navigateToSettingsEvent = SingleLiveEvent<Unit>()
    val navigateToInvoicesEvent = SingleLiveEvent<Unit>()

    /**
     * Posted only when the forced profile refresh fails with an error the global handler reports
     * as unauthorized.
     */
    val sessionExpiredEvent = SingleLiveEvent<Unit>()

    @get:Bindable
    var number: String
        get() = _number
        set(value) {
            // Skipping equal values avoids re-validating and re-notifying when binding writes the
            // same text back.
            if (_number != value) {
                _number = value
                // The edited field's message is shown first; the submit flag is then recomputed
                // from both fields without touching the other field's message.
                validateNumber(_number, true)
                isSubmitActive = validateAllFields()
                notifyPropertyChanged(BR.number)
            }
        }

    /**
     * A call with isDeepLink false changes nothing, so an earlier deep-link number and flag
     * survive.
     */
    fun setDeepLinkAccountNumber(value: String, isDeepLink: Boolean) {
        if (isDeepLink) {
            _deepLinkNumber = value
            _isDeppLink = true
        }
    }

    @get:Bindable
    var pin: String
        get() = _pin
        set(value) {
            if (_pin != value) {
                _pin = value
                validatePin(_pin, true)
                isSubmitActive = validateAllFields()
                notifyPropertyChanged(BR.pin)
            }
        }

    /**
     * Pins the JVM accessor names to getIsSubmitActive/setIsSubmitActive instead of the default
     * names for an is-prefixed property.
     */
    @get:Bindable
    @get:JvmName("getIsSubmitActive")
    @set:JvmName("setIsSubmitActive")
    var isSubmitActive: Boolean
        get() = _isSubmitActive
        set(value) {
            if (_isSubmitActive != value) {
                _isSubmitActive = value
                notifyPropertyChanged(BR.isSubmitActive)
            }
        }

    @get:Bindable
    var numberValidationError: String
        get() = _numberValidationError
        set(value) {
            if (_numberValidationError != value) {
                _numberValidationError = value
                notifyPropertyChanged(BR.numberValidationError)
            }
        }

    @get:Bindable
    var pinValidationError: String
        get() = _pinValidationError
        set(value) {
            if (_pinValidationError != value) {
                _pinValidationError = value
                notifyPropertyChanged(BR.pinValidationError)
            }
        }

    override fun onSubmitClicked() {
        // Submitting while the flag is off returns before input is disabled or any request starts.
        if (!_isSubmitActive) {
            return
        }
        // Input stays disabled until handleModel re-enables it on error or handleFetchProfile
        // re-enables it on success.
        inputEnabledEvent.postValue(false)
        hideKeyboardEvent.postValue(Unit)
        // Runs before loadData so that any redirect of the source screen is in place before
        // success navigation reads it.
        resetDeepLinkFlow()
        loadData()
    }

    private fun resetDeepLinkFlow() {
        if (shouldResetDeepLinkFlow()) {
            if (_sourceScreen == NavigationFlowSourceScreen.EquipmentNoAccount) {
                setSourceScreen(NavigationFlowSourceScreen.DashboardWithAccountForceReloadEquipmentNoSelector)
            } else {
                setSourceScreen(NavigationFlowSourceScreen.DashboardWithAccountForceReloadEquipment)
            }
            deeplinkCommandHandler.resetCommandHandling()
        }
    }

    /**
     * Example: deep-link number "123" and typed "456" gives true; typed "123" gives false; without
     * a deep link it is always false.
     */
    private fun shouldResetDeepLinkFlow(): Boolean {
        return _isDeppLink && (_number != _deepLinkNumber)
    }

    override fun observeModel(): Observable<LinkAccountViewData> {
        // Reads the backing fields at call time, so the request carries whatever number and PIN
        // are current when it is built.
        return model.observeLinkAccount(_number, _pin)
    }

    fun handleModel(viewData: LinkAccountViewData?) {
        // Error re-enables input and posts the error data; a null result is ignored.
        when (viewData) {
            is LinkAccountViewData.Success -> {
                _isLoading.postValue(true)
                handleLinkAccountSuccess()
            }
            is LinkAccountViewData.Error -> {
                inputEnabledEvent.postValue(true)
                _error.postValue(viewData.data)
            }
            null -> Unit
        }
    }

    private fun handleLinkAccountSuccess() {
        // The no-account state is consumed before navigation starts.
        accountsModel.consumeNoAccount()
        handleFetchProfile()
    }

    /**
     * Used as the failure callback of the forced profile refresh; loading is cleared before
     * choosing between session expiry and a parsed error message.
     */
    private fun handleFetchProfileError(exception: Throwable) {
        _isLoading.postValue(false)
        if (globalErrorHandler.isUnAuthorized(exception)) {
            sessionExpiredEvent.postValue(Unit)
        } else {
            _error.postValue(model.parseError(exception))
        }
    }

    /**
     * Performs no request itself: it re-enables input, clears loading, records the submit in
     * analytics and then navigates.
     */
    private fun handleFetchProfile() {
        inputEnabledEvent.postValue(true)
        _isLoading.postValue(false)
        analytics.linkAccount.submitted()
        navigateAfterSubmit()
    }

    private fun navigateAfterSubmit() {
        // Only this path handles the two force-reload sources, which are set only by
        // resetDeepLinkFlow; cancel and reload send those sources to the else branch, posting
        // navigateToDashboardEvent.
        when (_sourceScreen) {
            NavigationFlowSourceScreen.DashboardWithAccountForceReloadEquipment -> {
                navigateToSelectAccountDashboardReloadEquipmentEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.DashboardWithAccountForceReloadEquipmentNoSelector -> {
                navigateToSelectAccountDashboardReloadEquipmentNoSelectorEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.DashboardWithAccount -> {
                navigateToSelectAccountDashboardEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.EquipmentWithAccount -> {
                navigateToEquipmentWithAccount()
            }
            NavigationFlowSourceScreen.InvoicesWithAccount -> {
                navigateToSelectAccountInvoicesEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.SettingsWithAccount -> {
                navigateToSelectAccountSettingsEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.DashboardNoAccount -> {
                navigateToDashboardEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.EquipmentNoAccount -> {
                navigateToEquipmentEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.InvoicesNoAccount -> {
                navigateToInvoicesEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.SettingsNoAccount -> {
                navigateToSettingsEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.SelectAccount -> {
                navigateToSelectAccountDashboardEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.FirstSetup -> {
                navigateToFirstSetupEvent.postValue(Unit)
            }
            else -> {
                navigateToDashboardEvent.postValue(Unit)
            }
        }
        // Each of the three navigation paths ends with resetData after its event is posted.
        resetData()
    }

    /**
     * Same mapping as after submit, minus the two force-reload cases.
     */
    private fun navigateAfterCancel() {
        when (_sourceScreen) {
            NavigationFlowSourceScreen.DashboardWithAccount -> {
                navigateToSelectAccountDashboardEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.EquipmentWithAccount -> {
                navigateToEquipmentWithAccount()
            }
            NavigationFlowSourceScreen.InvoicesWithAccount -> {
                navigateToSelectAccountInvoicesEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.SettingsWithAccount -> {
                navigateToSelectAccountSettingsEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.DashboardNoAccount -> {
                navigateToDashboardEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.EquipmentNoAccount -> {
                navigateToEquipmentEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.InvoicesNoAccount -> {
                navigateToInvoicesEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.SettingsNoAccount -> {
                navigateToSettingsEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.SelectAccount -> {
                navigateToSelectAccountDashboardEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.FirstSetup -> {
                navigateToFirstSetupEvent.postValue(Unit)
            }
            else -> {
                navigateToDashboardEvent.postValue(Unit)
            }
        }
        resetData()
    }

    private fun navigateAfterReload() {
        when (_sourceScreen) {
            NavigationFlowSourceScreen.DashboardWithAccount -> {
                navigateToSelectAccountDashboardEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.EquipmentWithAccount -> {
                navigateToEquipmentWithAccount()
            }
            NavigationFlowSourceScreen.InvoicesWithAccount -> {
                navigateToSelectAccountInvoicesEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.SettingsWithAccount -> {
                navigateToSelectAccountSettingsEvent.postValue(Unit)
            }
            // Unlike submit and cancel, the no-account sources here post the reload-profile
            // variants of their events.
            NavigationFlowSourceScreen.DashboardNoAccount -> {
                navigateToDashboardWithReloadProfileEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.EquipmentNoAccount -> {
                navigateToEquipmentWithReloadProfileEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.InvoicesNoAccount -> {
                navigateToInvoicesWithReloadProfileEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.SettingsNoAccount -> {
                navigateToSettingsWithReloadProfileEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.SelectAccount -> {
                navigateToSelectAccountDashboardEvent.postValue(Unit)
            }
            NavigationFlowSourceScreen.FirstSetup -> {
                navigateToFirstSetupEvent.postValue(Unit)
            }
            else -> {
                navigateToDashboardEvent.postValue(Unit)
            }
        }
        resetData()
    }

    private fun navigateToEquipmentWithAccount() {
        // Example: with a deep link, EquipmentWithAccount posts navigateToEquipmentEvent and skips
        // the account selector; without one it posts navigateToSelectAccountEquipmentEvent.
        if (_isDeppLink) {
            navigateToEquipmentEvent.postValue(Unit)
        } else {
            navigateToSelectAccountEquipmentEvent.postValue(Unit)
        }
    }

    fun onCreateAccountClicked() {
        navigateToCreateAccountEvent.postValue(Unit)
    }

    fun onCancelClicked() {
        // Cancel resets deep-link handling every time, whereas submit does so only when the typed
        // number differs from the deep-link number.
        deeplinkCommandHandler.resetCommandHandling()
        navigateAfterCancel()
    }

    fun onReloadClicked() {
        deeplinkCommandHandler.resetCommandHandling()
        handleReloadProfileClicked()
    }

    private fun handleReloadProfileClicked() {
        // Loading is shown for the whole refresh; the success callback clears it before
        // navigating, and failures go to handleFetchProfileError.
        _isLoading.postValue(true)
        accountsModel.profileForceRefresh(null, true, {
            _isLoading.postValue(false)
            navigateAfterReload()
        }, ::handleFetchProfileError)
    }

    /**
     * The model returns an empty string for a valid value; setErrorMessage defaults to false so
     * silent checks leave the shown message alone.
     */
    private fun validateNumber(number: String, setErrorMessage: Boolean = false): Boolean {
        val validateRequired = model.validateRequiredField(number)
        if (setErrorMessage) {
            numberValidationError = validateRequired
        }
        return validateRequired.isEmpty()
    }

    private fun validatePin(pin: String, setErrorMessage: Boolean = false): Boolean {
        val pinError = model.validatePin(pin)
        if (setErrorMessage) {
            pinValidationError = pinError
        }
        return pinError.isEmpty()
    }

    private fun validateAllFields(): Boolean {
        // The non-short-circuit `and` runs both validators even when the number already fails;
        // neither call writes a message.
        return (validateNumber(_number) and validatePin(_pin))
    }

    /**
     * Also called by resetDeepLinkFlow at submit, which overwrites any value set here.
     */
    fun setSourceScreen(sourceScreen: NavigationFlowSourceScreen?) {
        this._sourceScreen = sourceScreen
    }

    fun setOnDeepLinkIsVisible() {
        // Marks the deep link as visible to the handler; onCleared sets it back to false.
        deeplinkCommandHandler.isLinkVisible(true)
    }

    override fun onCleared() {
        // The base cleanup runs before the deep-link handler is told the screen is no longer
        // visible.
        super.onCleared()
        deeplinkCommandHandler.isLinkVisible(false)
    }

}
