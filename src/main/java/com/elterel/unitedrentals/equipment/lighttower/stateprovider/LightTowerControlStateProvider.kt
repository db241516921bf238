/*
 * Holds one shared Compose error state and a list of pending-command records keyed by equipment
 * and SIM id. setLoadingState replaces any earlier record for that pair and stamps it with
 * timeProvider's time. isLoadingStateValid reports the record for two minutes after that. reset
 * drops the pair's record and clears the shared error.
 */
package com.elterel.unitedrentals.equipment.lighttower.stateprovider

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.infrastructure.time.TimeProvider
import com.elterel.unitedrentals.urshared.telematics.entity.commands.BatchId

/**
 * Manages the error state and the per-equipment loading states for light tower controls.
 */
class LightTowerControlStateProvider(
    val timeProvider: TimeProvider
) {
    private val errorState = mutableStateOf<ReportableErrorViewData?>(null)

    private var loadingState: MutableList<LightTowerLoadingStateData> = mutableListOf()

    fun setError(state: ReportableErrorViewData?) {
        errorState.value = state
    }

    fun provideErrorState(): MutableState<ReportableErrorViewData?> {
        return errorState
    }

    fun setLoadingState(batchId: BatchId, equipmentId: String, simId: String, action: LightTowerActionType) {
        // Removing first keeps at most one record per equipment/SIM pair, so the lookups' find
        // returns the latest command.
        loadingState.removeIf { it.equipmentId == equipmentId && it.simId == simId }
        loadingState.add(LightTowerLoadingStateData(batchId, equipmentId, simId, timeProvider.currentTimeMillis(), action))
    }

    fun isLoadingStateValid(equipmentId: String, simId: String): Boolean {
        val state = loadingState.find { it.equipmentId == equipmentId && it.simId == simId }

        // Example: a record started at 1,000 ms is valid while now is below 121,000; at exactly
        // 121,000 the difference is 0, so this returns false.
        return state != null && ((VALID_MILLISECONDS + state.startTime) - timeProvider.currentTimeMillis()) > 0
    }

    fun provideLoadingState(
        equipmentId: String,
        simId: String
    ): LightTowerLoadingStateData? {
        return loadingState.find { it.equipmentId == equipmentId && it.simId == simId }
    }

    fun reset(equipmentId: String, simId: String) {
        // The error state is shared, so this clears it for every equipment, not just this pair.
        errorState.value = null
        loadingState.removeIf { it.equipmentId == equipmentId && it.simId == simId }
    }

    companion object {
        //How long a loading state is reported as valid after it was set
        const val VALID_MILLISECONDS: Long = 2 * 60 * 1000

        //Interval for refreshing the loading status
        const val LIGHT_TOWER_INTERVAL: Long = 5000
    }
}
