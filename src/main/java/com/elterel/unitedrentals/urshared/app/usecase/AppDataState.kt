package com.elterel.unitedrentals.urshared.app.usecase

/**
 * Represents the state of app data loading.
 */
sealed class AppDataState {
    data object Initial : AppDataState()

    data object Loading : AppDataState()

    /**
     * Result fields may be null, meaning no result for that category.
     */
    data class Loaded(
        val result: DownloadAppDataResult
    ) : AppDataState()
}
