/*
 * Backs a screen shown when account access is restricted, offering sign-out, account linking, the
 * default account's label and a pull-to-refresh of the profile. One-shot events such as navigation
 * and refresh completion go out through shared flows, while the refreshing flag and the current
 * error are state flows the UI observes. pullToRefresh raises the flag, and the accounts model's
 * callbacks clear it and then either emit profileRefreshed or map the failure into an error that
 * stays until clearError.
 */
package com.elterel.unitedrentals.login.shared

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccessRestrictedViewModel(
    private val applicationService: ApplicationService,
    private val accountsModel: AccountsModel,
    private val errorMapper: KmpErrorMapper,
    private val textProvider: ErrorTextProvider,
) : ViewModel() {
    /**
     * These shared flows keep no replay, so an event emitted while nothing collects is dropped
     * rather than delivered later.
     */
    private val _navigateToLogout = MutableSharedFlow<Unit>()
    val navigateToLogout = _navigateToLogout.asSharedFlow()
    private val _navigateToLinkAccount = MutableSharedFlow<NavigationFlowSourceScreen>()
    val navigateToLinkAccount = _navigateToLinkAccount.asSharedFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing = _isRefreshing.asStateFlow()

    private val _profileRefreshed = MutableSharedFlow<Unit>()
    val profileRefreshed = _profileRefreshed.asSharedFlow()

    private val _error: MutableStateFlow<ReportableErrorViewData?> = MutableStateFlow(null)
    val error: StateFlow<ReportableErrorViewData?> = _error.asStateFlow()

    fun onSignOutClicked() {
        viewModelScope.launch {
            // Logout runs before the navigation event is emitted, so the UI only navigates after
            // the session has been ended.
            applicationService.logout(LogoutReason.USER_INITIATED)
            _navigateToLogout.emit(Unit)
        }
    }

    fun onLinkAccountClicked() {
        viewModelScope.launch {
            _navigateToLinkAccount.emit(NavigationFlowSourceScreen.DashboardWithAccount)
        }
    }

    fun getAccountName(): String {
        val defaultAccount = accountsModel.getDefaultAccount()
        // Nulls interpolate as the text null, so id 123 and name Acme give "#123 - Acme", but a
        // missing default account gives "#null - null".
        return "#${defaultAccount?.id?.value} - ${defaultAccount?.name}"
    }

    fun pullToRefresh() {
        _isRefreshing.value = true
        accountsModel.profileForceRefresh(
            MainDownloadArgs.Builder()
                .withInvoices()
                .withPaymentMethods()
                .withEamData()
                .build(),
            true,
            {
                // A coroutine is needed here because emit is a suspending call.
                viewModelScope.launch {
                    _isRefreshing.value = false
                    _profileRefreshed.emit(Unit)
                }
            },
            {
                // Assigning a state flow's value does not suspend, so the failure path updates it
                // without launching a coroutine.
                _isRefreshing.value = false
                handleError(it)
            }
        )
    }

    private fun handleError(exception: Throwable) {
        val data = errorMapper.mapReportableErrorViewData(
            exception,
            isForSnackBar = true,
            customActionLabel = textProvider.dismissLabel()
        )
        // A later error replaces this one, and it stays set until clearError is called.
        _error.value = data
    }

    fun clearError() {
        _error.value = null
    }
}
