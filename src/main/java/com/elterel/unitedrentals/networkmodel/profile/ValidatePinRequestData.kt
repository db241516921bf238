/*
 * Top object of the request body; type and id fall back to fixed literal defaults.
 */
package com.elterel.unitedrentals.networkmodel.profile

data class ValidatePinRequestData(
    val type: String = "persons",
    val id: String = "string",
    val relationships: ValidatePinRequestRelationship
)
