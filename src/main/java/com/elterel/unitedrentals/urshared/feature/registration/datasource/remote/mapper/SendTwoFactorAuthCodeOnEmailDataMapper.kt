/*
 * Pulls the verification code out of a send-code response into SendTwoFactorAuthCodeResult.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse.SendTwoFactorAuthCodeOnEmailDto
import com.elterel.unitedrentals.urshared.feature.registration.entity.SendTwoFactorAuthCodeResult

class SendTwoFactorAuthCodeOnEmailDataMapper {
        fun map(dto: SendTwoFactorAuthCodeOnEmailDto): SendTwoFactorAuthCodeResult {
        return try {
            // A null result or a null verificationCode makes checkNotNull throw
            // IllegalStateException. It is rethrown as UrException with INVALID_DATA, so callers
            // never get a result without a code.
            SendTwoFactorAuthCodeResult(
                verificationCode=checkNotNull(dto.result?.verificationCode) { "verificationCode was null" },
            )
        } catch (e: IllegalStateException) {
            throw UrException(ErrorType.INVALID_DATA, e)
        }
    }
}
