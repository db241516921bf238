/*
 * Maps a failure to a BaseErrorTypes category by running the shared ErrorParser checks in a fixed
 * order, and the first match wins. Session expiry and access denial are tested before timeout and
 * connection problems. Null or unmatched input falls through to UnknownError.
 */
package com.elterel.unitedrentals.data.base

open class BaseErrorTypesErrorParser : ErrorParser<BaseErrorTypes>() {
    override fun parse(error: Throwable?): BaseErrorTypes {
        return when {
            isSessionExpired(error) -> BaseErrorTypes.SessionExpiredError
            isAccessDenied(error) -> BaseErrorTypes.AccessDeniedError
            isTimeoutException(error) -> BaseErrorTypes.TimeoutError
            isNoInternetConnectionError(error) -> BaseErrorTypes.NetworkError
            isInvalidUserNameOrPassword(error) -> BaseErrorTypes.InvalidUserError
            isServerException(error) -> BaseErrorTypes.ServerError
            isProductionInDebugModeException(error) -> BaseErrorTypes.ProductionInDebugModeChangeError
            else -> {
                BaseErrorTypes.UnknownError
            }
        }
    }
}
