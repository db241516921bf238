/*
 * Sends the user to login each time the step two view model reports that no account is available,
 * observed under the activity's lifecycle.
 */
package com.elterel.unitedrentals.requestservice.navigation

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep2ViewModel

fun observeStep2NoAccountError(
    createRequestServiceStep2ViewModel: RequestServiceStep2ViewModel,
    activity: Activity,
    remoteConfigPresenter: RemoteConfigContract.Presenter
) {
    // The activity must also be a LifecycleOwner for this cast to succeed; the true flag is passed
    // exactly as on the details screen.
    createRequestServiceStep2ViewModel.noAccountErrorEvent.observe(activity as LifecycleOwner) {
        navigateToLoginActivity(activity, remoteConfigPresenter, true)
    }
}
