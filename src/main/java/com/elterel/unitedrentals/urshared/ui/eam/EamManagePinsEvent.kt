/*
 * Results a pin-management save can report: partial failure, total failure carrying its exception,
 * or saved.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.error.UrException

sealed interface EamManagePinsEvent {
  data object PartialFailure : EamManagePinsEvent
  data class AllFailed(val exception: UrException) : EamManagePinsEvent
  data object Saved : EamManagePinsEvent
}
