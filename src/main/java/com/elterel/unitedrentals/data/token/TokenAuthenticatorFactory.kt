/*
 * Lets callers supply Authenticator construction as a lambda for OkHttp.
 */
package com.elterel.unitedrentals.data.token

import okhttp3.Authenticator

fun interface TokenAuthenticatorFactory {
    fun create(): Authenticator
}
