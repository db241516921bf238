package com.elterel.unitedrentals

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for Play services' fused location provider (the device's location service, none on the JVM host). The
 * client it gives answers with what the device's LocationManager holds, which under Robolectric is the location a
 * test or the start command (-Dapp.start.location) sets: the last location is the newest fix of the GPS and network
 * providers (none: null), and updates come from the GPS provider until they are removed. Registered for every test
 * in robolectric.properties.
 */
@Implements(LocationServices::class, isInAndroidSdk = false)
class FusedLocationShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val updates = mutableMapOf<LocationCallback, LocationListener>()
            return standIn { method, args ->
                when (method.name) {
                    "getLastLocation" -> Tasks.forResult(listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                        .mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull(Location::getTime))
                    "requestLocationUpdates" -> {
                        val callback = args[1] as LocationCallback
                        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                        updates.put(callback, listener)?.let(manager::removeUpdates)
                        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, (args[0] as LocationRequest).intervalMillis, 0f,
                            listener, args[2] as Looper)
                        Tasks.forResult(null)
                    }
                    "removeLocationUpdates" -> {
                        updates.remove(args[0] as LocationCallback)?.let(manager::removeUpdates)
                        Tasks.forResult(null)
                    }
                    else -> throw UnsupportedOperationException("FusedLocationProviderClient.${method.name}")
                }
            }
        }
    }
}
