/*
 * Wraps Firebase Remote Config as the app's ConfigService. Construction sets a 15-minute minimum
 * fetch interval and the XML defaults. fetchAndActivate normally obeys that interval, but when
 * LocalStore marks the config stale it forces an immediate fetch. A success that reports newly
 * activated values can show a toast in dev builds.
 */
package com.elterel.unitedrentals.util.config

import android.content.Context
import android.widget.Toast
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.isDevFlavor
import java.util.concurrent.TimeUnit

class FirebaseRemoteConfigService(
    private val config: FirebaseRemoteConfig,
    private val localStore: LocalStore,
    private val context: Context
) : ConfigService {
    init {
        // getDuration returns 15, so the interval is TimeUnit.MINUTES.toSeconds(15) = 900 seconds.
        val duration = getDuration()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(TimeUnit.MINUTES.toSeconds(duration))
            .build()
        config.setConfigSettingsAsync(configSettings)

        // Set in-app default configuration parameters
        config.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    companion object {
        private const val DEBUG_DURATION_IN_MINUTES = 0L
        private const val RELEASE_DURATION_IN_MINUTES = 15L
    }

    override fun getStringByKey(key: String): String {
        return config.getString(key)
    }

    override fun fetchAndActivate(): Task<Boolean> =
        if (localStore.isStaleRemoteConfig()) {
            localStore.setStaleRemoteConfig(false)
            // fetch(0L) skips the minimum interval; continueWithTask runs activate() once the
            // fetch completes, whether it succeeded or failed.
            fetchNow().continueWithTask { activate() }
        } else {
            config.fetchAndActivate()
        }.addOnSuccessListener {
            if (it) notifyRemoteConfigUpdatedIfEnabled()
        }

    private fun notifyRemoteConfigUpdatedIfEnabled() {
        // Both conditions must hold: a dev flavor build and the user-controlled notify flag in
        // LocalStore.
        if (isDevFlavor() && localStore.getNotifyOnRemoteConfigUpdateFlag()) {
            val message = context.getString(R.string.remote_config_updated_toast)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun activate() = config.activate()

    private fun fetchNow() = config.fetch(0L)

    private fun getDuration() = RELEASE_DURATION_IN_MINUTES
}
