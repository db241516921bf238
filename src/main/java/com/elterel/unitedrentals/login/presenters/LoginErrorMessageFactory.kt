/*
 * Turns a LoginError into user-facing text by delegating to the matching lookup on an
 * ErrorMessageTextResource.
 */
package com.elterel.unitedrentals.login.presenters

import com.elterel.unitedrentals.entities.exception.login.LoginError

open class LoginErrorMessageFactory(
    private val errorMessageTextResource: ErrorMessageTextResource
) {
    /**
     * The when has no else branch, so it must name every LoginError case. Adding a case makes
     * compilation fail until that case gets a text here. The method is open, so a subclass may
     * replace the mapping.
     */
    open fun createTextMessage(error: LoginError): String {
        return when (error) {
            LoginError.ServerError -> errorMessageTextResource.serverError()
            LoginError.UnknownError -> errorMessageTextResource.unknownError()
            LoginError.InvalidUserNameOrPassword -> errorMessageTextResource.invalidUsernameOrPassword()
            LoginError.NoInternetConnection -> errorMessageTextResource.noInternetConnectionInfo()
            LoginError.Timeout -> errorMessageTextResource.timeoutError()
        }
    }
}
