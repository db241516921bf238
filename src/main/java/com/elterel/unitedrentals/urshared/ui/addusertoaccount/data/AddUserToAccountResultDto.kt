/*
 * Serializable holder for a JSON object's "guid" field, which may be null.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddUserToAccountResultDto(
    @SerialName("guid")
    val guid: String?,
)
