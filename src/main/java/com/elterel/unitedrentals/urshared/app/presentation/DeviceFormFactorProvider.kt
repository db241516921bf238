/*
 * Lets shared code ask whether the device is a tablet.
 */
package com.elterel.unitedrentals.urshared.app.presentation

interface DeviceFormFactorProvider {
    fun isTablet(): Boolean
}
