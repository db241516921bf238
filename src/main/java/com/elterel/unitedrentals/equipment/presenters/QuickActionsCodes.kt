/*
 * Constant codes naming the quick actions that can be offered for an equipment item.
 */
package com.elterel.unitedrentals.equipment.presenters

enum class QuickActionsCodes {
    EXTEND,
    PICKUP,
    SERVICE_REQUEST,
    VIEW_SERVICE_REQUEST,
    VIEW_CONTRACT,
    EDIT_PURCHASE_ORDER,
    VIEW_PICKUP_TICKET,
    CALL_BRANCH,
    DIRECTIONS_TO_BRANCH,
    RENT_ANOTHER_ONE_BY_WEB,
    RENT_ANOTHER_ONE_BY_CALL,
    MANAGE_EQUIPMENT_ACCESS
}
