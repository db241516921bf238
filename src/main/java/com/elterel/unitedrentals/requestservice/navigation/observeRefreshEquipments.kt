/*
 * Each emission of the step two view model's refreshEquipments starts a main presenter download
 * marked as a manual refresh, observed under the activity's lifecycle.
 */
package com.elterel.unitedrentals.requestservice.navigation

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep2ViewModel

fun observeRefreshEquipments(
    createRequestServiceStep2ViewModel: RequestServiceStep2ViewModel,
    activity: Activity,
    mainPresenter: MainContract.Presenter
) {
    createRequestServiceStep2ViewModel.refreshEquipments.observe(activity as LifecycleOwner) {
        // The emitted value is ignored, so the emission only acts as a signal, and two emissions
        // start two downloads.
        mainPresenter.download(
            MainDownloadArgs.Builder()
                .fromManualRefresh()
                .build()
        )
    }
}
