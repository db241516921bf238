/*
 * Gives screens a shared base that connects lifecycle callbacks to injected crash logging, alert
 * display and a remote-config presenter. onCreate attaches this fragment as the presenter's view,
 * starts the maintenance remote config and subscribes to the update dialog's accept event, so the
 * presenter can call back into the maintenance, update-dialog, store and alert methods. Alerts are
 * cleared on every start and pause, errors become a generic or offline message, and the presenter
 * is released in onDestroy.
 */
package com.elterel.unitedrentals.base

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.util.isNetworkAvailable
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.shared.UpdateAppDialogViewModel
import com.elterel.unitedrentals.maintenance.MaintenanceDialogFragment
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.navigation.LoginNavigationTracker
import com.elterel.unitedrentals.util.AlertHelper
import com.elterel.unitedrentals.util.config.initMaintenanceRemoteConfig
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * A [Fragment] class that implements common, re-usable functionality for it's subclasses.
 */
abstract class BaseFragment(layout: Int = 0) : Fragment(layout),
        BaseView {

    /**
     * Koin resolves these lazily on first access, so each instance is created when a lifecycle
     * method first uses it.
     */
    private val crashReportService : CrashReportService  by inject()
    internal val alertHelper : AlertHelper by inject()
    internal val remoteConfigPresenter: RemoteConfigContract.Presenter by inject()
    private val updateAppDialogViewModel : UpdateAppDialogViewModel by inject()

    override fun hideProgressBar() {
        super<BaseView>.hideProgressBar()
    }

    override fun showProgressBar() {
        super<BaseView>.showProgressBar()
    }

    override fun navigateToLoginActivity(logout: Boolean) {
        // A new activity is started only when tryNavigate returns true and a context is attached;
        // otherwise the call does nothing.
        if (LoginNavigationTracker.tryNavigate()) {
            context?.also {
                val intent = Intent(it, SignInHostActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK drops the current back stack, so Back cannot return
                    // to the screens that were open.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // The logout argument reaches the sign-in screen under the "sessionExpired"
                    // key.
                    putExtra("sessionExpired", logout)
                }
                it.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu would not be called, so the menu clearing below would
        // not run.
        setHasOptionsMenu(true)
        crashReportService.logScreen(javaClass.simpleName)

        // The view is attached before the maintenance config starts, so callbacks it triggers can
        // reach this fragment.
        remoteConfigPresenter.attachView(this)
        initMaintenanceRemoteConfig(remoteConfigPresenter, requireActivity())
        initUpdateAppDialog()
    }

    /**
     * This fragment will not support Options Menu. Remove menu
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
    }

    override fun showMaintenanceView() {
        MaintenanceDialogFragment.show(requireActivity().supportFragmentManager)
    }

    override fun onStart() {
        super.onStart()
        // initProductionAlert is open, so subclasses can replace the production alert handling.
        initProductionAlert()
        // Clearing on start and again on pause keeps alerts from an earlier visit off the screen.
        alertHelper.clearAlerts()
    }

    override fun onPause() {
        super.onPause()
        alertHelper.clearAlerts()
    }

    override fun handleGlobalErrors(throwable: Throwable) {
        try {
            // requireContext throws when the fragment is detached; the catch then shows the
            // generic error only if a context is still present.
            if (requireContext().isNetworkAvailable()) {
                showErrorAlert(getString(R.string.error_message_generic))
            } else {
                showMessage( getString(R.string.no_network_error_message) )
            }
        } catch (e: Exception) {
            context?.let { showErrorAlert(it.getString(R.string.error_message_generic)) }
        }
    }

    override fun showUnAuthorizedException() {
        showMessage( getString(R.string.error_session_expired) )
    }

    override fun showMessage(message: String, timeout: Int?){
        // If the layout has no alert_container, the message is silently dropped.
        view?.findViewById<View>(R.id.alert_container)?.also { alertContainerView ->
            alertHelper.showAlert(alertContainerView, overrideIfEmpty(message), null, timeout)
        }
    }

    override fun showErrorAlert(message: String, timeout: Int?){
        view?.also { alertHelper.showErrorAlert(it, message, timeout) }
    }

    /**
     * An empty message is swapped for the generic text, while a non-empty one passes through
     * unchanged.
     */
    private fun overrideIfEmpty(message: String): String =  message.ifEmpty { getString(R.string.something_went_wrong_message) }

    open fun initProductionAlert() {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so it is cancelled when the fragment is destroyed;
            // requireView throws if no view exists yet.
            alertHelper.handleProductionAlert(requireView().findViewById(R.id.production_alert))
        }
    }

    override fun showProductionBlocker() {
        // Both require calls throw if this runs before the view exists or after the fragment is
        // detached.
        alertHelper.showProductionBlocked(requireView().findViewById(R.id.alert_container), requireContext())
    }

    override fun showUpdateAppDialog() {
        activity?.showAcceptOrCancelDialog(updateAppDialogViewModel)
    }

    private fun initUpdateAppDialog() {
        // The fragment itself is the owner, so the observer stays active until onDestroy rather
        // than following the view's lifecycle.
        updateAppDialogViewModel.acceptClickedEvent.observe(this@BaseFragment, Observer {
            remoteConfigPresenter.getUpdateFromStore()
        })
    }

    override fun showStore() {
        requireContext().openLinkInBrowser("http://play.google.com/store/apps/details?id=com.example.app")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released only after the fragment's own teardown has run.
        remoteConfigPresenter.onDestroy()
    }
}
