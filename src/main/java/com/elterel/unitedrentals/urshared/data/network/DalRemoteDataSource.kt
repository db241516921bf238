/*
 * Base for remote sources: subclasses implement loadDto, and load validates what it returns,
 * throwing UrException when invalid and otherwise handing back the same DTO.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto

abstract class DalRemoteDataSource<PARAMS, DTO : DalDto>(
    private val dalDtoValidator: DalDtoValidator,
    private val dalErrorMapper: DalErrorMapper,
    private val dalErrorMessageFactory: DalErrorMessageFactory
) {

    open suspend fun load(params: PARAMS): DTO {
        val result: DTO = loadDto(params)
        if (!dalDtoValidator.isValid(result)) {
            // messageText also becomes the UrException reason, or an empty string when null.
            throw UrException(
                errorType = dalErrorMapper.mapToErrorType(result),
                innerException = DalException.from(
                    dalErrorMessageFactory.create(result),
                    result,
                    getExtraParams(dto = result)
                ),
                reason = result.messageText.orEmpty()
            )
        }
        return result
    }

    /**
     * Empty by default; subclasses override it to attach DTO-specific details to the DalException,
     * and it is consulted only for an invalid DTO.
     */
    protected open fun getExtraParams(dto: DTO): Map<String, String> = mapOf()

    protected abstract suspend fun loadDto(params: PARAMS): DTO
}
