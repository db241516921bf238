/*
 * Defines the possible outcomes for the enter-code screen: a successful verification with the flow
 * to follow next, a reportable error, or a validation result with an optional message.
 */
package com.elterel.unitedrentals.login.enterCode

import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.shared.ProfileInformation

sealed class EnterCodeViewData {
    /**
     * token defaults to null, which is what the disabled-profile branch relies on when it omits
     * it.
     */
    data class Success(
        val email: String,
        val profileInfo: ProfileInformation?,
        val flow: EnterCodeFlow,
        val token: String? = null
    ) : EnterCodeViewData()

    data class Error(val data: ReportableErrorData) : EnterCodeViewData()
    data class ValidationCheck(val isValid: Boolean, val message: String?) : EnterCodeViewData()
}
