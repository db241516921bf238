/*
 * First-run setup screen that, after attaching its presenter and recording the first login, takes
 * one of three paths. If a deep link is pending it shows a progress overlay and lets the presenter
 * handle it. Employee profiles get a Compose account selector, and everyone else gets a view pager
 * of onboarding pages. The presenter drives the pager through the View callbacks below. Both the
 * selector and the pager finish in navigateToDashboard, which opens the main screen in a fresh
 * task, and onDestroy detaches the presenter and the adapter.
 */
package com.elterel.unitedrentals.firstsetup

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.accounts.view.EmployeeAccountSelectorScreen
import com.elterel.unitedrentals.base.BindingActivity
import com.elterel.unitedrentals.core.presenters.firstsetup.FirstSetupContract
import com.elterel.unitedrentals.databinding.ActivityOnboardingBinding
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel
import com.elterel.unitedrentals.util.extensions.hideSoftKeyboard
import com.elterel.unitedrentals.util.extensions.putProductionAlertDialogKey
import com.elterel.unitedrentals.util.extensions.show
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.compose.viewmodel.koinViewModel

class FirstSetupActivity : BindingActivity<ActivityOnboardingBinding>(), FirstSetupContract.View {

    /**
     * Intent extra keys read in onCreate. LOGIN opens the pager on its second page, and
     * RELOAD_ACCOUNTS is handed to the presenter.
     */
    companion object {
        const val LOGIN = "login"
        const val RELOAD_ACCOUNTS: String = "reload_accounts"
    }

    /**
     * Stays null on the deep-link and employee paths, so every use is null-safe.
     */
    private var firstSetupPagerAdapter: FirstSetupPagerAdapter? = null
    private val presenter: FirstSetupContract.Presenter by inject()
    internal val analytics: Analytics by inject()
    private val profileInteractor: ProfileInteractor by inject()
    /**
     * Nothing in this class sets it, so navigateToDashboard always sends false under this key.
     */
    private var doNotAskAboutNotifications = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val reloadAccounts = intent.getBooleanExtra(RELOAD_ACCOUNTS, false)
        // Attaching first means the presenter holds this view before saveFirstTimeLogin and the
        // deep-link checks run.
        presenter.attachView(this, reloadAccounts)
        presenter.saveFirstTimeLogin()
        if (presenter.hasDeepLinkToHandle()) {
            viewBinding.progressBarContainer.show()
            presenter.handleDeepLink()
        } else {
            // A null profile fails the == true test and falls through to the onboarding pager.
            val userProfile = profileInteractor.getUserProfile()
            if (userProfile?.isEmployee == true) {
                showEmployeeAccountSelector()
            } else {
                firstSetupPagerAdapter =
                    FirstSetupPagerAdapter(this, presenter, object : OnboardingListener {
                        override fun onPageSelected(position: Int) {
                            viewBinding.pager.setCurrentItem(position, true)
                        }

                        override fun onViewDashboardClicked() {
                            analytics.signIn.selectAccountSuccess()
                            navigateToDashboard()
                        }
                    })
                viewBinding.pager.adapter = firstSetupPagerAdapter
                // Index 1 is the second pager page, shown with a smooth scroll when the caller
                // sets LOGIN.
                if (intent.getBooleanExtra(LOGIN, false)) {
                    viewBinding.pager.setCurrentItem(1, true)
                }
            }
        }
    }

    /**
     * Replaces the bound layout with Compose content, so the pager and progress views are not
     * shown on this path.
     */
    private fun showEmployeeAccountSelector() {
        setContent {
            UrAppTheme {
                val vm: EmployeeAccountSelectorViewModel = koinViewModel()

                val navController = rememberNavController()
                val owner = LocalLifecycleOwner.current
                // Kept with remember so the double-tap guard survives recomposition; it resets
                // only if the composition is recreated.
                var busy by remember { mutableStateOf(false) }
                EmployeeAccountSelectorScreen(
                    navController = navController,
                    onClose = {
                        finish()
                    },
                    onAccountSelected = onAccountSelected@{ accountId ->
                        // Prevent double tap
                        if (busy) return@onAccountSelected
                        busy = true

                        // Runs in the composition owner's lifecycle scope, so destroying the
                        // screen cancels a pending account change.
                        owner.lifecycle.coroutineScope.launch {
                            try {
                                // The account switch runs off the main thread; analytics and
                                // navigation resume on the caller's dispatcher once it returns.
                                withContext(Dispatchers.IO) {
                                    vm.changeAccount(AccountId(accountId))
                                }
                                analytics.signIn.selectAccountSuccess()
                                navigateToDashboard()
                                // Ends this activity after the dashboard starts; the task flags
                                // below also clear it from the task.
                                finish()
                            } catch (e: Throwable) {
                                // On cancellation busy stays true, so no further tap is accepted,
                                // and the cancellation is rethrown. Any other failure re-enables
                                // selection so the user can retry.
                                if (e !is CancellationException) {
                                    busy = false
                                } else {
                                    throw e
                                }
                            }
                        }
                    },
                    viewModel = vm,
                    false
                )
            }
        }
    }

    override fun navigateToAllSetPage() {
        // Uses the enum ordinal as the page index, so the FirstSetupTabs order must match the
        // adapter's page order.
        viewBinding.pager.setCurrentItem(FirstSetupPagerAdapter.FirstSetupTabs.ALL_SET.ordinal, true)
    }

    override fun showPermissionGrantedMessage() {
        showMessage(getString(R.string.permission_location_granted))
    }

    override fun showPermissionNotGrantedMessage() {
        showMessage(getString(R.string.permission_location_denied))
    }

    /**
     * Shared by the pager's dashboard button and the employee selector after a successful account
     * change.
     */
    internal fun navigateToDashboard() {
        val mainActivityIntent = Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        mainActivityIntent.putProductionAlertDialogKey(
            intent.getBooleanExtra(
                "show_production_alert_key",
                false
            )
        )

        mainActivityIntent.putExtra(
            "DO_NOT_ASK_NOTIFICATION_PERMISSION",
            doNotAskAboutNotifications
        )

        val extras = intent.extras
        if (extras != null) {
            mainActivityIntent.putExtras(extras)
        }

        startActivity(mainActivityIntent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onCreate does not run again, so storing the new intent is what lets later intent reads,
        // such as the extras in navigateToDashboard, see it.
        this.intent = intent
    }

    override fun bindView(): ActivityOnboardingBinding {
        return ActivityOnboardingBinding.inflate(layoutInflater)
    }

    override fun hideKeyboard() {
        hideSoftKeyboard()
    }

    /**
     * Opens sign-in in the link-rental-account flow and tags it as coming from first setup. This
     * activity stays below it in the back stack.
     */
    override fun navigateToLinkRentalAccount() {
        this.startActivity(
            Intent(this, SignInHostActivity::class.java)
                .putExtra(
                    "flow",
                    EnterEmailStartingFlow(
                        EnterEmailStartingFlowEnum.LinkRentalAccount,
                        "",
                        NavigationFlowSourceScreen.FirstSetup
                    )
                )
                .putExtra("eventScreenName", "Onboarding")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so it stops calling back into a destroyed view.
        presenter.onDestroy()
        // Drops the adapter's listener and reference, since the listener's anonymous object points
        // back at this activity.
        firstSetupPagerAdapter?.releaseListener()
        firstSetupPagerAdapter = null
    }
}
