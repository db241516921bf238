/*
 * Picks the Bluetooth runtime permissions for the device's Android level and exposes them to
 * Compose as a status plus a request launcher. It requests once automatically on first
 * composition, flags that a result came back, and recomputes the status on each recomposition.
 */
package com.elterel.unitedrentals.digitalkeys

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

fun bluetoothScanPermissions(): List<String> {
    // API 31 is Android 12, where scanning and connecting have their own permissions; earlier
    // levels need fine location for scans.
    return if (Build.VERSION.SDK_INT >= 31) {
        listOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )
    } else {
        listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberBluetoothPermissionRequest(
    autoRequest: Boolean = true
): BluetoothPermissionRequest {
    var permanentlyDenied by remember { mutableStateOf(false) }
    val permissions = bluetoothScanPermissions()
    val permissionsState = rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = {
            // Once a request has returned, a missing grant without rationale is treated as permanent.
            permanentlyDenied = true
        }
    )

    // Keyed on Unit, so it runs once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        if (autoRequest && !permissionsState.allPermissionsGranted) {
            permissionsState.launchMultiplePermissionRequest()
        }
    }

    // Checked in order, so a denial that still allows rationale stays RATIONALE, and only a
    // returned result without rationale becomes PERMANENTLY_DENIED.
    val status = when {
        permissionsState.allPermissionsGranted -> BluetoothPermissionStatus.GRANTED
        permissionsState.shouldShowRationale -> BluetoothPermissionStatus.RATIONALE
        permanentlyDenied -> BluetoothPermissionStatus.PERMANENTLY_DENIED
        else -> BluetoothPermissionStatus.REQUESTING
    }

    val launchRequest = remember(permissionsState) {
        permissionsState::launchMultiplePermissionRequest
    }
    return BluetoothPermissionRequest(
        status = status,
        launchRequest = launchRequest
    )
}
