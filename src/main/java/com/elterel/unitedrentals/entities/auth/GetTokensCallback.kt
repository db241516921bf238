/*
 * Callback that passes the three nullable tokens separately on success, or an error.
 */
package com.elterel.unitedrentals.entities.auth

interface GetTokensCallback {
    fun onSuccess(accessToken: String?, refreshToken: String?, idToken: String?)
    fun onError(error: Throwable)
}
