/*
 * Turns an invalid DAL response into a thrown UrException. The validator decides validity, the
 * mapper picks the error type, and the message factory writes the formatted message of the inner
 * DalException. A valid DTO returns without effect.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto

class DalErrorVerifier(
    private val dalDtoValidator: DalDtoValidator,
    private val dalErrorMapper: DalErrorMapper,
    private val dalErrorMessageFactory: DalErrorMessageFactory
) {

    fun <DTO : DalDto> throwDalExceptionOnInvalidDto(dto: DTO) {
        if (!dalDtoValidator.isValid(dto)) {
            // Unlike DalRemoteDataSource.load, this adds no extra params; null text fields become
            // empty strings.
            throw UrException(
                errorType = dalErrorMapper.mapToErrorType(dto),
                innerException = DalException(
                    dalErrorMessageFactory.create(dto),
                    dto.messageText.orEmpty(),
                    dto.message.orEmpty(),
                    dto.messageId.orEmpty()
                ),
                reason = dto.messageText.orEmpty()
            )
        }
    }
}
