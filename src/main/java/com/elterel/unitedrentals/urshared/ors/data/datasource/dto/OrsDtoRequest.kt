/*
 * Serializable request body holding a single type string, encoded through kotlinx.serialization.
 */
package com.elterel.unitedrentals.urshared.ors.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrsDtoRequest(
    val type: String
)
