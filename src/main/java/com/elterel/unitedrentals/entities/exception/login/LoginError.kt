/*
 * Enumerates five fixed failure categories, such as timeouts or rejected credentials.
 */
package com.elterel.unitedrentals.entities.exception.login

enum class LoginError {
    ServerError,
    UnknownError,
    InvalidUserNameOrPassword,
    NoInternetConnection,
    Timeout
}
