/*
 * Equipment production details: a required category class, with serial number, make, model and
 * year optional, the year held as text.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.production

import java.util.Optional

data class Production(
    val categoryClass: String,
    val serialNumber: Optional<String>,
    val make: Optional<String>,
    val model: Optional<String>,
    val year: Optional<String>
)
