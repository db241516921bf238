/*
 * Declares one text lookup per login failure kind, keeping message selection free of Android
 * resources.
 */
package com.elterel.unitedrentals.login.presenters

interface ErrorMessageTextResource {
    fun serverError(): String
    fun unknownError(): String
    fun invalidUsernameOrPassword(): String
    fun noInternetConnectionInfo(): String
    fun timeoutError(): String
}
