/*
 * Turns support-screen actions into one-shot events for the UI to collect: a phone number to dial,
 * a FAQ link to open, and prefilled email data. Phone numbers are read from the region
 * configuration each time a call is requested. A state flow tells the UI whether the total-control
 * support line exists. Each event is emitted in viewModelScope with no replay, so an event is lost
 * if nothing is collecting at that moment.
 */
package com.elterel.unitedrentals.technicalsupport

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.AppEnvironment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val DESTINATION = "helpdesk@mail.example"

class SupportViewModel(
    private val profileInteractor: ProfileInteractor,
    private val accountInteractor: AccountInteractor,
    private val appEnvironment: AppEnvironment,
    private val regionConfigurationManager: RegionConfigurationManager
) : ViewModel() {

    private val _makeCall = MutableSharedFlow<String>()
    val makeCall = _makeCall.asSharedFlow()

    private val _sendEmail = MutableSharedFlow<EmailData>()
    val sendEmail = _sendEmail.asSharedFlow()

    private val _navigateToFAQ = MutableSharedFlow<String>()
    val navigateToFAQ = _navigateToFAQ.asSharedFlow()

    /**
     * Starts true, so the option shows as available until the check in init finishes.
     */
    private val _isTotalControlSupportAvailable = MutableStateFlow(true)
    val isTotalControlSupportAvailable = _isTotalControlSupportAvailable.asStateFlow()

    /**
     * This is the same check as onAccountChanged, which reruns it after an account switch.
     */
    init {
        viewModelScope.launch {
            _isTotalControlSupportAvailable.value =
                regionConfigurationManager.getSupportPhoneNumbers().totalControlSupport != null
        }
    }

    fun showFAQ() {
        viewModelScope.launch {
            _navigateToFAQ.emit("https://www.vendor.example/services/online-services/mobile-app#faqs")
        }
    }

    fun callTotalControlSupport() {
        viewModelScope.launch {
            val phoneNumber = regionConfigurationManager.getSupportPhoneNumbers().totalControlSupport

            // If the region has no such number, nothing is emitted and no dial is attempted.
            phoneNumber?.let {
                _makeCall.emit(phoneNumber)
            }
        }
    }

    /**
     * There is no null check here, because the flow's String type makes this number non-null.
     */
    fun callCustomerCareCenter() {
        viewModelScope.launch {
            val phoneNumber =
                regionConfigurationManager.getSupportPhoneNumbers().customerCareCenter

            _makeCall.emit(phoneNumber)
        }
    }

    fun mailSupport() {
        // Account and profile are read when this is called, outside the coroutine. Either may be
        // null, which leaves the name, email or account id null.
        val defaultAccount = accountInteractor.getDefaultAccount()
        val user = profileInteractor.getUserProfile()
        // The format is the Android OS release, then " - ", then the app's build version name.
        val version = Build.VERSION.RELEASE + " - " + appEnvironment.buildVersionName

        viewModelScope.launch {
            _sendEmail.emit(
                EmailData(
                    name = user?.fullName,
                    email = user?.email,
                    accountId = defaultAccount?.id?.value,
                    version = version,
                    destination = DESTINATION
                )
            )
        }
    }

    fun onAccountChanged() {
        viewModelScope.launch {
            _isTotalControlSupportAvailable.value =
                regionConfigurationManager.getSupportPhoneNumbers().totalControlSupport != null
        }
    }
}
