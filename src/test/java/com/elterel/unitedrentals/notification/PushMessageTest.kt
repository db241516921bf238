/*
 * Creates the manifest's messaging service through Robolectric, so it takes LocalStore from the
 * Koin graph the application started. The test then calls the service's callbacks directly with
 * RemoteMessage objects it builds.
 */
package com.elterel.unitedrentals.notification

import android.os.Bundle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.data.cache.LocalStore
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

/** Handle a push message: the manifest's messaging service on the app's Koin graph and Firebase. */
@RunWith(AndroidJUnit4::class)
class PushMessageTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * The sender goes under the from key, and each data pair becomes a bundle extra of the
     * message.
     */
    private fun message(from: String, vararg data: Pair<String, String>) = RemoteMessage(Bundle().apply {
        putString("from", from)
        data.forEach { (key, value) -> putString(key, value) }
    })

    @Test
    fun remoteConfigTopicMarksTheConfigStaleAndANewTokenSubscribesAgain() {
        val localStore = GlobalContext.get().get<LocalStore>()
        val service = Robolectric.buildService(UrFirebaseMessagingService::class.java).create().get()

        // A message from another topic must not change the stale flag, and a FRESH state on the
        // remote-config topic leaves it false.
        service.onMessageReceived(message("/topics/NEWS", "state" to "STALE"))
        service.onMessageReceived(message("/topics/REMOTE_CONFIG", "state" to "FRESH"))
        assertFalse(localStore.isStaleRemoteConfig())
        service.onMessageReceived(message("/topics/REMOTE_CONFIG", "state" to "STALE"))
        assertTrue(localStore.isStaleRemoteConfig())

        // The subscription flag stays false until a new token arrives.
        assertFalse(localStore.isMessagingServiceSubscribedToRemoteConfigTopic())
        service.onNewToken("new-token")
        assertTrue(localStore.isMessagingServiceSubscribedToRemoteConfigTopic())
    }
}
