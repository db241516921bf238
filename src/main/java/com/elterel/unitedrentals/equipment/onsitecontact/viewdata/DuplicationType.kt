/*
 * Plain enum of three duplication outcomes, with no properties or behavior.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.viewdata

enum class DuplicationType {
    CAN_SAVE,
    SELECT_EXISTING,
    DISMISS
}
