/*
 * Base activity that inflates a subclass-supplied view binding, locks the screen to portrait, sets
 * up an optional toolbar and implements the shared BaseView callbacks for alerts, errors, login
 * redirects, maintenance and update prompts. onCreate must run first. It sets viewBinding and the
 * content view, attaches this activity to the injected remote config presenter, and subscribes to
 * the update dialog's accept event, which asks the presenter for the store update. Alerts are
 * cleared on each start and pause, and the presenter is destroyed in onDestroy.
 */
package com.elterel.unitedrentals.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.shared.UpdateAppDialogViewModel
import com.elterel.unitedrentals.maintenance.MaintenanceDialogFragment
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.navigation.LoginNavigationTracker
import com.elterel.unitedrentals.util.AlertHelper
import com.elterel.unitedrentals.util.config.initMaintenanceRemoteConfig
import com.elterel.unitedrentals.util.extensions.isNetworkAvailable
import com.elterel.unitedrentals.util.extensions.openLinkInCustomTabs
import com.elterel.unitedrentals.util.extensions.show
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import androidx.viewbinding.ViewBinding

abstract class BindingActivity<T : ViewBinding> : AppCompatActivity(), BaseView {

    private val crashReportService: CrashReportService by inject()
    /**
     * Attached to this activity in onCreate and destroyed in onDestroy.
     */
    internal val remoteConfigPresenter: RemoteConfigContract.Presenter by inject()
    val alertHelper: AlertHelper by inject()
    private val updateAppDialogViewModel: UpdateAppDialogViewModel by inject()
    /**
     * Holds the menu last passed to onCreateOptionsMenu, and stays null when no menu resource is
     * inflated.
     */
    private var menu: Menu? = null

    /**
     * Assigned in onCreate from bindView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: T

    protected abstract fun bindView(): T

    /**
     * Does nothing when there is no action bar, for example when the layout has no tool_bar view
     * and the theme provides none.
     */
    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    fun setBackButtonEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before setToolBar, which looks up
        // tool_bar in the inflated layout.
        viewBinding = bindView()
        setContentView(viewBinding.root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setToolBar()

        // The runtime class's simple name is used, so each subclass is logged under its own name.
        crashReportService.logScreen(javaClass.simpleName)
        remoteConfigPresenter.attachView(this)
        // This also runs in every onStart, so on first launch it runs twice.
        initMaintenanceRemoteConfig(remoteConfigPresenter, this)
        initUpdateAppDialog()
    }

    override fun onStart() {
        super.onStart()

        // clearAllAlerts runs here and again in onPause.
        initProductionAlert()
        clearAllAlerts()

        initMaintenanceRemoteConfig(remoteConfigPresenter, this)
    }

    override fun onPause() {
        super.onPause()

        clearAllAlerts()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteConfigPresenter.onDestroy()
    }

    /**
     * The throwable is not inspected. Without a network, the no-network text goes through
     * showMessage; otherwise a generic error alert goes into alert_container.
     */
    override fun handleGlobalErrors(throwable: Throwable) {
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.no_network_error_message))
        } else {
            alertHelper.showErrorAlert(findViewById(R.id.alert_container),
                getString(R.string.error_message_generic))
        }
    }

    /**
     * If the layout lacks alert_container, findViewById gives null and that null is passed on to
     * the helper.
     */
    override fun showMessage(message: String, timeout: Int?) {
        alertHelper.showAlert(findViewById(R.id.alert_container), message, null, timeout)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A subclass returns NO_MENU (0) to suppress the menu. Returning false shows no menu, and
        // onOptionsMenuCreated is not called.
        if (getMenuResource() == NO_MENU) {
            return false
        }
        menuInflater.inflate(getMenuResource(), menu)
        this.menu = menu
        onOptionsMenuCreated(menu)
        return true
    }

    /** Override with custom behavior, always called after menu resource is inflated. */
    protected open fun onOptionsMenuCreated(menu: Menu) {}

    /**
     * The up arrow (android.R.id.home) acts as back, and every item, handled or not, is reported
     * as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return true
    }

    /**
     * The default is empty_menu, so the base activity inflates an empty menu instead of returning
     * false.
     */
    protected open fun getMenuResource(): Int {
        return R.menu.empty_menu
    }

    private fun setToolBar() {
        val toolbar = findViewById<Toolbar?>(R.id.tool_bar)
        // The toolbar is optional: only when the layout has one does it become the support action
        // bar and get shown.
        toolbar?.let {
            setSupportActionBar(it)
            it.show()
        }
    }

    override fun showUnAuthorizedException() {
        showMessage(getString(R.string.error_session_expired))
    }

    /**
     * Navigates to the sign-in screen, clearing the current task.
     */
    override fun navigateToLoginActivity(logout: Boolean) {
        // When tryNavigate returns false, nothing happens: no logout and no intent.
        if (!LoginNavigationTracker.tryNavigate()) {
            return
        }

        val intent = Intent(this@BindingActivity, SignInHostActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK makes the sign-in activity the root of a fresh task, so
            // back cannot return to the cleared screens.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("sessionExpired", logout)
        }
        // Logout runs only when the flag is true, and before the sign-in activity starts.
        if (logout) {
            remoteConfigPresenter.logoutUser()
        }
        startActivity(intent)
    }

    open fun initProductionAlert() {
        // The coroutine is bound to lifecycleScope, so it is cancelled on destroy, and it is
        // launched again on every onStart.
        lifecycleScope.launch {
            alertHelper.handleProductionAlert(findViewById<TextView>(R.id.production_alert))
        }
    }

    override fun showProductionBlocker() {
        alertHelper.showProductionBlocked(findViewById(R.id.alert_container), this)
    }

    open fun clearAllAlerts() {
        alertHelper.clearAlerts()
    }

    override fun showUpdateAppDialog() {
        showAcceptOrCancelDialog(updateAppDialogViewModel)
    }

    override fun showMaintenanceView() {
        MaintenanceDialogFragment.show(supportFragmentManager)
    }

    private fun initUpdateAppDialog() {
        // The observer follows this activity's lifecycle, and each accept click asks the presenter
        // for the store update.
        updateAppDialogViewModel.acceptClickedEvent.observe(this) {
            remoteConfigPresenter.getUpdateFromStore()
        }
    }

    override fun showStore() {
        openLinkInCustomTabs("http://play.google.com/store/apps/details?id=com.unitedrentals.urtc")
    }

    companion object {
        /**
         * A sentinel compared with getMenuResource, since Android resource ids are never 0.
         */
        private const val NO_MENU = 0
    }
}
