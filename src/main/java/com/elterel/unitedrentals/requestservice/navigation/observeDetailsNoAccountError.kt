/*
 * Sends the user to login each time the details view model reports that no account is available,
 * while the activity's lifecycle allows observation.
 */
package com.elterel.unitedrentals.requestservice.navigation

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceDetailsViewModel

fun observeDetailsNoAccountError(
    detailsViewModel: RequestServiceDetailsViewModel,
    activity: Activity,
    remoteConfigPresenter: RemoteConfigContract.Presenter
) {
    // The activity must also be a LifecycleOwner, or this cast throws before any observer is
    // registered.
    detailsViewModel.noAccountErrorEvent.observe(activity as LifecycleOwner) {
        navigateToLoginActivity(activity, remoteConfigPresenter, true)
    }

}
