/*
 * Enumerates quick action identifiers, covering branch contact, contract and document viewing,
 * extension, pickup, service requests, equipment access and light tower remote control.
 */
package com.elterel.unitedrentals.equipment.quickaction

enum class QuickActionsCodes {
    CALL_BRANCH,
    DIRECTIONS_TO_BRANCH,
    EDIT_PURCHASE_ORDER,
    EXTEND,
    LIGHT_TOWER_REMOTE_CONTROL,
    MANAGE_EQUIPMENT_ACCESS,
    PICKUP,
    RENT_ANOTHER_ONE_BY_CALL,
    RENT_ANOTHER_ONE_BY_WEB,
    SERVICE_REQUEST,
    VIEW_CONDITION_REPORT,
    VIEW_CONTRACT,
    VIEW_PICKUP_TICKET,
    VIEW_SERVICE_REQUEST,
    VIEW_SIGNED_CONTRACT,
    VIEW_VEHICLE_DOCUMENTS_LOADER
}
