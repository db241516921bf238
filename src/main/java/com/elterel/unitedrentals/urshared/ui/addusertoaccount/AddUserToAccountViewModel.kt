/*
 * Runs a multi-step flow for adding a user to the default account. It looks up an email, shows an
 * edit form, shows a submit summary, then links or creates the user and shows a confirmation. Each
 * step publishes a UiState.Content to uiState, pairing placeholder view data keyed by a screen id
 * with a params object. checkEmail must finish successfully before saveUserInfo or submit, because
 * it loads currentAccount and fills savedUserData and foundUser, which those methods read through
 * non-null assertions. Errors go through handleError, which logs out on session expiry instead of
 * showing an error.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.app.utils.extension.capitalizeFirst
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.telematics.usecase.overrideErrorTypeToSuccess
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.entity.FoundUserInfo
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.repository.AddUserToAccountRepository
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.repository.CheckUserEmailRepository
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserConfirmationParams
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserSubmitParams
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserViewParams
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.UserInfo
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.toAccountInfo
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.toUserInfo
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AddUserToAccountViewModel(
    private val userAccountsRepository: UserAccountsRepository,
    private val emailCheckRepository: CheckUserEmailRepository,
    private val applicationService: ApplicationService,
    private val addUserRepository: AddUserToAccountRepository,
    private val analytics: Analytics,
    private val phoneFormatter: SharedPhoneFormatter
) : ViewModel() {

    /**
     * Starts as Initial; only this class writes it, and the screen observes the read-only uiState.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * The one in-flight coroutine. checkEmail and the network path of submit cancel it before
     * launching, so an older lookup cannot overwrite newer state.
     */
    private var loadJob: Job? = null

    /**
     * Fetched on the first checkEmail and then reused for every later call.
     */
    private var currentAccount: Account? = null
    /**
     * Data behind the form and summary; its email also lets checkEmail skip repeat lookups.
     */
    private var savedUserData: UserInfo? = null
    /**
     * Non-null only when the lookup found an existing user; this decides between linking and
     * creating.
     */
    private var foundUser: FoundUserInfo? = null

    fun checkEmail(email: String) {
        if (email.trim() == savedUserData?.email && !uiState.value.isError()) {
            return
        }

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                if (currentAccount == null) {
                    // error throws IllegalStateException, which the catch below turns into an
                    // UNKNOWN error state.
                    currentAccount = userAccountsRepository.getDefaultAccount() ?: error("No default account found")
                }

                // Set only after the account fetch, so a failed account lookup goes straight from
                // the prior state to Error.
                _uiState.value = UiState.Loading()
                asResult {
                    emailCheckRepository.checkEmail(email.trim())
                }
                    // NO_DATA means no user exists yet, so a new one is prepared instead
                    .overrideErrorTypeToSuccess(ErrorType.NO_DATA, null)
                    .onSuccess { item ->
                        foundUser = item
                        // With no existing user, a fresh UserInfo holding only the trimmed email
                        // seeds the form.
                        savedUserData = item?.toUserInfo() ?: UserInfo(
                            email = email.trim()
                        )
                        savedUserData?.let { userData ->
                            _uiState.value = UiState.Content(
                                createPlaceholderViewData("add_user_main"),
                                AddUserViewParams(
                                    userInfo = getUserInfoCopyWithFormattedPhones(userData),
                                    isExistingUserFound = item != null
                                )
                            )
                        }
                    }
                    .onFailure { exception ->
                        handleError(exception)
                    }

            } catch (ex: Exception) {
                // Catches failures outside asResult, such as the default-account lookup.
                handleError(ex)
            }
        }
    }

    /**
     * Shows the form again from saved data. With no saved data, it records the start of the flow
     * and resets to Initial.
     */
    fun initEditUserScreen() {
        savedUserData?.let {
            _uiState.value = UiState.Content(
                createPlaceholderViewData("add_user_main"),
                AddUserViewParams(
                    userInfo = getUserInfoCopyWithFormattedPhones(it),
                    isExistingUserFound = foundUser != null
                )
            )
        } ?: run {
            analytics.addUserToAccount.startAddingUser()
            _uiState.value = UiState.Initial
        }
    }

    fun saveUserInfo(userInfo: UserInfo) {
        // For an existing user, the typed input is discarded in favour of the found user's data.
        savedUserData = if (foundUser == null) userInfo else foundUser.toUserInfo()

        // Throws if currentAccount was never loaded, since isAlreadyLinked asserts it.
        val isLinkedAlreadyLinked = isAlreadyLinked()
        analytics.addUserToAccount.saveUserInfo(isLinkedAlreadyLinked)

        _uiState.value = UiState.Content(
            createPlaceholderViewData("add_user_submit"),
            AddUserSubmitParams(
                userInfo = getUserInfoCopyWithFormattedPhones(savedUserData ?: userInfo),
                account = currentAccount.toAccountInfo()!!
            )
        )
    }

    private fun isAlreadyLinked(): Boolean {
        // Compares the account id value against the found user's account list. With no found user,
        // the list is empty and the result is false.
        return foundUser?.accounts.orEmpty().contains(currentAccount!!.id.value)
    }

    fun submit() {
        val isAlreadyLinked = isAlreadyLinked()
        // Prefers the found user's data and falls back to the saved form data, which must exist.
        val userInfo = foundUser.toUserInfo() ?: savedUserData!!
        // An already-linked user needs no request, so the confirmation shows with isMessageSent
        // false.
        if (isAlreadyLinked) {
            analytics.addUserToAccount.userInfoAdded()
            _uiState.value = UiState.Content(
                createPlaceholderViewData("add_user_confirmation"),
                AddUserConfirmationParams(
                    userInfo = getUserInfoCopyWithFormattedPhones(userInfo),
                    account = currentAccount.toAccountInfo()!!,
                    isMessageSent = false
                )
            )
        } else {
            // Loading is published before the request starts, so the screen reacts at once.
            _uiState.value = UiState.Loading()
            loadJob?.cancel()
            loadJob = viewModelScope.launch {
                try {
                    submitUserData().onSuccess {
                        analytics.addUserToAccount.userInfoAdded()
                        _uiState.value = UiState.Content(
                            createPlaceholderViewData("add_user_confirmation"),
                            AddUserConfirmationParams(
                                userInfo = getUserInfoCopyWithFormattedPhones(userInfo),
                                account = currentAccount.toAccountInfo()!!,
                                isMessageSent = true
                            )
                        )
                    }.onFailure {
                        handleError(it)
                    }
                } catch (error: Throwable) {
                    // Catches Throwable, including cancellation, which handleError then drops.
                    handleError(error)
                }
            }
        }
    }

    fun shareApp(): String {
        // The only side effect is the analytics event; the returned link is fixed.
        analytics.addUserToAccount.shareAccount()

        return "https://applink.example/share"
    }

    /**
     * Links an existing user by guid, or creates and links a new one from the saved form data,
     * wrapping the call via asResult.
     */
    private suspend fun submitUserData(): Result<Unit> {
        val accountId = currentAccount!!.id.value
        return asResult {
            if (foundUser != null) {
                foundUser?.let { addUserRepository.linkExistingUser(it.guid, accountId) }
            } else {
                savedUserData?.let {
                    addUserRepository.createAndLinkUser(
                        it,
                        accountId,
                        isPhonePaddingAllowed(currentAccount)
                    )
                }
            }
        }
    }

    /**
     * Compares case-insensitively. A missing account or country falls back to the US code, so it
     * gives false. For example, "ca" gives false and "MX" gives true.
     */
    private fun isPhonePaddingAllowed(account: Account?): Boolean {
        val countryCode = account?.country ?: Country.UnitedStates.countryCode
        return !countryCode.equals(Country.UnitedStates.countryCode, true) && !countryCode.equals(
            Country.Canada.countryCode,
            true
        )
    }

    /**
     * Cancelled jobs are ignored so that a replaced request shows no error. Any non-UrException is
     * wrapped as UNKNOWN.
     */
    private suspend fun handleError(error: Throwable) {
        if (error.isCancellationException()) return
        val httpException = error as? UrException ?: UrException(ErrorType.UNKNOWN, error)

        if (logoutWhenSessionExpired(httpException.errorType)) {
            return
        }
        _uiState.value = UiState.Error(
            httpException
        )
    }

    /**
     * Returns true only after triggering logout, telling the caller not to publish an Error state.
     */
    private suspend fun logoutWhenSessionExpired(errorType: ErrorType): Boolean {
        if (errorType != ErrorType.SESSION_EXPIRED) return false

        applicationService.logout(
            reason = LogoutReason.SESSION_EXPIRED
        )

        return true
    }

    /**
     * Normalises for display: lowercase email, capitalised names and trimmed phones. The formatted
     * phones use the account's country and the untrimmed input.
     */
    private fun getUserInfoCopyWithFormattedPhones(userInfo: UserInfo): UserInfo {
        return userInfo.copy(
            email = userInfo.email.lowercase(),
            firstName = userInfo.firstName.capitalizeFirst(),
            lastName = userInfo.lastName.capitalizeFirst(),
            phone = userInfo.phone.trim(),
            officePhone = userInfo.officePhone.trim(),
            phoneFormatted = phoneFormatter.formatPhone(userInfo.phone, currentAccount?.country),
            officePhoneFormatted = phoneFormatter.formatPhone(
                userInfo.officePhone,
                currentAccount?.country
            )
        )
    }

    /**
     * Anonymous view data carrying only the screen id that tells the screen which step to render;
     * weight stays null.
     */
    private fun createPlaceholderViewData(screenId: String): SharedViewData {
        return object : SharedViewData() {
            override val id: String get() = screenId
            override var weight: Float? = null
        }
    }
}
