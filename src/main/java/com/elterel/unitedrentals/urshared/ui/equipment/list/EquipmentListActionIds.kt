package com.elterel.unitedrentals.urshared.ui.equipment.list

/**
 * Stable action identifiers for the equipment-list actions.
 */
object EquipmentListActionIds {
    /**
     * These string values are the identifiers, so changing one changes the action's ID.
     */
    const val CLEAR_FILTERS = "filter_clear"
    const val TOGGLE_SERVICE_REQUEST = "filter_service_request_toggle"
    const val CLEAR_ALL = "clear_all"
}
