/*
 * Serializable record with one optional phone string, left null when the input omits it.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class Result(
    val phone: String? = null
)
