/*
 * Middle layer of the request body, holding only the accounts link.
 */
package com.elterel.unitedrentals.networkmodel.profile

data class ValidatePinRequestRelationship(
    val accounts: ValidatePinRequestRelationshipAccount
)
