package com.elterel.unitedrentals.entitiesv2.equipment.order

import java.util.Optional

/**
 * Represents the customer's order information for a given equipment.
 *
 *  [poNumber] The PO or Purchase Order number.
 *  [requesterName] The name of the requester
 *  [ordererName] The name of the person who ordered the equipment
 *  [approverName] The name of the person who approved the order
 */
data class Order(
        val poNumber: String,
        val requesterName: String,
        val ordererName: Optional<String>,
        val approverName: Optional<String>
)
