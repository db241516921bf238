/*
 * Handles Firebase Cloud Messaging callbacks and hands every incoming message and refreshed token
 * to Airship. Incoming messages can also mark the remote config as stale in the injected
 * LocalStore. A new token re-subscribes to remote config through that same store before Airship
 * receives the token.
 */
package com.elterel.unitedrentals.notification

import com.fullstory.FS
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.push.fcm.AirshipFirebaseIntegration
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.util.config.subscribeMessagingServiceToRemoteConfig
import org.koin.android.ext.android.inject

class UrFirebaseMessagingService : FirebaseMessagingService() {
    private val localStore by inject<LocalStore>()

    /**
     * Called when a message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Forward to Airship
        AirshipFirebaseIntegration.processMessageSync(applicationContext, remoteMessage)

        val data = remoteMessage.data
        val from = remoteMessage.from
        // Both checks are loose matches: a sender string that merely contains "REMOTE_CONFIG",
        // plus a data entry whose value is "STALE" under any key, sets the flag.
        if (from != null && from.contains(REMOTE_CONFIG_TOPIC) && data.containsValue(REMOTE_CONFIG_STALE)) {
            localStore.setStaleRemoteConfig(true)
        }
    }

    override fun onNewToken(token: String) {
        FS.log_d(LOG_TAG, "Refreshed token")
        subscribeMessagingServiceToRemoteConfig(localStore, true)
        AirshipFirebaseIntegration.processNewToken(applicationContext, token);
    }

    companion object {
        const val REMOTE_CONFIG_TOPIC = "REMOTE_CONFIG"
        const val REMOTE_CONFIG_STALE = "STALE"
        private const val LOG_TAG = "UrFirebaseMessagingService"
    }
}
