/*
 * Builds labeled lines from a DTO's message id, message and text, skipping nulls, so all-null
 * input gives an empty string; one StringBuilder is reused across calls.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto

class DalErrorMessageFactory {
    private val stringBuilder = StringBuilder()

    fun create(dto: DalDto): String {
        // Clearing first drops the previous call's text.
        stringBuilder.clear()
        dto.messageId?.let {
            stringBuilder.append("Message Id: $it").append('\n')
        }
        dto.message?.let {
            stringBuilder.append("Message: $it").append('\n')
        }
        dto.messageText?.let {
            stringBuilder.append("Message Text: $it").append('\n')
        }
        return stringBuilder.toString()
    }
}
