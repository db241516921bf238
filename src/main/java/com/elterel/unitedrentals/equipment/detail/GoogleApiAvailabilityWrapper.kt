/*
 * Abstracts the Play services availability calls so that the checker can depend on an interface.
 */
package com.elterel.unitedrentals.equipment.detail

import android.app.Activity
import android.app.Dialog

interface GoogleApiAvailabilityWrapper {

    fun isGooglePlayServicesAvailableStatus(): Int

    fun isUserResolvableError(status: Int): Boolean

    fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int): Dialog?
}
