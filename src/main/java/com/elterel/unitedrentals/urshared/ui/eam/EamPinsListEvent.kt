/*
 * Sealed pins-list events; the single case carries a failed access change's exception.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.error.UrException

sealed interface EamPinsListEvent {
    data class EamAccessChangeFailed(val exception: UrException) : EamPinsListEvent
}
