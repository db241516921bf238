/*
 * Groups the rental link and the service and pickup request lists, and any of the three may be
 * null.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.relationships

class RelationshipsResponse(
        val rentals : Relationship?,
        val serviceRequests : ServiceRequests?,
        val pickupRequests : PickupRequests?
)
