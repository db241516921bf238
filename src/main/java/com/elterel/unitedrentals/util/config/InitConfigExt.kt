/*
 * Helpers for Activity-driven remote config setup and for subscribing to the remote-config
 * messaging topic. The subscription is recorded in LocalStore so it is normally done once.
 */
package com.elterel.unitedrentals.util.config

import androidx.fragment.app.FragmentActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.util.safeCall

fun initMaintenanceRemoteConfig(
    remoteConfigPresenter: RemoteConfigContract.Presenter,
    activity: FragmentActivity

) {
    safeCall {
        // Values are applied first from whatever config is already active, so the screen does not
        // wait for the network.
        remoteConfigPresenter.updateRemoteConfigValues()
        // The listener is scoped to the activity, and values are applied again only after a
        // successful load.
        remoteConfigPresenter.loadRemoteConfig().addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                remoteConfigPresenter.updateRemoteConfigValues()
            }
        }
    }
}

fun subscribeMessagingServiceToRemoteConfig(localStore: LocalStore, force: Boolean = false) {
    // force re-subscribes even when LocalStore already records a subscription.
    if (force || !localStore.isMessagingServiceSubscribedToRemoteConfigTopic()) {
        FirebaseMessaging.getInstance().subscribeToTopic("REMOTE_CONFIG")
        // The flag is set right after the request is issued, without waiting for the subscribe
        // task to finish.
        localStore.setMessagingServiceSubscribedToRemoteConfigTopic()
    }
}
