/*
 * Wraps an Activity to check and request a configurable list of runtime permissions and to get
 * location turned on. Callers first fill the list through setSDKPermissions or addSDKPermissions;
 * requestPermissions and the no-argument isPermissionGranted then work over that list. Permission
 * results come back to the activity under PERMISSION_REQUEST_CODE, and the location-settings
 * dialog result comes back under GPS_REQUEST.
 */
package com.elterel.unitedrentals.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task
import com.elterel.unitedrentals.core.util.permission.OnGpsListener
import com.elterel.unitedrentals.core.util.permission.PermissionManager

class UrPermissionManager(
    private val activity: Activity
) : PermissionManager {
    companion object {
        const val PERMISSION_REQUEST_CODE = 1
        const val GPS_REQUEST = 1234
        const val STORAGE_REQUEST_CODE = 4
    }

    /**
     * Starts empty, so until it is filled, isPermissionGranted() returns true and
     * requestPermissions asks for nothing.
     */
    private var requiredSDKPermissions = ArrayList<String>()

    override fun setSDKPermissions(requiredSDKPermissions: List<String>) {
        // Keeps the caller's list object itself when it is an ArrayList, so later adds also
        // change the caller's list; any other list is copied.
        this.requiredSDKPermissions =
            requiredSDKPermissions as? ArrayList<String> ?: ArrayList(requiredSDKPermissions)
    }

    /**
     * Appends in order without checking for duplicates, so a permission added twice appears twice
     * in the requested array.
     */
    override fun addSDKPermissions(requiredSDKPermissions: List<String>) {
        requiredSDKPermissions.forEach { this.requiredSDKPermissions.add(it) }
    }

    override fun requestPermissions() {
        ActivityCompat.requestPermissions(
            activity,
            requiredSDKPermissions.toTypedArray(),
            PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Returns false at the first listed permission not granted and true only when every one is
     * granted, including for an empty list.
     */
    override fun isPermissionGranted(): Boolean {
        requiredSDKPermissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    override fun isPermissionGranted(permission: String): Boolean {
        // READ_MEDIA_VISUAL_USER_SELECTED is reported as granted without asking the platform.
        return if (permission == Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) {
            true
        } else {
            ContextCompat.checkSelfPermission(
                activity,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * If the GPS provider is already on, the listener gets true without any settings check.
     * Otherwise Play services checks the settings: success reports true, and the failure branches
     * never call the listener, leaving the dialog's outcome to the activity's result callback.
     */
    override fun turnGPSOn(onGpsListener: OnGpsListener?) {
        val task = LocationServices.getSettingsClient(activity)
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Intervals are in milliseconds: 10 * 1000 = 10 s between updates, and at most one
            // update every 2 s.
            interval = 10 * 1000
            fastestInterval = 2 * 1000
        }
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        builder.setAlwaysShow(true)
        val settingsRequest = builder.build()

        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            onGpsListener?.gpsStatus(true)
        } else {
            val result: Task<LocationSettingsResponse> =
                task.checkLocationSettings(settingsRequest)
            // Listeners registered with the activity are removed when that activity stops, so late
            // results are not delivered to it.
            result.addOnSuccessListener(activity) {
                onGpsListener?.gpsStatus(true)
            }.addOnFailureListener(activity) { exception ->
                when ((exception as ApiException).statusCode) {
                    // The user's choice in this dialog is delivered to the activity with request
                    // code GPS_REQUEST, not to onGpsListener.
                    CommonStatusCodes.RESOLUTION_REQUIRED -> try {
                        // Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        val resolvable = exception as ResolvableApiException
                        resolvable.startResolutionForResult(activity, GPS_REQUEST)
                    } catch (e: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }

                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> Toast.makeText(
                        activity,
                        "Location settings are inadequate, " +
                                "and cannot be fixed here. Fix in Settings.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

}
