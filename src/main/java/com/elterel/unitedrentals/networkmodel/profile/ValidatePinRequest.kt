/*
 * Builds the nested PIN-check request body, placing the account id and pin at
 * data.relationships.accounts.data.
 */
package com.elterel.unitedrentals.networkmodel.profile

/**
 * Leaves the outer type and id at their declared defaults; only the innermost id and pin pair
 * comes from the arguments.
 */
fun createValidatePinRequest(id: String, pin: String): ValidatePinRequest {
    return ValidatePinRequest(
        ValidatePinRequestData(
            relationships = ValidatePinRequestRelationship(
                accounts = ValidatePinRequestRelationshipAccount(
                    data = ValidatePinRequestRelationshipData(id, pin)
                )
            ),
        )
    )
}

data class ValidatePinRequest(
    val data: ValidatePinRequestData
)
