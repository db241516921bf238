/*
 * Answers DeviceFormFactorProvider from the Android configuration's smallest screen width in dp.
 */
package com.elterel.unitedrentals.urshared.app.presentation

import android.content.Context

class AndroidDeviceFormFactorProvider(private val context: Context): DeviceFormFactorProvider {

    override fun isTablet(): Boolean {
        val cfg = context.resources.configuration
        val smallestWidth = cfg.smallestScreenWidthDp
        // A width of 600 counts as a tablet, and 599 does not.
        return smallestWidth >= 600
    }
}
