/*
 * Gives every screen a shared activity base: a portrait layout and an optional toolbar, a screen
 * log, and an options menu chosen by subclasses. It also wires a remote-config presenter that can
 * show maintenance, update and production-blocker views, and turns errors into messages in an
 * alert container. onCreate sets the layout before looking up the toolbar, attaches the presenter
 * to this view, and observes the update dialog so that accepting it asks the presenter for a store
 * update. onStart and onPause clear alerts through the shared alert helper, and onStart repeats
 * the maintenance config check.
 */
package com.elterel.unitedrentals.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.util.isNetworkAvailable
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.shared.UpdateAppDialogViewModel
import com.elterel.unitedrentals.maintenance.MaintenanceDialogFragment
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.util.AlertHelper
import com.elterel.unitedrentals.util.config.initMaintenanceRemoteConfig
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.show
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import java.security.InvalidAlgorithmParameterException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity(), BaseView {
    private var menu: Menu? = null
    private var menuItems: List<Int> = mutableListOf()
    /**
     * Koin's inject delegate resolves each dependency lazily, the first time it is accessed.
     */
    private val crashReportService: CrashReportService by inject()
    internal val remoteConfigPresenter: RemoteConfigContract.Presenter by inject()
    val alertHelper: AlertHelper by inject()
    private val updateAppDialogViewModel: UpdateAppDialogViewModel by inject()

    protected abstract fun getLayoutResource(): Int

    /**
     * The default of 0 means no options menu, because onCreateOptionsMenu returns false for that
     * value.
     */
    protected open fun getMenuResource(): Int = NO_MENU

    protected open fun onOptionsMenuCreated(menu: Menu) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setToolBar, which finds the toolbar by id among the
        // inflated views; a layout without one simply gets no action bar.
        setContentView(getLayoutResource())
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setToolBar()
        val screenName = javaClass.simpleName
        crashReportService.logScreen(screenName)
        // This attach is paired with the presenter's onDestroy call in onDestroy.
        remoteConfigPresenter.attachView(this)
        initMaintenanceRemoteConfig(remoteConfigPresenter, this)
        initUpdateAppDialog()
    }

    override fun showMaintenanceView() {
        MaintenanceDialogFragment.show(supportFragmentManager)
    }

    override fun onStart() {
        super.onStart()
        initProductionAlert()
        clearAllAlerts()

        // The check already runs in onCreate and runs again on every start, so coming back to the
        // screen checks maintenance again.
        initMaintenanceRemoteConfig(remoteConfigPresenter, this)
    }

    override fun onPause() {
        super.onPause()
        clearAllAlerts()
    }

    override fun handleGlobalErrors(throwable: Throwable) {
        // Order matters: a missing network wins over the exception type, so an
        // InvalidAlgorithmParameterException while offline still shows the no-network message, and
        // any other error gets the default message.
        when {
            !isNetworkAvailable() -> showMessage(getString(R.string.no_network_error_message))
            isFaceRecognitionError(throwable) -> showMessage(getString(R.string.face_recognition_is_not_supported))
            else -> showMessage(getString(R.string.default_error_message))
        }
    }

    override fun showMessage(message: String, timeout: Int?) {
        val container = findViewById<View>(R.id.alert_container)
        // The message goes into the layout's alert_container view with no title, and timeout is
        // passed on unchanged, null included.
        alertHelper.showAlert(container, message, null, timeout)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // getMenuResource is called twice, so an override must return the same value each time.
        if (getMenuResource() == NO_MENU) return false
        menuInflater.inflate(getMenuResource(), menu)
        // The inflated menu is stored before subclasses get the onOptionsMenuCreated hook.
        this.menu = menu
        onOptionsMenuCreated(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home (up) button is handled, and it acts as back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every item is reported as consumed, so a subclass with its own menu items must override
        // this to act on them.
        return true
    }

    private fun setToolBar() {
        findViewById<Toolbar>(R.id.tool_bar)?.let { toolBar ->
            setSupportActionBar(toolBar)
            toolBar.show()
        }
    }

    fun addMenuElements(elements: List<Int>) {
        menuItems = elements
    }

    fun setToolbarTitle(title: String) {
        supportActionBar?.apply {
            this.title = title
        }
    }

    fun setBackButtonEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    override fun showUnAuthorizedException() = showMessage(getString(R.string.unauthorize_error_message))

    override fun navigateToLoginActivity(logout: Boolean) {
        val i = Intent(this, SignInHostActivity::class.java)
        // NEW_TASK together with CLEAR_TASK drops the current back stack, leaving sign-in as the
        // only activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (logout) {
            // When logout is requested, the presenter's logout runs before the sign-in activity
            // starts.
            remoteConfigPresenter.logoutUser()
        }
        startActivity(i)
    }

    fun signOut(url: String) {
        openLinkInBrowser(url)
        // The URL opens outside the app, and then this activity finishes.
        finish()
    }

    protected open fun setToolbarNavigationIcon(resId: Int) {
        findViewById<Toolbar>(R.id.tool_bar)?.setNavigationIcon(resId)
    }

    protected open fun setToolbarNavigationOnClickListener(listener: () -> Unit) {
        findViewById<Toolbar>(R.id.tool_bar)?.setNavigationOnClickListener { listener() }
    }

    open fun initProductionAlert() {
        // The coroutine belongs to the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            alertHelper.handleProductionAlert(findViewById<TextView>(R.id.production_alert))
        }
    }

    override fun showProductionBlocker() {
        val container = findViewById<View>(R.id.alert_container)
        alertHelper.showProductionBlocked(container, this)
    }

    open fun clearAllAlerts() {
        alertHelper.clearAlerts()
    }

    private fun isFaceRecognitionError(exception: Throwable): Boolean =
        exception is InvalidAlgorithmParameterException

    override fun showUpdateAppDialog() = showAcceptOrCancelDialog(updateAppDialogViewModel)

    private fun initUpdateAppDialog() =
        updateAppDialogViewModel.acceptClickedEvent.observe(this) {
            remoteConfigPresenter.getUpdateFromStore()
        }

    override fun showStore() =
        openLinkInBrowser("http://play.google.com/store/apps/details?id=com.unitedrentals.urtc")

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs first, then the presenter attached in onCreate is told the view is
        // going away.
        remoteConfigPresenter.onDestroy()
    }

    companion object {
        private const val NO_MENU = 0
    }
}
