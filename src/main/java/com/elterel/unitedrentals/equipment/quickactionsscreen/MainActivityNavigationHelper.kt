/*
 * Performs the quick actions screen's navigation on a MainActivity: dialing, opening directions,
 * switching to the rental marketplace tab and starting sign-in to link a rental account. Activity
 * launches share one launcher registered with the activity's result registry under a fixed key.
 * Before each launch the success and cancel callbacks are stored in fields, and
 * handleActivityResult later runs the one matching the result code. Only one pair is held, so a
 * second launch before the first result returns replaces the first pair.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavHostController

import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.navigateToDirection

class MainActivityNavigationHelper(private val mainActivity: MainActivity) {
    private var currentOnCompleted: (() -> Unit)? = null
    private var currentOnCancel: (() -> Unit)? = null
    private val launcherKey = "quick_actions_activity_launcher"
    private val launcherContract = ActivityResultContracts.StartActivityForResult()
    private var singleResultLauncher: ActivityResultLauncher<Intent> =
        mainActivity.activityResultRegistry.register(
            launcherKey,
            launcherContract
        ) { response ->
            handleActivityResult(response)
        }

    //INTERNAL
    private fun launchActivityForResult(
        intent: Intent,
        onCompleted: () -> Unit,
        onCancel: (() -> Unit)? = null
    ) {
        // Callbacks are stored before launching because the result arrives later through the
        // registered handler.
        currentOnCompleted = onCompleted
        currentOnCancel = onCancel
        singleResultLauncher.launch(intent)
    }

    fun navigateToLinkRentalAccount(sourceScreen: AccountSelectorContract.Model) {
        val intent = Intent(mainActivity, SignInHostActivity::class.java)
        // The cast requires the model to also be a NavigationFlowSourceScreen; otherwise it throws
        // ClassCastException.
        val flow = EnterEmailStartingFlow(
            EnterEmailStartingFlowEnum.LinkRentalAccount,
            "",
            sourceScreen as NavigationFlowSourceScreen
        )
        intent.putExtra("flow", flow)
        intent.putExtra("eventScreenName", "Home")
        // Empty completion lambda and no cancel callback, so the sign-in result triggers no
        // follow-up here.
        launchActivityForResult(intent, {})
    }

    fun makeCall(phoneNumber: String?) {
        // A null number does nothing.
        phoneNumber?.let { mainActivity.makeCall(it) }
    }

    fun navigateToDirection(latitude: String, longitude: String, address: String) {
        mainActivity.navigateToDirection(latitude, longitude, address)
    }

    fun navigateToRentAnother(
        rentAnotherUrl: String?,
        navController: NavHostController, onDismiss: () -> Unit
    ){
        // The URL, which may be null, is saved with the nav controller first; then the marketplace
        // tab is selected, and onDismiss runs last.
        NavigationUtils.saveData(navController, NavData.RentAnother(rentAnotherUrl))
        mainActivity.onTabSelected(MainTab.RENT_MARKETPLACE)
        onDismiss()
    }

    private fun handleActivityResult(response: ActivityResult) {
        // Result codes other than OK and CANCELED invoke neither callback.
        when (response.resultCode) {
            Activity.RESULT_OK -> {
                currentOnCompleted?.invoke()
            }

            Activity.RESULT_CANCELED -> {
                currentOnCancel?.invoke()
            }
        }
        // Only the completion callback is cleared; the cancel callback stays until the next launch
        // overwrites it.
        currentOnCompleted = null
    }
}
