/*
 * Backs the nearby digital keys screen with a scanner-availability flag and a stream of nearby
 * device rows. Availability combines a config toggle with the Eam permission in a coroutine.
 * prepareNearbyEquipment syncs mock devices against refreshed equipment and then restarts the
 * scanner.
 */
package com.elterel.unitedrentals.digitalkeys

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fullstory.FS
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.urshared.digitalkeys.provider.DigitalKeysConfigProvider
import com.elterel.unitedrentals.urshared.digitalkeys.service.DigitalKeyScanner
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyNearbyRow
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyNearbyRowsProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DigitalKeyNearbyViewModel(
    private val nearbyRowsProvider: DigitalKeyNearbyRowsProvider,
    private val configProvider: DigitalKeysConfigProvider,
    private val permissionsService: PermissionsService,
    private val mockSeeder: DigitalKeysMockSeeder,
    private val localStore: LocalStore,
    private val digitalKeyScanner: DigitalKeyScanner
) : ViewModel() {

    /**
     * Starts false, so the scanner reads as unavailable until a refresh completes.
     */
    private val _isScannerAvailable = MutableStateFlow(false)
    val isScannerAvailable: StateFlow<Boolean> = _isScannerAvailable.asStateFlow()

    /**
     * Shares the provider's rows while collected and keeps upstream alive 1000 ms after the last
     * subscriber leaves, so brief gaps don't restart collection; starts empty.
     */
    val nearbyDevices: StateFlow<List<DigitalKeyNearbyRow>> =
        nearbyRowsProvider.rows.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(1000),
            emptyList()
        )

    fun refreshScannerAvailability() {
        viewModelScope.launch {
            val toggle = configProvider.isDigitalKeysEnabled()
            // A failed permission lookup counts as no permission, which disables the scanner.
            val hasEam = permissionsService.hasPermission(URPermission.Eam).getOrDefault(false)
            FS.log_d(TAG, "scanner availability: toggle=$toggle, eamPermission=$hasEam")
            _isScannerAvailable.value = toggle && hasEam
        }
    }

    /**
     * Runs synchronously on the caller's thread and reads the mock device count from local storage
     * on each call.
     */
    fun prepareNearbyEquipment() {
        mockSeeder.syncNearbyEquipment(
            nearbyRowsProvider.refreshEquipment(),
            localStore.getDigitalKeysMockDeviceCount()
        )
        digitalKeyScanner.restartScan()
    }

    private companion object {
        const val TAG = "DigitalKeyNearby"
    }
}
