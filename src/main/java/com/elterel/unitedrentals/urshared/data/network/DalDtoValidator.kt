package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto

/**
 * A DAL DTO is valid when it carries no message id, message or message text.
 */
class DalDtoValidator {

    /**
     * Null counts as invalid, while an empty string counts as absent, so "" passes.
     */
    fun isValid(dalDto: DalDto?): Boolean {
        dalDto ?: return false

        return isFieldValid(dalDto.messageId) &&
            isFieldValid(dalDto.message) &&
            isFieldValid(dalDto.messageText)
    }

    private fun isFieldValid(field: String?): Boolean = (field == null || field == "")
}
