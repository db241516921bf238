/*
 * Models the stages of loading EAM data as a closed set of states.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.eam.entity.EamData

sealed interface EamState {
    data object Initial : EamState

    /**
     * Loading can keep earlier data, which is null by default.
     */
    data class Loading(val previousData: EamData? = null) : EamState

    data class Loaded(val data: EamData) : EamState

    data class Error(val exception: UrException) : EamState
}
