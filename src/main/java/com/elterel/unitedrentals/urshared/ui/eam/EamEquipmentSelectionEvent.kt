/*
 * Signals from equipment selection: draft saved, pin deleted, or an EAM state decision is needed.
 */
package com.elterel.unitedrentals.urshared.ui.eam

sealed interface EamEquipmentSelectionEvent {
    data object DraftSaved : EamEquipmentSelectionEvent
    data object PinDeleted : EamEquipmentSelectionEvent
    data object NeedsEamStateDecision : EamEquipmentSelectionEvent
}
