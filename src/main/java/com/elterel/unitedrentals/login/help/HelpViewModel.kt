/*
 * Turns help-screen clicks into one-off events for the view. The screen gets the five click
 * handlers and the availability flow through clickCallbacks, and each handler posts a phone
 * number, email data, FAQ link or report result to its own event field. Region support numbers are
 * fetched in coroutines on viewModelScope, once at creation to set availability and again on each
 * call click, so a click always uses the current lookup.
 */
package com.elterel.unitedrentals.login.help

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HelpViewModel(
    private val analyticsHelper: AnalyticsHelper,
    private val analytics: Analytics,
    private val medalliaHelper: MedalliaHelper,
    private val helpEmailFactory: HelpEmailFactory,
    private val regionConfigurationManager: RegionConfigurationManager
) : ViewModel() {

    val callCustomerSupportEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val callTotalControlSupportEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val emailTotalControlSupportEvent: SingleLiveEvent<HelpEmailData> = SingleLiveEvent()
    val faqEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val reportIssueErrorEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val reportIssueSuccessEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Starts as true, so the Total Control options are offered until the init lookup finishes and
     * possibly turns them off.
     */
    private val _isTotalControlSupportAvailable = MutableStateFlow(true)
    val isTotalControlSupportAvailable: StateFlow<Boolean> = _isTotalControlSupportAvailable.asStateFlow()

    init {
        viewModelScope.launch {
            val supportPhoneNumbers = regionConfigurationManager.getSupportPhoneNumbers()
            // Availability depends only on whether the region has a Total Control number.
            _isTotalControlSupportAvailable.value = supportPhoneNumbers.totalControlSupport != null
        }
    }

    /**
     * A getter, so each read builds a new instance; the lambdas forward to the private handlers
     * and share this view model's single flow.
     */
    val clickCallbacks: HelpViewArguments
        get() = HelpViewArguments(
            onCallCustomerSupportClicked = { onCallCustomerSupportClicked() },
            onCallTotalControlSupportClicked = { onCallTotalControlSupportClicked() },
            onEmailTotalControlSupportClicked = { onEmailTotalControlSupportClicked() },
            onFAQClicked = { onFAQClicked() },
            onReportIssueClicked = { onReportIssueClicked() },
            isTotalControlSupportAvailable = isTotalControlSupportAvailable
        )

    private fun onCallCustomerSupportClicked() {
        viewModelScope.launch {
            // The number is posted before the call is logged to analytics, and both wait for the
            // suspended lookup.
            callCustomerSupportEvent.postValue(regionConfigurationManager.getSupportPhoneNumbers().customerCareCenter)
            analytics.help.call()
        }
    }

    private fun onCallTotalControlSupportClicked() {
        viewModelScope.launch {
            // If the region has no Total Control number, nothing is posted and the click has no
            // effect.
            regionConfigurationManager.getSupportPhoneNumbers().totalControlSupport?.let {
                callTotalControlSupportEvent.postValue(it)
            }
        }
    }

    private fun onEmailTotalControlSupportClicked() {
        viewModelScope.launch {
            emailTotalControlSupportEvent.postValue(helpEmailFactory.create())
        }
    }

    private fun onFAQClicked() {
        faqEvent.postValue("https://www.equipment-hire.example/services/online-services/mobile-app#faqs")
    }

    private fun onReportIssueClicked() {
        // The feedback event is logged right after the form is requested, whatever the form's
        // outcome.
        medalliaHelper.showMedalliaForm("29129", HashMap(),object: MedalliaCallback{
            override fun onClose() {
                super.onClose()
            }

            override fun onError(msg: String) {
                handleMedalliaError(msg)
            }

            override fun onSuccess() {
                reportIssueSuccessEvent.postValue(Unit)
            }
        })

        analytics.help.feedback()
    }

    /**
     * Posts the message for the view, then logs it as an InvalidDataException tagged with this
     * object's runtime class name.
     */
    private fun handleMedalliaError(msg: String) {
        reportIssueErrorEvent.postValue(msg)
        analyticsHelper.logErrorEvent(InvalidDataException(msg), this::class.java.simpleName)
    }

}
