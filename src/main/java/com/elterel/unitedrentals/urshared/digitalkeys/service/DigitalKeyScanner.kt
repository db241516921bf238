/*
 * Exposes the service's nearby devices as a shared StateFlow that starts empty and can restart the
 * scan on demand. Each restartScan bumps a counter, so flatMapLatest cancels the running service
 * flow and subscribes again; errors become an empty list.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.service

import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class DigitalKeyScanner(
    private val digitalKeysService: DigitalKeysService,
    scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) {

    /**
     * The value only signals a change; StateFlow ignores equal values, so each restart must
     * increment.
     */
    private val restartKey = MutableStateFlow(0)

    val nearbyDevices: StateFlow<List<DigitalKeyDevice>> = restartKey
        .flatMapLatest {
            // After a failure, catch emits an empty list and this inner flow ends; scanning
            // resumes only on restartScan.
            digitalKeysService.observeNearbyDevices()
                .catch { emit(emptyList()) }
        }
        .stateIn(
            scope,
            SharingStarted.WhileSubscribed(STOP_TIMEOUT_MILLIS),
            emptyList()
        )

    fun restartScan() {
        restartKey.update { it + 1 }
    }

    private companion object {
        /**
         * Upstream stays active this long after the last collector leaves.
         */
        const val STOP_TIMEOUT_MILLIS = 3000L
    }
}
