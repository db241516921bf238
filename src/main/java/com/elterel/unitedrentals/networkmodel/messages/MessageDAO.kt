/*
 * Wraps the message responses held under a single data field.
 */
package com.elterel.unitedrentals.networkmodel.messages

data class MessageDAO(
    val data: List<MessageResponse>,
)
