/*
 * Closed set of error categories that BaseErrorTypesErrorParser returns. Each one is a singleton
 * object, so a when over them can be exhaustive.
 */
package com.elterel.unitedrentals.data.base

sealed class BaseErrorTypes {
    object ServerError : BaseErrorTypes()
    object NetworkError : BaseErrorTypes()
    object TimeoutError : BaseErrorTypes()
    object SessionExpiredError : BaseErrorTypes()
    object AccessDeniedError : BaseErrorTypes()
    object UnknownError : BaseErrorTypes()
    object InvalidUserError : BaseErrorTypes()
    object ProductionInDebugModeChangeError : BaseErrorTypes()
}
