/*
 * Exception carrying a DAL response's message text, message and message id, plus optional extra
 * params; formattedMessage becomes the Exception message.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto

data class DalException(
    val formattedMessage: String,
    val dalInnerMessageText: String,
    val dalInnerMessage: String,
    val dalErrorCode: String,
    val extraParams: Map<String, String> = mapOf()
) : Exception(formattedMessage) {
    companion object {
        /**
         * Builds the exception from a DTO's fields, replacing a null messageText, message or
         * messageId with an empty string.
         */
        fun from(
            formattedMessage: String,
            dalDto: DalDto,
            extraParams: Map<String, String> = mapOf()
        ) =
            DalException(
                formattedMessage,
                dalDto.messageText.orEmpty(),
                dalDto.message.orEmpty(),
                dalDto.messageId.orEmpty(),
                extraParams
            )
    }
}
