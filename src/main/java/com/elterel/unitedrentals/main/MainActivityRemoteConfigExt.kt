/*
 * Extensions that feed remote-config values into mainPresenter: initRemoteConfig applies the
 * currently active values at once, while loadRemoteConfig fetches and activates new ones and
 * reapplies them only when that task succeeds.
 */
package com.elterel.unitedrentals.main

import com.elterel.unitedrentals.util.safeCall

fun MainActivity.initRemoteConfig() {
    safeCall { this.loadDataFromRemoteConfig() }
}

fun MainActivity.loadRemoteConfig() {
    // Fetch and activate data from the RemoteConfig.
    // On success, the activated values are loaded via [loadDataFromRemoteConfig].
    safeCall {
        configService.fetchAndActivate()
            .addOnCompleteListener(this) {
                if (it.isSuccessful) {
                    safeCall { loadDataFromRemoteConfig() }
                }
            }
    }
}

private fun MainActivity.loadDataFromRemoteConfig() {
    mainPresenter.setServiceRequestAccessDate()
    // A non-numeric refresh_time makes toInt throw, so the EAM flag below is not set on that call.
    mainPresenter.setAutoRefreshTime(configService.getStringByKey(RemoteConfigKeys.autoRefreshTimeInMinutesKey).toInt())
    mainPresenter.setEamFeatureIsOn(configService.getStringByKey(RemoteConfigKeys.eamFeatureIsTurnedOn).toBoolean())
}
