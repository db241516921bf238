/*
 * Sends each wrapper call on to GoogleApiAvailability, using the stored context for the status
 * check.
 */
package com.elterel.unitedrentals.equipment.detail

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

class UrGoogleApiAvailability(
    private val googleApiAvailability: GoogleApiAvailability,
    private val context: Context
) : GoogleApiAvailabilityWrapper {

    /**
     * Returns a ConnectionResult code, which the checker compares against SUCCESS.
     */
    override fun isGooglePlayServicesAvailableStatus() = googleApiAvailability.isGooglePlayServicesAvailable(context)

    override fun isUserResolvableError(status: Int) = googleApiAvailability.isUserResolvableError(status)

    /**
     * Can return null, and the checker handles that case.
     */
    override fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int): Dialog? =
        googleApiAvailability.getErrorDialog(activity, errorCode, requestCode)
}
