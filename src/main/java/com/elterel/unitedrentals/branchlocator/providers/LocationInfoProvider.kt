/*
 * Tracks whether device location is on and whether the app holds location permission, exposing
 * both as Compose state and publishing their combined value on an RxBus only when it changes.
 * State is refreshed by checkIfLocationEnabledAndHasPermission, also run by the provider-change
 * receiver, or by onPermissionRequestResult after a prompt. setFusedLocationClient must run before
 * startLocationUpdates can reach the client. It also opens system settings screens for location
 * and app permissions.
 */
package com.elterel.unitedrentals.branchlocator.providers

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings

import androidx.compose.runtime.mutableStateOf

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.elterel.unitedrentals.branchlocator.LocationPermissionChecker
import com.elterel.unitedrentals.bus.RxBus

class LocationInfoProvider(
    private val context: Context,
    private val locationPermissionChecker: LocationPermissionChecker
) {

    val isLocationEnabled = mutableStateOf(false)
    val isLocationPermissionGranted = mutableStateOf(false)
    val isLocationPermissionNotRequested = mutableStateOf(false)

    /**
     * Accessing it before setFusedLocationClient throws UninitializedPropertyAccessException;
     * startLocationUpdates reads it only when both flags are true.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Starts true, so a missing permission is not reported as not requested until
     * setLocationPermissionNotGranted(false) is called; a denied prompt sets it back to true.
     */
    private var locationPermissionNotGranted: Boolean = true
    private var wasLocationChecked: Boolean = false
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Null before the first publish, so the first check publishes whatever it finds.
     */
    private var lastPermissionLocationEnabledAndGranted: Boolean? = null

    val isEnabledAndGrantedBus = RxBus<Boolean>()

    fun checkLocationIfNotChecked() {
        // wasLocationChecked is never reset, so only the first call does work; explicit checks
        // still go straight to checkIfLocationEnabledAndHasPermission.
        if (wasLocationChecked) {
            return
        }
        checkIfLocationEnabledAndHasPermission()
    }

    fun setLocationPermissionNotGranted(value: Boolean) {
        locationPermissionNotGranted = value
    }

    fun checkIfLocationEnabledAndHasPermission() {
        wasLocationChecked = true
        isLocationPermissionGranted.value = hasLocationPermission()
        isLocationEnabled.value = isLocationEnabledFromManager()
        // Example: permission missing with locationPermissionNotGranted false gives
        // isLocationPermissionNotRequested true; with the flag true, or permission held, it is
        // false.
        if (!isLocationPermissionGranted.value) {
            isLocationPermissionNotRequested.value = !locationPermissionNotGranted
        } else {
            isLocationPermissionNotRequested.value = false
        }
        publishChange()
    }

    private fun isLocationEnabledFromManager(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either the GPS or the network provider being on counts as enabled.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    fun requestTurningLocationOn() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Required because the context may not be an Activity, and starting an activity from such
        // a context without this flag throws.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun hasLocationPermission(): Boolean {
        return locationPermissionChecker.hasLocationPermission()
    }

    fun onPermissionRequestResult(result: Boolean) {
        // The prompt has been answered, so the not-requested state is cleared whichever way the
        // user chose.
        isLocationPermissionNotRequested.value = false
        isLocationEnabled.value = isLocationEnabledFromManager()
        if (result) {
            isLocationPermissionGranted.value = true
        } else {
            isLocationPermissionGranted.value = false
            // Keeps later checks from reporting the permission as not requested again.
            locationPermissionNotGranted = true
        }
        publishChange()
    }

    fun goToAppPermissionsSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The package URI points the details screen at this app.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    fun startLocationUpdates(
        onLocationChanged: (Location) -> Unit,
        onFailed: () -> Unit
    ) {
        // Both flags reflect the last check, not a fresh query, so callers should check first.
        if (isLocationPermissionGranted.value && isLocationEnabled.value) {
            fusedLocationClient.lastLocation.addOnSuccessListener {
                // A null location is routed to onFailed, the same as a failed task.
                if (it != null) {
                    onLocationChanged(it)
                } else {
                    onFailed()
                }
            }
            fusedLocationClient.lastLocation.addOnFailureListener {
                onFailed()
            }
        } else {
            onFailed()
        }
    }

    /**
     * Uses the Context passed here, which may differ from the constructor's.
     */
    fun setFusedLocationClient(context: Context) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    }

    private fun isLocationEnabledAndGranted() = isLocationEnabled.value && isLocationPermissionGranted.value

    private fun publishChange() {
        val isLocationEabledAndGranted = isLocationEnabledAndGranted()
        // Publishes only on a transition, e.g. false to true after permission is granted; a repeat
        // check with the same result sends nothing.
        if (lastPermissionLocationEnabledAndGranted != isLocationEabledAndGranted) {
            lastPermissionLocationEnabledAndGranted = isLocationEabledAndGranted
            isEnabledAndGrantedBus.publish(isLocationEabledAndGranted)
        }
    }
}
