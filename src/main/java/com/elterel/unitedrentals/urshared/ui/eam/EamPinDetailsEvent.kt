/*
 * Events for pin details: an assignment outcome or failure, a failed activation change, or a
 * deleted pin.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.error.UrException

sealed interface EamPinDetailsEvent {
  data class AssignmentOutcome(val outcome: EamAssignmentOutcome) : EamPinDetailsEvent

  data class AssignmentFailed(val exception: UrException) : EamPinDetailsEvent

  /**
   * requestedActive records which active state the failed change asked for.
   */
  data class ActivationFailed(val exception: UrException, val requestedActive: Boolean) : EamPinDetailsEvent

  data object PinDeleted : EamPinDetailsEvent
}
