/*
 * Carries one nearby device's scan data for display.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.entity

data class DigitalKeyDevice(
    val serialNumber: String,
    val rssi: Int,
    val hasDigitalKey: Boolean,
    val lockState: DigitalKeyLockState,
    val staticPinCodes: List<String> = emptyList()
) {
    /**
     * Derived at each construction, so copy() recomputes it; being outside the constructor, it is
     * excluded from equals and hashCode.
     */
    val signalLevel: DigitalKeySignalLevel = DigitalKeySignalLevel.fromRssi(rssi)
}
