/*
 * Events the maintenance bus carries: maintenance on with a title and body, or off.
 */
package com.elterel.unitedrentals.maintenance

sealed class MaintenanceEvent {
    data class MaintenanceOnEvent(val title: String, val body: String) : MaintenanceEvent()

    object MaintenanceOffEvent : MaintenanceEvent()
}
