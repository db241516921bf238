package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.eam.entity.EamData
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.urshared.eam.usecase.GetEamDataUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * State provider for EAM data.
 *
 * Manages the EAM state lifecycle and provides pin and equipment data.
 * Observers collect [state] to react to loading, success, and error states.
 */
class EamStateProvider(
    private val getEamDataUseCase: GetEamDataUseCase,
) {
    /**
     * Starts as Initial and is written only by this class; observers see it read-only through
     * state.
     */
    private val _state = MutableStateFlow<EamState>(EamState.Initial)
    val state: StateFlow<EamState> = _state.asStateFlow()

    /**
     * Serializes load and refresh so two fetches never overlap. The lock is not reentrant, so
     * fetch must never call load or refresh.
     */
    private val loadMutex = Mutex()

    /**
     * Loads EAM data if not already loaded or if [force] is true.
     * Safe to call multiple times — only one fetch runs at a time.
     */
    suspend fun load(force: Boolean = false) {
        loadMutex.withLock {
            val current = _state.value
            // Initial, Loading and Error all trigger a fetch. A caller that waited on the lock
            // behind a successful fetch sees Loaded and skips.
            if (force || current !is EamState.Loaded) {
                fetch()
            }
        }
    }

    /**
     * Refreshes EAM data. Always fetches regardless of current state.
     */
    suspend fun refresh() {
        loadMutex.withLock {
            fetch()
        }
    }

    /**
     * Returns the loaded data, the previous data while loading,
     * or null if in Initial/Error state.
     */
    fun getCurrentData(): EamData? {
        // Loading still carries the old data so lookups keep working during a refresh. After an
        // Error this returns null.
        return when (val current = _state.value) {
            is EamState.Loaded -> current.data
            is EamState.Loading -> current.previousData
            else -> null
        }
    }

    /**
     * Finds a pin by its pin code in the current data.
     */
    fun findPin(pinCode: String): Pin? {
        // Returns the first match if pin codes repeat, and null when nothing is loaded.
        return getCurrentData()?.pins?.find { it.pinCode == pinCode }
    }

    /**
     * Finds equipment by its equipment ID in the current data.
     */
    fun findEquipment(equipmentId: String): PinnedEquipment? {
        return getCurrentData()?.pinnedEquipment?.find { it.equipmentId == equipmentId }
    }

    /**
     * Clears the state back to [EamState.Initial].
     */
    fun clear() {
        _state.value = EamState.Initial
    }

    private suspend fun fetch() {
        // Read before the state is overwritten, since getCurrentData reads the current state.
        val previousData = getCurrentData()
        val loading = EamState.Loading(previousData)
        _state.value = loading

        getEamDataUseCase.execute()
            .onSuccess { data ->
                _state.compareAndSet(loading, EamState.Loaded(data))
            }
            .onFailure { error ->
                val urException = error as? UrException ?: UrException(ErrorType.UNKNOWN, error)
                // Error keeps no previous data, so a failed refresh empties findPin and
                // findEquipment.
                _state.compareAndSet(loading, EamState.Error(urException))
            }
    }
}
