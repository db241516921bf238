/*
 * Holds whether maintenance is active, plus its title and body text.
 */
package com.elterel.unitedrentals.entities.maintenance

data class MaintenanceEntity(
    val isActive: Boolean,
    val title: String,
    val body: String
)
