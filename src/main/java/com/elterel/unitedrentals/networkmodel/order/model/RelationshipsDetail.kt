/*
 * Holds a detail's optional service and pickup request relationships, both null by default.
 */
package com.elterel.unitedrentals.networkmodel.order.model

import com.elterel.unitedrentals.networkmodel.contracts.model.relationships.PickupRequests

class RelationshipsDetail(
    val serviceRequests: RentalDetailServiceRequests? = null,
    val pickupRequests: PickupRequests? = null,
)
