/*
 * Serializable request body whose required non-null fields are encoded under the names pin and
 * accountId.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.data.dto

import kotlinx.serialization.Serializable

@Serializable
class LinkAccountPostBodyDto(
	val pin: String,
	val accountId: String,
)
