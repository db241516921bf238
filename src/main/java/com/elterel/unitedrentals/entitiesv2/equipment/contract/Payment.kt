/*
 * Carries an estimated total that may be absent; as a plain class, instances compare by reference.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.contract

import java.util.Optional

class Payment (
    val estimatedTotal: Optional<Double>
)
