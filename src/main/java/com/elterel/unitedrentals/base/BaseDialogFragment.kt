/*
 * Base dialog that implements BaseView by sending errors, messages and production alerts through
 * an injected AlertHelper. Its lifecycle calls also manage a remote config presenter: onCreate
 * logs the concrete screen name and attaches the presenter, onStart sets up the production and
 * maintenance checks, and onDestroy releases the presenter. Most view methods call requireView(),
 * so they only work while the dialog's view exists.
 */
package com.elterel.unitedrentals.base

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.util.isNetworkAvailable
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.navigation.LoginNavigationTracker
import com.elterel.unitedrentals.util.AlertHelper
import com.elterel.unitedrentals.util.config.initMaintenanceRemoteConfig
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class BaseDialogFragment : DialogFragment(), BaseView {

    internal val alertHelper: AlertHelper by inject()
    internal val remoteConfigPresenter: RemoteConfigContract.Presenter by inject()
    private val crashReportService: CrashReportService by inject()

    override fun navigateToLoginActivity(logout: Boolean) {
        // Nothing happens when tryNavigate() returns false or the fragment has no context.
        if (LoginNavigationTracker.tryNavigate()) {
            context?.let {
                it.startActivity(
                    Intent(it, SignInHostActivity::class.java).apply {
                        // These flags clear the existing task, so the sign-in screen starts a
                        // fresh back stack; the extra tells it whether the session expired.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("sessionExpired", logout)
                        // logoutUser runs while the intent is being built, before startActivity,
                        // and only when logout is true.
                        if (logout) remoteConfigPresenter.logoutUser()
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The runtime class is the concrete subclass, so each dialog logs its own name rather than
        // this base class.
        val screenName: String = this::class.java.simpleName
        crashReportService.logScreen(screenName)
        // Pairs with presenter.onDestroy() in onDestroy.
        remoteConfigPresenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        initProductionAlert()
        // requireActivity() throws if the dialog is not attached to an activity.
        initMaintenanceRemoteConfig(remoteConfigPresenter, requireActivity())
        alertHelper.clearAlerts()
    }

    override fun onPause() {
        super.onPause()
        alertHelper.clearAlerts()
    }

    override fun handleGlobalErrors(throwable: Throwable) {
        // Any failure here, such as requireContext() on a detached fragment, falls back to the
        // generic error below when the view still exists.
        try {
            if (requireContext().isNetworkAvailable()) {
                alertHelper.showErrorAlert(requireView(), getString(R.string.error_message_generic))
            } else {
                showMessage(getString(R.string.no_network_error_message))
            }
        } catch (e: Exception) {
            // If the view is already gone, the error is dropped without any alert.
            val currentView = view ?: return
            alertHelper.showErrorAlert(currentView, currentView.context.getString(R.string.error_message_generic))
        }
    }

    override fun showUnAuthorizedException() {
        showMessage(getString(R.string.error_session_expired))
    }

    override fun showMessage(message: String, timeout: Int?) {
        // The dialog's layout must contain a view with the alert_container id.
        alertHelper.showAlert(requireView().findViewById(R.id.alert_container), message, null, timeout)
    }

    override fun showErrorAlert(message: String, timeout: Int?) {
       alertHelper.showErrorAlert(requireView(), message, timeout)
    }

    open fun initProductionAlert() {
        // The coroutine is tied to the fragment's lifecycle, but requireView() still throws if it
        // runs when no view exists.
        lifecycleScope.launch {
            alertHelper.handleProductionAlert(requireView().findViewById(R.id.production_alert))
        }
    }

    override fun showProductionBlocker() {
        alertHelper.showProductionBlocked(requireView().findViewById(R.id.alert_container), requireContext())
    }

    open fun clearAllAlerts() = alertHelper.clearAlerts()

    override fun onDestroy() {
        super.onDestroy()
        remoteConfigPresenter.onDestroy()
    }
}
