/*
 * Delivery request payload with attributes, relationships and per-stage Status blocks that may be
 * absent, registered as a DeliveryRequests included type.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.delivery

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.base.TypeIncluded
import com.elterel.unitedrentals.networkmodel.contracts.model.relationships.RelationshipsResponse

/**
 * A null stage block makes the date and ETA helpers return null for the statuses that read that
 * stage.
 */
class DeliveryRequestResponse(
    val id: String,
    val attributes: Attributes,
    val processing: Status?,
    val enroute: Status?,
    val arrived: Status?,
    val delivered: Status?,
    val relationships: RelationshipsResponse
) : IncludedType(TypeIncluded.DeliveryRequests)
