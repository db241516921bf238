/*
 * Stores mocked device specs and overridden unlock statuses in two concurrent maps keyed by serial
 * number. A status read falls back to the spec's initial status until setUnlockStatus stores an
 * override; setDevices, removeDevice and clear drop overrides for serials no longer stored.
 */
package com.elterel.unitedrentals.digitalkeymock

import com.calbenex.digitalkey.lib.api.SupportedDeviceNearbyUnlockStatus
import java.util.concurrent.ConcurrentHashMap

/**
 * Runtime storage for the mocked equipment Digital Key Devices. Holds devices spec and their current unlock status.
 */
class MockDeviceRegistry(
    val scenario: MockScenario = MockScenario()
) {

    private val specs = ConcurrentHashMap<String, MockDeviceSpec>()
    private val unlockStatuses = ConcurrentHashMap<String, SupportedDeviceNearbyUnlockStatus>()

    fun setDevices(devices: List<MockDeviceSpec>) {
        specs.clear()
        devices.forEach { specs[it.serialNumber] = it }
        // Overrides for serials that are still in the new list survive, so those devices keep
        // their current status.
        unlockStatuses.keys.retainAll(specs.keys)
    }

    fun addOrUpdateDevice(device: MockDeviceSpec) {
        // An existing override stays, so a changed initialUnlockStatus is ignored for this serial
        // until the override is removed.
        specs[device.serialNumber] = device
    }

    fun removeDevice(serialNumber: String) {
        specs.remove(serialNumber)
        unlockStatuses.remove(serialNumber)
    }

    fun devices(): List<MockDeviceSpec> = specs.values.toList()

    fun device(serialNumber: String): MockDeviceSpec? = specs[serialNumber]

    fun unlockStatusOf(spec: MockDeviceSpec): SupportedDeviceNearbyUnlockStatus =
        unlockStatuses[spec.serialNumber] ?: spec.initialUnlockStatus

    fun setUnlockStatus(serialNumber: String, status: SupportedDeviceNearbyUnlockStatus) {
        unlockStatuses[serialNumber] = status
    }

    fun clear() {
        specs.clear()
        unlockStatuses.clear()
    }
}
