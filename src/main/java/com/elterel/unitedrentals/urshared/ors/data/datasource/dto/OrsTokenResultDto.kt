/*
 * Serializable payload holding the non-null token string nested inside the response result.
 */
package com.elterel.unitedrentals.urshared.ors.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrsTokenResultDto(val token: String)
