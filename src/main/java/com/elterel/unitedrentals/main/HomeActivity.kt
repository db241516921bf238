/*
 * Decides where the app opens and hands control to the screen it picks. In onCreate, an intent
 * whose deep link the validator accepts closes the activity at once; otherwise it checks
 * notification permission, inflates the layout, attaches to the presenter and asks it to route.
 * The presenter answers through the navigate callbacks, and all four of them clear the task.
 * Separately, onStart opens a Branch session on every start, and onNewIntent re-opens it only when
 * a forced new session is flagged. Either Branch path may launch DeepLinkActivity on top.
 */
package com.elterel.unitedrentals.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fullstory.FS
import com.fullstory.FSOnReadyListener
import com.fullstory.FSSessionData
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.main.HomeContract
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.deeplinks.DeepLinkActivity
import com.elterel.unitedrentals.deeplinks.DeeplinkValidator
import com.elterel.unitedrentals.firstsetup.FirstSetupActivity
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.maintenance.NotificationPermissionChecker
import com.elterel.unitedrentals.navigation.LoginNavigationTracker
import com.elterel.unitedrentals.util.AlertHelper
import com.elterel.unitedrentals.util.DebugLogger
import com.elterel.unitedrentals.util.extensions.putProductionAlertDialogKey
import io.branch.referral.Branch
import org.koin.android.ext.android.inject
import java.util.HashMap

/**
 * Entry activity that routes the user to login, first setup or the [MainActivity] through the
 * [HomeContract.Presenter].
 */
class HomeActivity : AppCompatActivity(), HomeContract.View, FSOnReadyListener {

    /**
     * Attached in startHomeActivity before routing is requested, so its navigate callbacks can
     * reach this view.
     */
    private val homePresenter: HomeContract.Presenter by inject()
    private val alertHelper: AlertHelper by inject()
    private val deeplinkValidator: DeeplinkValidator by inject()
    private val notificationPermissionChecker: NotificationPermissionChecker by inject()

    override fun navigateToFirstSetupScreen() {
        val intent = Intent(this, FirstSetupActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // "login" is true here; navigateToSelectAccountScreen opens the same activity with
            // false.
            putExtra("login", true)
        }
        startActivity(intent)
        finish()
    }

    override fun navigateToMainScreen() {
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        finish()
    }

    override fun navigateToLoginActivity(logout: Boolean) {
        // When the tracker refuses, nothing happens: no intent is started and no logout is
        // performed.
        if (!LoginNavigationTracker.tryNavigate()) return
        val intent = Intent(this, SignInHostActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Logout runs before startActivity and only when requested. Unlike the other routes,
            // this one never calls finish.
            if (logout) homePresenter.logoutUser()
        }
        startActivity(intent)
    }

    override fun navigateToSelectAccountScreen() {
        val intent = Intent(this, FirstSetupActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // This route also turns off the production alert key and account reload.
            putProductionAlertDialogKey(false)
            putExtra("reload_accounts", false)
            putExtra("login", false)
        }
        startActivity(intent)
        finish()
    }

    override fun showMessage(message: String, timeout: Int?) {
        // showMessage(it) below passes one argument, so the contract supplies a default timeout; a
        // null timeout is forwarded unchanged.
        alertHelper.showAlert(findViewById(R.id.alert_container), message, null, timeout)
    }

    override fun handleGlobalErrors(throwable: Throwable) {
        // A throwable with a null message shows nothing.
        throwable.message?.let { showMessage(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An accepted deep link ends the activity before the layout or presenter are set up.
        if (deeplinkValidator.hasValidDeepLink(intent)) {
            finish()
            return
        }

        // Airship push notification permission check
        notificationPermissionChecker.checkAirshipNotificationPermission(this)

        // Reached only when no valid deep link was found.
        startHomeActivity()
    }

    /**
     * Runs each time the activity becomes visible, so a Branch session is started on every start,
     * not just at creation.
     */
    override fun onStart() {
        super.onStart()
        // Initialize a Branch session and open the deep link it carries, if any
        Branch.sessionBuilder(this).withCallback { sessionParams, error ->
            when {
                error != null -> {
                    // error initing branch
                    DebugLogger.d("NativeLogger", "branch init failed. Caused by -" + error.message)
                }
                else -> {
                    DebugLogger.d("NativeLogger", "branch init complete! " + sessionParams)
                    // Plain substring test on the text form of the parameters; null parameters or
                    // no "deeplink_path" means no navigation.
                    if (sessionParams?.toString()?.contains("deeplink_path") == true) {
                        startDeepLinkActivity(sessionParams.toString())
                    }
                }
            }
        }.withData(intent.data)
                .init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // update 'this' intent
        setIntent(intent)
        // A forced new Branch session has to be re-initialized manually
        if (intent.hasExtra("branch_force_new_session") && intent.getBooleanExtra("branch_force_new_session", false)) {
            Branch.sessionBuilder(this).withCallback { sessionParams, error ->
                when {
                    error != null -> debugPrintln("error: ${error.message}")
                    // Unlike onStart, any non-null parameters launch DeepLinkActivity, without the
                    // "deeplink_path" check.
                    sessionParams != null -> startDeepLinkActivity(sessionParams.toString())
                }
            }.reInit()
        }
    }

    private fun startHomeActivity() {
        setContentView(R.layout.activity_home)
        homePresenter.attachView(this)
        // Always empty, so the presenter receives no extras from the launching intent.
        val intentExtras = HashMap<String, String>()
        homePresenter.divertToLoginIfNeeded(intentExtras)
    }

    override fun onReady(sessionData: FSSessionData?) {
        FS.log_d("HomeActivity", "FULLSTORY SessionURL is: ${FS.getCurrentSessionURL()}")
    }

    private fun startDeepLinkActivity(deepLinkData: String) {
        // HomeActivity is not finished here, so it stays beneath the deep link screen.
        val intent = Intent(this, DeepLinkActivity::class.java)
        intent.putExtra("deepLinkData", deepLinkData);
        startActivity(intent)
    }
}
