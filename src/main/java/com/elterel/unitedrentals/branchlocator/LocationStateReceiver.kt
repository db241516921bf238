/*
 * Forwards system broadcasts about location provider changes to LocationInfoProvider, which
 * re-reads permission and provider state.
 */
package com.elterel.unitedrentals.branchlocator

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

import com.elterel.unitedrentals.branchlocator.providers.LocationInfoProvider

/**
 *  Re-checks the location state whenever the location providers change.
 */
class LocationStateReceiver(private val locationInfoProvider: LocationInfoProvider) : BroadcastReceiver() {

    /**
     * Not set by this class; whoever registers or unregisters the receiver has to keep it in step.
     */
    var isRegistered = false

    override fun onReceive(context: Context, intent: Intent?) {
        // Null intents and other actions are ignored.
        if (intent?.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
            locationInfoProvider.checkIfLocationEnabledAndHasPermission()
        }
    }
}
