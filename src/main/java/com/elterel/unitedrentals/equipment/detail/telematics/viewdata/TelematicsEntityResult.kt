/*
 * Represents telematics loading state: in progress, a loaded Telematics entity, or a failure
 * holding its exception.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.viewdata

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.telematics.entity.Telematics

sealed class TelematicsEntityResult {
    /**
     * A singleton, so every loading state compares equal.
     */
    data object Loading : TelematicsEntityResult()
    data class Success(
        val entity: Telematics
    ) : TelematicsEntityResult()

    data class Error(
        val exception: UrException
    ) : TelematicsEntityResult()
}
