package com.elterel.unitedrentals.digitalkeymock

import com.calbenex.digitalkey.lib.api.DigitalKeyOperations
import com.calbenex.digitalkey.lib.api.SupportedDeviceNearbyUnlockStatus
import java.util.UUID

/**
 * Declarative spec of one mocked Digital Key Device.
 */
data class MockDeviceSpec(
    /** Serial number identifying the device. */
    val serialNumber: String,
    val hasDigitalKey: Boolean = true,
    /** Initial Unlock status. */
    val initialUnlockStatus: SupportedDeviceNearbyUnlockStatus = SupportedDeviceNearbyUnlockStatus.Locked,
    /** Range of RSSI values (dBm) for the device. */
    val rssiRange: IntRange = -85..-45,
    val staticPinCodes: List<String> = emptyList(),
    val hasRollingPin: Boolean = false,
    val assetName: String = "Mock asset $serialNumber",
    val assetModel: String? = null,
    val assetBrand: String? = null,
    val visibleInScan: Boolean = true,

    /** Communication error id to report for this device, if any. */
    val communicationErrorId: DigitalKeyOperations.DeviceCommunicationException.ErrorId? = null,
) {
    /** The fake assetId of the device, derived deterministically from the serial number. */
    val assetId: UUID = UUID.nameUUIDFromBytes("mock-asset-$serialNumber".toByteArray())
}
