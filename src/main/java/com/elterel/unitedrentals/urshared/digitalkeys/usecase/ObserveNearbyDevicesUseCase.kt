package com.elterel.unitedrentals.urshared.digitalkeys.usecase

import com.elterel.unitedrentals.urshared.digitalkeys.connector.DigitalKeyConnector
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan

/**
 * Accumulates raw scan events into a deduplicated, sorted list.
 *
 * Each new reading for a serial number replaces the previous reading in the accumulator map.
 * The list is re-emitted whenever it changes.
 * Items are sorted by descending RSSI.
 */
class ObserveNearbyDevicesUseCase(
    private val connector: DigitalKeyConnector
) {
    /**
     * The scan seed is emitted first, so collectors get an empty list before any reading. Readings
     * A at -70, B at -50, then A at -40 yield [A], [B, A], then [A, B].
     */
    fun execute(): Flow<List<DigitalKeyDevice>> =
        connector.nearbyDevices()
            .scan(emptyMap<String, DigitalKeyDevice>()) { accumulator, device ->
                accumulator + (device.serialNumber to device)
            }
            .map { it.values.sortedByDescending { device -> device.rssi } }
            .distinctUntilChanged()
}
