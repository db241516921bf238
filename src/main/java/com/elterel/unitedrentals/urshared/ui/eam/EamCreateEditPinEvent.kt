/*
 * Reports a pin save as Saved, with the pin and a nullable outcome, or SaveFailed, with the
 * exception and pinNotAvailable flag.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.eam.entity.Pin

sealed interface EamCreateEditPinEvent {
    data class Saved(val pin: Pin, val outcome: EamAssignmentOutcome?) : EamCreateEditPinEvent

    data class SaveFailed(
        val exception: UrException,
        val pinNotAvailable: Boolean,
    ) : EamCreateEditPinEvent
}
