/*
 * Serializable base for response DTOs with an optional cache flag, message id, text and status,
 * each defaulting to null.
 */
package com.elterel.unitedrentals.urshared.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
open class DalDto {
    open var cached: Boolean? = null
    open var messageId: String? = null
    open var messageText: String? = null
    open var status: Int? = null
    val message: String? = null
}
