/*
 * Innermost request object carrying the account id and pin, both required.
 */
package com.elterel.unitedrentals.networkmodel.profile

data class ValidatePinRequestRelationshipData(
    val id: String,
    val pin: String
)
