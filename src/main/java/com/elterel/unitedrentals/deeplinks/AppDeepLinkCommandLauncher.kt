/*
 * Turns resolved deep links into activity launches. launch and launchOpenTab choose
 * FirstSetupActivity when setup is still required and MainActivity otherwise. Both go through two
 * private builders that attach the same reload_equipment_state, deep_link_data and
 * open_tab_deep_link extras. Login, link-account and first-setup launches clear the task, while
 * the main and setup launches that carry data reorder an existing instance to the front.
 */
package com.elterel.unitedrentals.deeplinks

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.elterel.unitedrentals.firstsetup.FirstSetupActivity
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.IntentParser
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.NavigationData
import com.elterel.unitedrentals.main.OpenTabNavigationData
import com.elterel.unitedrentals.util.extensions.openLinkInDefaultBrowser

/**
 * Starts the proper activity to open the page from a deeplink.
 */
class AppDeepLinkCommandLauncher {

    /**
     * Only isFirstSetupRequired picks the target activity. The reload mode defaults to
     * RELOAD_ON_DEMAND, and navigationData defaults to null, which leaves out deep_link_data.
     */
    fun launch(
        activity: Activity,
        reloadEquipmentOnStart: Int = IntentParser.RELOAD_ON_DEMAND,
        navigationData: NavigationData? = null,
        isFirstSetupRequired: Boolean,
    ) {
        if (isFirstSetupRequired) {
            launchFirstSetupActivity(activity, reloadEquipmentOnStart, navigationData)
        } else launchMainActivity(activity, reloadEquipmentOnStart, navigationData)
    }

    /**
     * OpenTabNavigationData is passed where NavigationData is expected, so it travels in the same
     * deep_link_data extra.
     */
    fun launchOpenTab(
        activity: Activity,
        navigationData: OpenTabNavigationData,
        isFirstSetupRequired: Boolean,
    ) {
        if (isFirstSetupRequired) {
            // Open-tab links always pass SKIP_RELOAD as reload_equipment_state and set open_tab_deep_link.
            launchFirstSetupActivity(activity, IntentParser.SKIP_RELOAD, navigationData, true)
        } else launchMainActivity(activity, IntentParser.SKIP_RELOAD, navigationData, true)
    }

    fun launchBrowser(activity: Activity, url: Uri) {
        activity.openLinkInDefaultBrowser(url)
    }

    fun launchLinkRentalAccount(
        activity: Activity,
        accountId: String,
        sourceScreen: NavigationFlowSourceScreen,
    ) {
        activity.startActivity(
            Intent(activity, SignInHostActivity::class.java).apply {
                // NEW_TASK combined with CLEAR_TASK removes every activity already in the task, so
                // back navigation cannot return to screens from before sign-in.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // The flow extra carries an EnterEmailStartingFlow built for LinkRentalAccount
                // with the given source screen and account id.
                putExtra(
                    "flow",
                    EnterEmailStartingFlow(
                        EnterEmailStartingFlowEnum.LinkRentalAccount,
                        "",
                        sourceScreen,
                        accountId,
                        true,
                    ),
                )
            },
        )
    }

    fun launchLogin(activity: Activity) {
        activity.startActivity(
            Intent(activity, SignInHostActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            },
        )
    }

    fun launchFirstSetup(activity: Activity) {
        activity.startActivity(
            Intent(activity, FirstSetupActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            },
        )
    }

    /**
     * Brings MainActivity forward with only the show_loader_only flag, with no reload state or
     * deep-link data.
     */
    fun launchLoaderOnMainActivity(activity: Activity) {
        activity.startActivity(
            Intent(activity, MainActivity::class.java).apply {
                // REORDER_TO_FRONT reuses a MainActivity already in the task instead of stacking a
                // second one.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                putExtra("show_loader_only", true)
            },
        )
    }

    /**
     * Differs from launchFirstSetupActivity only in its target class, so the extra keys must stay
     * in step with what both activities read.
     */
    private fun launchMainActivity(
        from: Activity,
        reloadEquipmentOnStart: Int = IntentParser.RELOAD_ON_DEMAND,
        navigationData: NavigationData? = null,
        openTabDeepLink: Boolean = false,
    ) {
        from.startActivity(
            Intent(from, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                putExtra("reload_equipment_state", reloadEquipmentOnStart)
                // The extra is omitted when no data is given, so the receiver sees it as absent
                // rather than null.
                navigationData?.let {
                    putExtra("deep_link_data", it)
                }
                // The flag is only ever written as true, so a missing key means the launch is not
                // an open-tab link.
                if (openTabDeepLink) {
                    putExtra("open_tab_deep_link", true)
                }
            },
        )
    }

    /**
     * Mirrors launchMainActivity with FirstSetupActivity as the target, so the extras reach the
     * setup screen first.
     */
    private fun launchFirstSetupActivity(
        from: Activity,
        reloadEquipmentOnStart: Int = IntentParser.RELOAD_ON_DEMAND,
        navigationData: NavigationData? = null,
        openTabDeepLink: Boolean = false,
    ) {
        from.startActivity(
            Intent(from, FirstSetupActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                putExtra("reload_equipment_state", reloadEquipmentOnStart)
                navigationData?.let {
                    putExtra("deep_link_data", it)
                }
                if (openTabDeepLink) {
                    putExtra("open_tab_deep_link", true)
                }
            },
        )
    }
}
