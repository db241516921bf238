package com.elterel.unitedrentals

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtilLight
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the device's Google Play services app, which the JVM host lacks (no com.google.android.gms package
 * signed by Google): the SDK's availability check reports the services available and current, so the SDK does not
 * show its "won't run without Google Play services" message. The services' parts that the app uses stand in
 * elsewhere (MapRendererShadow, FusedLocationShadow, PlacesShadow). Registered for every test in
 * robolectric.properties.
 */
@Implements(GooglePlayServicesUtilLight::class, isInAndroidSdk = false)
class PlayServicesShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
    }
}
