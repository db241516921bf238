/*
 * Outcomes of the Bluetooth permission check, from granted through permanently denied.
 */
package com.elterel.unitedrentals.digitalkeys

enum class BluetoothPermissionStatus {
    GRANTED,
    REQUESTING,
    RATIONALE,
    PERMANENTLY_DENIED
}
