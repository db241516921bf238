/*
 * Abstract base for screen layouts that sets itself up after inflation, shows errors and messages
 * as alerts, and sends the user to sign-in. onFinishInflate calls the subclass's initLayout once
 * child views exist. handleGlobalErrors and showMessage look up the alert_container child on each
 * call, so subclass layouts need that id. A main-thread coroutine scope runs the production alert
 * and is cancelled on detach, so initProductionAlert must be called while the view is attached.
 */
package com.elterel.unitedrentals.base

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.data.util.isNetworkAvailable
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.navigation.LoginNavigationTracker
import com.elterel.unitedrentals.util.AlertHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseLayout(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet), BaseView, KoinComponent {

    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and the Main
     * dispatcher keeps view access on the UI thread. The scope stays cancelled after detach, so
     * later launches do not run.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val alertHelper: AlertHelper by inject()
    internal val remoteConfigPresenter: RemoteConfigContract.Presenter by inject()

    abstract fun initLayout()

    override fun onFinishInflate() {
        super.onFinishInflate()

        initLayout()
    }

    override fun handleGlobalErrors(throwable: Throwable) {
        when {
            // Offline failures get the no-network text, and every other throwable gets the generic
            // error message.
            !context.isNetworkAvailable() ->
                showMessage(context.getString(R.string.no_network_error_message))

            else ->
                alertHelper.showErrorAlert(
                    findViewById(R.id.alert_container),
                    context.getString(R.string.error_message_generic)
                )
        }
    }

    override fun showMessage(
        message: String,
        timeout: Int?
    ) {
        alertHelper.showAlert(
            findViewById(R.id.alert_container),
            message,
            null,
            timeout
        )
    }

    override fun navigateToLoginActivity(logout: Boolean) {
        // Nothing happens unless the tracker allows navigation, and the context check then guards
        // building the intent.
        if (LoginNavigationTracker.tryNavigate()) {
            context?.let {
                val intent = Intent(it, SignInHostActivity::class.java)
                // CLEAR_TASK together with NEW_TASK makes sign-in the root of a fresh task and
                // drops the current back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                if (logout) {
                    remoteConfigPresenter.logoutUser()
                }
                it.startActivity(intent)
            }
        }
    }

    override fun showUnAuthorizedException() {
        showMessage(context.getString(R.string.error_session_expired))
    }

    fun initProductionAlert() {
        coroutineScope.launch {
            alertHelper.handleProductionAlert(
                findViewById(R.id.production_alert)
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        coroutineScope.cancel()
    }
}
