/*
 * Serializable flag telling whether the profile's user is a customer admin.
 */
package com.elterel.unitedrentals.entities.profile

import kotlinx.serialization.Serializable

@Serializable
data class ProfileAccountInfo(
    val isCustomerAdmin: Boolean
)
