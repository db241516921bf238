/*
 * Fills a mock device registry from nearby equipment, giving each chosen serial a simulated device
 * with a randomly picked signal range plus two fixed low-signal noise devices. syncNearbyEquipment
 * chooses the equipment, calls ensureDeviceFor for each item, then removes every registered device
 * whose serial was not chosen. A device already in the registry is left unchanged, so it keeps its
 * first signal range.
 */
package com.elterel.unitedrentals.digitalkeys

import com.elterel.unitedrentals.digitalkeymock.MockDeviceRegistry
import com.elterel.unitedrentals.digitalkeymock.MockDeviceSpec
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyNearbyEquipment

class DigitalKeysMockSeeder(
    private val registry: MockDeviceRegistry,
) {
    fun ensureDeviceFor(serialNumber: String, assetName: String? = null, hasDigitalKey: Boolean = true) {
        if (serialNumber.isBlank()) return
        // Existing devices are never updated, and noise seeding runs only after a new device has
        // been added.
        if (registry.device(serialNumber) != null) return

        val displayName = assetName ?: "Mock asset $serialNumber"
        val profile = SIGNAL_PROFILES.random()
        registry.addOrUpdateDevice(
            MockDeviceSpec(
                serialNumber = serialNumber,
                hasDigitalKey = hasDigitalKey,
                rssiRange = profile,
                assetName = displayName,
            ),
        )
        seedBackgroundNoiseOnce()
    }

    /**
     * Removes previously seeded mock equipment that is no longer in nearby equipment.
     */
    fun syncNearbyEquipment(equipment: List<DigitalKeyNearbyEquipment>, limit: Int) {
        // With limit 2 and three items of which only the third has a key, that item comes first,
        // followed by the first item, because true sorts above false and the sort is stable.
        val selectedEquipment = if (limit > 0) {
            equipment.sortedByDescending { it.hasDigitalKey }.take(limit)
        } else {
            equipment
        }

        selectedEquipment.forEach { item ->
            ensureDeviceFor(
                serialNumber = item.serialNumber,
                assetName = item.name,
                hasDigitalKey = item.hasDigitalKey,
            )
        }

        val selectedSerials = selectedEquipment.map(DigitalKeyNearbyEquipment::serialNumber).toMutableSet()
        // Noise serials survive only when there is no positive limit; otherwise they are removed
        // along with every other unchosen device.
        if (limit <= 0) {
            selectedSerials.addAll(NOISE_DEVICES)
        }
        registry.devices()
            .map(MockDeviceSpec::serialNumber)
            .filterNot(selectedSerials::contains)
            .forEach(registry::removeDevice)
    }

    private fun seedBackgroundNoiseOnce() {
        NOISE_DEVICES.forEach { sn ->
            if (registry.device(sn) == null) {
                registry.addOrUpdateDevice(
                    MockDeviceSpec(
                        serialNumber = sn,
                        hasDigitalKey = false,
                        rssiRange = IntRange(-95, -70),
                    ),
                )
            }
        }
    }

    companion object {
        private val NOISE_DEVICES = listOf("MOCK-NEARBY-01", "MOCK-NEARBY-02")

        // RSSI ranges in dBm, strongest first
        private val SIGNAL_PROFILES = listOf(
            -52..-45,
            -63..-56,
            -73..-66,
            -85..-78,
        )
    }
}
