/*
 * Builds a sorted list of display rows for nearby digital key devices and adds equipment details,
 * matched by serial number, from the current transactions. The scanner's device flow is combined
 * with a stored serial-to-equipment map, so the rows re-emit whenever either one changes.
 * Equipment is loaded only when refreshEquipment is called, and until then every row has no
 * transaction or name.
 */
package com.elterel.unitedrentals.urshared.ui.digitalkeys

import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyLockState
import com.elterel.unitedrentals.urshared.digitalkeys.service.DigitalKeyScanner
import com.elterel.unitedrentals.urshared.transactions.service.TransactionStateProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Combines nearby scanner devices with equipment details taken from the current transactions.
 */
class DigitalKeyNearbyRowsProvider(
    digitalKeyScanner: DigitalKeyScanner,
    private val transactionStateProvider: TransactionStateProvider
) {
    /**
     * Starts empty, so rows can emit before any refresh.
     */
    private val equipmentBySerial = MutableStateFlow<Map<String, DigitalKeyNearbyEquipment>>(emptyMap())

    /**
     * Strongest signal comes first, then name falling back to serial, then serial. For two devices
     * at level 3, one unnamed with serial "A9" and one named "Lift", "A9" sorts first.
     */
    val rows: Flow<List<DigitalKeyNearbyRow>> = combine(
        digitalKeyScanner.nearbyDevices,
        equipmentBySerial
    ) { devices, equipment ->
        devices
            .map { device -> device.toRow(equipment[device.serialNumber]) }
            .sortedWith(
                compareByDescending<DigitalKeyNearbyRow> { it.signalLevel }
                    .thenBy { it.equipmentName ?: it.serialNumber }
                    .thenBy { it.serialNumber }
            )
    }.distinctUntilChanged()

    fun refreshEquipment(): List<DigitalKeyNearbyEquipment> {
        // A null transaction list gives an empty result, and transactions with a missing or blank
        // serial are skipped.
        val equipment = transactionStateProvider.getCurrentTransactions()
            ?.mapNotNull { transaction ->
                val serial = transaction.equipmentDetails?.serial
                    ?.takeIf { it.isNotBlank() }
                    ?: return@mapNotNull null

                // The fourth argument is positional and is true only when simActive is exactly
                // true, so null counts as false.
                DigitalKeyNearbyEquipment(
                    serialNumber = serial,
                    transactionId = transaction.id,
                    name = transaction.name,
                    transaction.additionalInfo?.simActive == true
                )
            }
            ?: emptyList()

        // Setting this makes rows re-emit. If serials repeat, the later transaction wins in the
        // map, but the returned list keeps both.
        equipmentBySerial.value = equipment.associateBy { it.serialNumber }
        return equipment
    }

    /**
     * A device with no matched equipment gets a null transactionId and name, and isUnlocked holds
     * only for UNLOCKED.
     */
    private fun DigitalKeyDevice.toRow(equipment: DigitalKeyNearbyEquipment?): DigitalKeyNearbyRow {
        return DigitalKeyNearbyRow(
            serialNumber = serialNumber,
            transactionId = equipment?.transactionId,
            equipmentName = equipment?.name,
            signalLevel = signalLevel,
            hasDigitalKey = hasDigitalKey,
            isUnlocked = lockState == DigitalKeyLockState.UNLOCKED
        )
    }
}
