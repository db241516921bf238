/*
 * Enumerates five EAM assignment outcomes, each named by pin creation and assignment result.
 */
package com.elterel.unitedrentals.urshared.ui.eam

enum class EamAssignmentOutcome {
    PIN_CREATED_ASSIGNED_NONE_TURNED_ON,

    ASSIGNED_NONE_TURNED_ON,

    PIN_CREATED_NOT_ASSIGNED,

    PIN_CREATED_PARTIALLY_NOT_TURNED_ON,

    ASSIGNED_PARTIALLY_NOT_TURNED_ON,
}
