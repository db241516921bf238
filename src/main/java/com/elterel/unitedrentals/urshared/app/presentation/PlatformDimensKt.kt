@file:JvmName("PlatformDimensKt")

package com.elterel.unitedrentals.urshared.app.presentation

/**
 * Returns the value for the current platform; on Android this is the android parameter.
 */
internal fun platformDimens(android: Int, ios: Int): Int {
    // The ios argument is never read in the Android build.
    return android
}
