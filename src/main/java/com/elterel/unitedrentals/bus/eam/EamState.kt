package com.elterel.unitedrentals.bus.eam

import com.elterel.unitedrentals.eam.viewdata.EamViewData

/**
 * Sealed, so a when over a state covers Loading, Loaded, Error and NoPermission or needs an else.
 */
sealed class EamState {

    /**     * Fetching the equipment from API. */
    object Loading : EamState()

    /**     * Dashboard equipment fetched. */
    data class Loaded(val data: EamViewData) : EamState()

    /**     * Dashboard equipment cannot be fetched. */
    data class Error(val throwable: Throwable) : EamState()

    /**     * Equipment service is not provisioned for the user**/
    object NoPermission : EamState()
}
