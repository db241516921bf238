/*
 * Bundles a Bluetooth permission status with a callback that launches the permission request.
 */
package com.elterel.unitedrentals.digitalkeys

data class BluetoothPermissionRequest(
    val status: BluetoothPermissionStatus,
    val launchRequest: () -> Unit
)
