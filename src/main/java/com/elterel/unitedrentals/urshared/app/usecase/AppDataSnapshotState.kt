package com.elterel.unitedrentals.urshared.app.usecase

/**
 * Snapshot-based state.
 * Mirrors AppDataState, holding snapshots instead of raw results.
 */
sealed class AppDataSnapshotState {
    /**
     * Cases match AppDataState one for one; toSnapshotState relies on that.
     */
    data object Initial : AppDataSnapshotState()
    data object Loading : AppDataSnapshotState()
    data class Loaded(
        val snapshot: AppDataSnapshot
    ) : AppDataSnapshotState()
}
