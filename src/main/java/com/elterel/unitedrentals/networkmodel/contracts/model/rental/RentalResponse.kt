/*
 * Models a rental as an id plus shared Attributes, tagged TypeIncluded.Rentals through
 * IncludedType. Relationships default to null, and as a data class its equals and copy cover all
 * three properties.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.rental

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.base.TypeIncluded
import com.elterel.unitedrentals.networkmodel.contracts.model.relationships.RelationshipsResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.Attributes

data class RentalResponse(
    val id: String,
    val attributes: Attributes,
    val relationships: RelationshipsResponse? = null
) : IncludedType(TypeIncluded.Rentals)
