/*
 * Wraps the account id and pin pair under a data key.
 */
package com.elterel.unitedrentals.networkmodel.profile

data class ValidatePinRequestRelationshipAccount(
    val data: ValidatePinRequestRelationshipData
)
