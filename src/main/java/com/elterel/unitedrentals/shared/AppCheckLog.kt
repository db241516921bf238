/*
 * Process-wide holder of the last App Check token, summarized as a status message.
 */
package com.elterel.unitedrentals.shared

import com.elterel.unitedrentals.entities.login.Token

object AppCheckLog {
    var token: Token? = null
    var usedProvider: String? = null

    /**
     * Null, INVALID and set tokens give three different messages, and a set token shows only its
     * first 10 characters.
     */
    val tokenMessage: String
        get() =
            when {
                token == null -> "App Check token is not set."
                token == Token.INVALID -> {
                    "Exception occurred while getting App Check token."
                }
                else -> {
                    "App Check token is set: ${token?.value?.take(10) ?: ""}..."
                }
            }
}
