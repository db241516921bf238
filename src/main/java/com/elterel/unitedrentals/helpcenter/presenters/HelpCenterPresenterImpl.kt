/*
 * Drives the help-center screen: a phone tap dials through the view and records a call event, the
 * email button hands the view a prefilled support message, and the feedback button opens a
 * feedback form through MedalliaHelper. Each handler reads the current profile and default account
 * from the interactors at tap time. View calls go through the nullable view, so taps after
 * detachment skip the UI, but analytics still fire. Form errors come back through
 * handleMedalliaError, which both shows and logs them.
 */
package com.elterel.unitedrentals.helpcenter.presenters

import android.os.Build
import com.elterel.unitedrentals.base.BasePresenterImpl
import com.elterel.unitedrentals.core.presenters.helpcenter.HelpCenterContract
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.core.usecases.messages.MessageInteractor
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper

class HelpCenterPresenterImpl(
    analyticsHelper: AnalyticsHelper,
    private val profileInteractor: ProfileInteractor,
    private val messageInteractor: MessageInteractor,
    private val accountInteractor: AccountInteractor,
    private val medalliaHelper: MedalliaHelper,
    private val appEnvironment: AppEnvironment,
    private val analytics: Analytics
) : BasePresenterImpl<HelpCenterContract.View>(
    analyticsHelper
), HelpCenterContract.Presenter {

    /**
     * Key names for the parameter map built in getMedalliaParams, plus the fixed recipient for the
     * support email.
     */
    companion object {
        const val DESTINATION = "feedback@support.example"
        const val PROFILE_EMAIL = "profile_email"
        const val PROFILE_NAME = "profile_name"
        const val APP_VERSION = "app_version"
        const val FCM_ID = "fcm_id"
        const val ACTIVE_ACCOUNT = "active_account"
    }

    override fun handlePhoneNumberTapped(phoneNumber: String) {
        view?.dialPhoneNumber(phoneNumber)
        analytics.help.call()
    }

    override fun handleEmailButtonTapped() {
        val account = accountInteractor.getDefaultAccount()
        val profile = profileInteractor.getUserProfile()
        val osVersion = Build.VERSION.RELEASE
        // Joins the OS release and the build version name with " - ", so support sees both values
        // in one field.
        val appVersion = "$osVersion - ${appEnvironment.buildVersionName}"
        view?.sendEmail(
            DESTINATION,
            profile?.email,
            "${profile?.firstName} ${profile?.lastName}",
            account?.id?.value,
            appVersion
        )
    }

    private fun getMedalliaParams(
        email: String,
        name: String,
        appVersion: String?,
        fcmId: String?,
        accountNumber: String
    ) =
        hashMapOf<String, Any?>(
            PROFILE_EMAIL to email,
            PROFILE_NAME to name,
            APP_VERSION to appVersion,
            FCM_ID to fcmId,
            ACTIVE_ACCOUNT to accountNumber
        )

    override fun handleFeedbackButtonClicked() {
        val profile = profileInteractor.getUserProfile()
        val deviceToken = messageInteractor.getCurrentDeviceToken()
        val defaultAccount = accountInteractor.getDefaultAccount()

        // The display name is formatted and then trimmed, so a missing last name leaves just the
        // first name and a missing profile gives an empty string. A missing email or account
        // becomes an empty string, while the build version and device token may stay null.
        medalliaHelper.showMedalliaForm(
            "28588",
            getMedalliaParams(
                profile?.email ?: "",
                String.format("%s %s", profile?.firstName ?: "", profile?.lastName ?: "").trim(),
                appEnvironment.buildVersion,
                deviceToken,
                defaultAccount?.id?.value ?: ""
            ),
            object : MedalliaCallback {
                // Success and close defer to the interface's empty defaults, so only errors reach
                // the presenter.
                override fun onSuccess() {
                    super.onSuccess()
                }

                override fun onClose() {
                    super.onClose()
                }

                override fun onError(message: String) {
                    handleMedalliaError(message)
                }
            }
        )
        // Logged as soon as the form is requested, before any callback reports whether it opened.
        analytics.help.feedback()
    }

    fun handleMedalliaError(message: String) {
        view?.showMessage(message)
        // The error is tagged with the attached view's class name, or with the presenter's own
        // class name when no view is attached.
        analyticsHelper?.logErrorEvent(InvalidDataException(message), view?.javaClass?.name ?: javaClass.name)
    }
}
