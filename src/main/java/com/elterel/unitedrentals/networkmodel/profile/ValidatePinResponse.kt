/*
 * Response wrapper exposing a single data field of type AccountResponse.
 */
package com.elterel.unitedrentals.networkmodel.profile

data class ValidatePinResponse(
    val data: AccountResponse
)
