/*
 * Hosts the sign-in and registration navigation graph and handles back presses, remote-config
 * token refresh, a session-expired notice, an environment popup menu and the handoff to the main
 * or first-setup screens. onCreate wires the back callback, shows the session-expired loader when
 * the launching intent asks for it, builds navigation and then subscribes to the view model. The
 * view model reports an empty token or a needed refresh, and refreshToken fetches remote config
 * and passes the result back to it. The destination listener is registered only between onResume
 * and onPause. It hides the loader after 300 ms and shows the expiry message once. Leaving sign-in
 * always starts a new task that clears this one.
 */
package com.elterel.unitedrentals.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.PopupMenu
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BindingActivity
import com.elterel.unitedrentals.databinding.ActivitySignInHostBinding
import com.elterel.unitedrentals.firstsetup.FirstSetupActivity
import com.elterel.unitedrentals.login.enterEmail.EnvironmentMenuItem
import com.elterel.unitedrentals.login.help.HelpBottomSheetDialogFragment
import com.elterel.unitedrentals.main.IntentParser
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.OpenTabNavigationData
import com.elterel.unitedrentals.maintenance.NotificationPermissionChecker
import com.elterel.unitedrentals.navigation.LoginNavigationTracker
import com.elterel.unitedrentals.util.AlertAction
import com.elterel.unitedrentals.util.DebugLogger
import com.elterel.unitedrentals.util.config.ConfigService
import com.elterel.unitedrentals.util.extensions.getColorFromAttr
import com.elterel.unitedrentals.util.extensions.hideSoftKeyboard
import com.elterel.unitedrentals.util.extensions.isNetworkAvailable
import com.elterel.unitedrentals.util.extensions.keyboardFocusAware
import com.elterel.unitedrentals.util.extensions.openLinkInCustomTabs
import com.elterel.unitedrentals.util.extensions.putProductionAlertDialogKey
import org.koin.android.ext.android.inject

class SignInHostActivity :
        BindingActivity<ActivitySignInHostBinding>() {
    internal val configService: ConfigService by inject()

    private val viewModel: SignInHostViewModel by inject()
    private var dropDownMenu: PopupMenu? = null
    private lateinit var navController: NavController
    private val notificationPermissionChecker: NotificationPermissionChecker by inject()

    companion object {
        const val SESSION_EXPIRED_KEY = "sessionExpired"
        const val TERMS_DECLINED_KEY = "termsDeclined"
    }

    override fun bindView(): ActivitySignInHostBinding = ActivitySignInHostBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLogger.d("LogoutDebug", "SignInHostActivity.onCreate() called")

        // Handle back button press using OnBackPressedCallback
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // The callback is disabled while onBack runs so that onBack's own call to
            // onBackPressedDispatcher.onBackPressed() skips this callback and reaches the default
            // handling, which finishes the activity, instead of recursing; it is re-enabled
            // afterwards.
            override fun handleOnBackPressed() {
                isEnabled = false
                onBack()
                isEnabled = true
            }
        })

        LoginNavigationTracker.reset()

        // The loader stays visible until the destination listener hides it after its 300 ms delay.
        if (intent.getBooleanExtra(SESSION_EXPIRED_KEY, false)) {
            viewBinding.sessionExpiredLoader.visibility = View.VISIBLE
        }

        viewModel.readAppCheckTokenFromLogcat()
        sendEvent()
        initProductionAlert()
        // navController is lateinit and is first assigned here; onNewIntent, onResume and onPause
        // all use it, so this must run in onCreate.
        initNavigation()
        viewBinding.root.keyboardFocusAware()
        viewBinding.viewModel = viewModel
        initObservers()
    }

    private fun initObservers() {
        viewModel.emptyTokenError.observe(this) {
            // When offline, the view model's message is replaced by the no-internet text; the
            // retry action starts another refreshToken, so the alert can repeat as long as
            // fetching fails.
            val errorMessage = if (isNetworkAvailable()) it else getString(R.string.error_message_no_internet)
            alertHelper.showAlert(
                    viewBinding.root,
                    errorMessage,
                    AlertAction(getString(R.string.retry)) { refreshToken() },
                    null
            )
        }
        viewModel.tokenRefreshNeededEvent.observe(this) {
            refreshToken()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets the destination listener later read and remove this
        // intent's session-expired and terms-declined extras rather than the original ones.
        setIntent(intent)

        if (intent.getBooleanExtra(SESSION_EXPIRED_KEY, false)) {
            // Show the session expired loader immediately
            viewBinding.sessionExpiredLoader.visibility = View.VISIBLE

            // Defer the navigation stack reset to the next UI loop
            viewBinding.root.post {
                try {
                    navController.popBackStack(R.id.sign_in_and_registration, false)
                } catch (e: Exception) {
                    DebugLogger.d("SignInHostActivity", "Failed to reset navigation: ${e.message}")
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        DebugLogger.d("LogoutDebug", "SignInHostActivity.onStart() called")
        // Runs on every start, so returning to the activity re-checks the token.
        viewModel.checkRemoteConfigToken()
    }

    private fun refreshToken() {
        // The loading flag is raised before the fetch; the completion listener is bound to this
        // activity, so it is not delivered after the activity stops.
        viewModel.isSignInHostLoading = true
        configService.fetchAndActivate().addOnCompleteListener(this) {
            viewModel.handleTaskCompleted(it.isComplete)
        }
    }

    private fun initNavigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_sign_in) as NavHostFragment
        navController = navHostFragment.navController

        // The intent extras become the start destination's arguments.
        navController.setGraph(R.navigation.sign_in_and_registration, intent.extras)

        viewBinding.appBar.topAppBar.setOnMenuItemClickListener {
            when (it?.itemId) {
                R.id.help -> openHelpDrawer()
            }
            // Returning true consumes every toolbar item, including ones other than help, which do
            // nothing.
            true
        }
    }

    private fun sendEvent() {
        val eventScreenName = intent.getStringExtra("eventScreenName")
        eventScreenName?.let { viewModel.logLinkAccountStartedEvent(eventScreenName) }
    }

    /**
     * One-shot flag: set by onBack when the activity handles back itself and cleared by
     * wasBackClicked.
     */
    private var backClicked = false

    fun onBack() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_sign_in) as NavHostFragment
        val childFragmentManager = navHostFragment.childFragmentManager
        // Only the first child fragment is asked. If it is not an OnBackPressedListener, or if it
        // returns false, the activity handles back.
        val fragment = childFragmentManager.fragments.firstOrNull() as? OnBackPressedListener

        if (fragment?.onBackPressed() != true) {
            backClicked = true
            // Try to navigate up using the nav controller first
            // If it can't navigate up (at start destination), use onBackPressedDispatcher
            if (!findNavController(R.id.nav_host_sign_in).navigateUp()) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Reports whether back was pressed since the last call and clears the flag, so a second call
     * returns false until the next back press.
     */
    fun wasBackClicked(): Boolean {
        val wasClicked = backClicked
        backClicked = false
        return wasClicked
    }

    override fun showMessage(
        message: String,
        timeout: Int?
    ) {
        // The keyboard is hidden before the alert is placed in alert_container. The alert has no
        // action, and timeout is passed through, possibly null.
        hideSoftKeyboard()
        alertHelper.showAlert(findViewById(R.id.alert_container), message, null, timeout)
    }

    private fun openHelpDrawer() {
        // The shared instance is shown with its own tag as the fragment tag.
        val instance = HelpBottomSheetDialogFragment.instance
        instance.show(
                supportFragmentManager, instance.tag
        )
    }

    fun viewLink(url: String) = openLinkInCustomTabs(url)

    private fun addEnvironmentsMenu(items: List<EnvironmentMenuItem>) {
        // A new PopupMenu is built on each call and replaces the one built before, so the menu
        // always reflects the latest items.
        dropDownMenu = PopupMenu(this, viewBinding.appBar.environmentOptions)
        dropDownMenu!!.menu.apply {
            items.forEach { item ->
                val title =
                    SpannableString(item.title).apply {
                        // A checked item's whole title, from 0 to length, is tinted with the
                        // theme's colorPrimary; unchecked titles keep the default color.
                        if (item.isChecked) {
                            setSpan(
                                ForegroundColorSpan(
                                    getColorFromAttr(R.attr.colorPrimary)
                                ),
                                0,
                                length,
                                0
                            )
                        }
                    }
                // All items share group 0 and are ordered by item.order, not by list position.
                add(0, item.itemId, item.order, title)
            }
        }
        dropDownMenu?.setOnMenuItemClickListener {
            // use first() in case that there are duplicate Ids
            val clickedItem = items.first { item -> item.itemId == it.itemId }
            clickedItem.callback.invoke()
            return@setOnMenuItemClickListener true
        }
    }

    fun showEnvironmentMenu(items: List<EnvironmentMenuItem>) {
        addEnvironmentsMenu(items)
        dropDownMenu?.show()
    }

    private fun navigateToAppScreen(
        shouldShowSelectAccount: Boolean = false,
        shouldReloadProfile: Boolean = false,
        forceRefreshEquipment: Int = IntentParser.RELOAD_ON_DEMAND,
        openTab: String = ""
    ) {
        // The NEW_TASK and CLEAR_TASK flags remove sign-in from the back stack, so back from
        // MainActivity cannot return here.
        Intent(
            this@SignInHostActivity,
            MainActivity::class.java
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putProductionAlertDialogKey(false)
            putExtra("show_select_account", shouldShowSelectAccount)
            putExtra("reload_profile", shouldReloadProfile)
            putExtra("reload_equipment_state", forceRefreshEquipment)
            // An empty openTab adds no deep-link data. navigateToInitialScreen relies on this,
            // while the other helpers pass a MainTab route.
            if (openTab.isNotEmpty()) putExtra(
                "deep_link_data",
                OpenTabNavigationData(openTab)
            )
            startActivity(this)
        }
    }

    fun navigateToDashboardScreen(
        shouldShowSelectAccount: Boolean = false,
        shouldReloadProfile: Boolean = false,
        forceRefreshEquipment: Int = IntentParser.RELOAD_ON_DEMAND
    ) {
        navigateToAppScreen(
            shouldShowSelectAccount = shouldShowSelectAccount,
            shouldReloadProfile = shouldReloadProfile,
            forceRefreshEquipment = forceRefreshEquipment,
            openTab = MainTab.DASHBOARD.route
        )
    }

    fun navigateToInitialScreen(
        shouldShowSelectAccount: Boolean = false,
        shouldReloadProfile: Boolean = false,
        forceRefreshEquipment: Int = IntentParser.RELOAD_ON_DEMAND
    ) {
        navigateToAppScreen(shouldShowSelectAccount, shouldReloadProfile, forceRefreshEquipment)
    }

    fun navigateToEquipmentScreen(
        shouldShowSelectAccount: Boolean = false,
        shouldReloadProfile: Boolean = false
    ) {
        // Unlike the dashboard and initial variants, the equipment, settings and invoices helpers
        // always pass 0 instead of letting the caller pick the reload mode.
        navigateToAppScreen(
            shouldShowSelectAccount = shouldShowSelectAccount,
            shouldReloadProfile = shouldReloadProfile,
            forceRefreshEquipment = 0,
            openTab = MainTab.EQUIPMENT_LIST.route
        )
    }

    fun navigateToSettingsScreen(
        shouldShowSelectAccount: Boolean = false,
        shouldReloadProfile: Boolean = false
    ) {
        navigateToAppScreen(
            shouldShowSelectAccount = shouldShowSelectAccount,
            shouldReloadProfile = shouldReloadProfile,
            forceRefreshEquipment = 0,
            openTab = MainTab.SETTINGS.route
        )
    }

    fun navigateToInvoicesScreen(
        shouldShowSelectAccount: Boolean = false,
        shouldReloadProfile: Boolean = false
    ) {
        navigateToAppScreen(
            shouldShowSelectAccount = shouldShowSelectAccount,
            shouldReloadProfile = shouldReloadProfile,
            forceRefreshEquipment = 0,
            openTab = MainTab.INVOICES.route
        )
    }

    fun navigateToSelectAccountScreen(
        shouldSetLoginFlag: Boolean = false,
        shouldSetReloadAccountsFlag: Boolean = false
    ) {
        // Clears the task like navigateToAppScreen, but opens FirstSetupActivity with the
        // reload_accounts and login flags.
        Intent(
            this@SignInHostActivity,
            FirstSetupActivity::class.java
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putProductionAlertDialogKey(false)
            putExtra("reload_accounts", shouldSetReloadAccountsFlag)
            putExtra("login", shouldSetLoginFlag)
            startActivity(this)
        }
    }

    // region DestinationChangedListener
    private val listener = NavController.OnDestinationChangedListener { _, _, _ ->
        alertHelper.clearAlerts()

        // Runs only while the loader is visible. After 300 ms the loader is hidden, and the
        // message is shown only if the session-expired extra is still present.
        if (viewBinding.sessionExpiredLoader.visibility == View.VISIBLE) {
            viewBinding.root.postDelayed({
                viewBinding.sessionExpiredLoader.visibility = View.GONE
                if (intent.getBooleanExtra(SESSION_EXPIRED_KEY, false)) {
                    // Removing the extra keeps later destination changes from showing the message
                    // again.
                    intent.removeExtra(SESSION_EXPIRED_KEY)
                    var message = getString(R.string.error_session_expired)

                    // When terms were declined, that message replaces the session-expired one and
                    // its extra is also removed.
                    if (intent.getBooleanExtra(TERMS_DECLINED_KEY, false)) {
                        intent.removeExtra(TERMS_DECLINED_KEY)
                        message = getString(R.string.terms_screen_declined_message)
                    }
                    showMessage(message)
                }
            }, 300)
        }
    }

    override fun onResume() {
        super.onResume()
        // Adding the listener also fires it at once for the current destination if one exists, so
        // the loader is handled on each resume. Removing it in onPause limits callbacks to the
        // foreground.
        navController.addOnDestinationChangedListener(listener)
        notificationPermissionChecker.checkAirshipNotificationPermission(this)
    }

    override fun onPause() {
        remoteConfigPresenter.resetMinAppMode()
        navController.removeOnDestinationChangedListener(listener)
        super.onPause()
    }
    // endregion
}
