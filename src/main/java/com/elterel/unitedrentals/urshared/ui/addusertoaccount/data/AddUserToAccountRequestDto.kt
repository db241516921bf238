/*
 * Serializable holder of optional accountId and guid values, each null when absent.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.data

import kotlinx.serialization.Serializable

@Serializable
data class AddUserToAccountRequestDto(
    val accountId: String? = null,
    val guid: String? = null
)
