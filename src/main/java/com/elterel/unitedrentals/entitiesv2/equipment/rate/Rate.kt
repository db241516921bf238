/*
 * Three optional rates, by day, week and month, each empty when absent.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.rate

import java.util.Optional

data class Rate(
        val dayRate: Optional<Double>,
        val weekRate: Optional<Double>,
        val monthRate: Optional<Double>
)
