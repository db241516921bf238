/*
 * Wraps one optional request id string in a data class compared by value.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.service

import java.util.Optional

data class Service(
        val serviceRequestId: Optional<String>
)
