/*
 * Runs one Play services availability check and turns its result into one of three callbacks:
 * success, resolvable error, or plain error.
 */
package com.elterel.unitedrentals.equipment.detail

import android.app.Activity
import android.app.Dialog
import com.google.android.gms.common.ConnectionResult

class UrGoogleApiChecker(private val googleApiAvailability: GoogleApiAvailabilityWrapper) {

    fun check(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        onUserResolvableError: (Dialog) -> Unit
    ) {
        val status = googleApiAvailability.isGooglePlayServicesAvailableStatus()
        when {
            // Status SUCCESS skips the resolvable check entirely.
            status == ConnectionResult.SUCCESS -> onSuccess()
            googleApiAvailability.isUserResolvableError(status) -> {
                googleApiAvailability.getErrorDialog(
                    activity,
                    status,
                    API_CHECKER_REQUEST_CODE
                )?.let { onUserResolvableError(it) }
            }
            else -> onError()
        }
    }

    companion object {
        /**
         * Request code given to the error dialog for its resolution result.
         */
        private const val API_CHECKER_REQUEST_CODE = 1
    }
}
