/*
 * Turns link-account outcomes into either a success value or a LinkAccountError. createOrThrow
 * checks a returned status string, while overrideForLinkAccount reinterprets a general UrException
 * raised by the request.
 */
package com.elterel.unitedrentals.urshared.feature.linkaccount.enitity

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.data.network.ktor.HttpError

class LinkResultFactory {
    @Throws(LinkAccountError::class)
    fun createOrThrow(status: String): LinkResult {
        return when {
            LinkAccountError.isError(status) -> throw LinkAccountError.fromString(status)
            else -> LinkResult.Success
        }
    }

    /**
     * DATA_DUPLICATION becomes WRONG_PIN. NETWORK or SERVER_ERROR whose HttpError message contains
     * the WRONG_ACCOUNT text becomes WRONG_ACCOUNT_ID. Anything else, including a null message,
     * returns the original error unchanged.
     */
    fun overrideForLinkAccount(error: UrException): Throwable {
        val innerException = error.innerException
        return when {
            error.errorType == ErrorType.DATA_DUPLICATION -> LinkAccountError(LinkAccountErrorType.WRONG_PIN)
            (error.errorType == ErrorType.NETWORK || error.errorType == ErrorType.SERVER_ERROR) &&
                    innerException is HttpError && innerException.message?.contains(LinkAccountError.WRONG_ACCOUNT) ?: false ->
                LinkAccountError(LinkAccountErrorType.WRONG_ACCOUNT_ID)
            else -> error
        }
    }
}
