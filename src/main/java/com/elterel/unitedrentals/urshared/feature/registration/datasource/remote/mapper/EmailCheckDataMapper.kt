/*
 * Maps the result code of an email check response to the next registration step: ShowPassword,
 * VerifyCode or UnitedAcademy.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse.EmailCheckDto
import com.elterel.unitedrentals.urshared.feature.registration.entity.EmailCheckResult

class EmailCheckDataMapper {
    fun map(dto: EmailCheckDto): EmailCheckResult {
        return try {
            // A null result and a null code both fail here with IllegalStateException.
            val codeType = checkNotNull(dto.result?.code) { "code was null value" }
            when (codeType) {
                "ShowPassword" -> EmailCheckResult.SHOW_PASSWORD
                "VerifyCode" -> EmailCheckResult.VERIFY_CODE
                "UnitedAcademy" -> EmailCheckResult.UNITED_ACADEMY
                else -> throw UrException(ErrorType.INVALID_DATA, IllegalStateException("Unknown code type"))
            }
        } catch (e: IllegalStateException) {
            // The missing-code failure becomes UrException with INVALID_DATA, the same error type
            // thrown for an unrecognised code.
            throw UrException(ErrorType.INVALID_DATA, e)
        }
    }
}
