/*
 * Treats a token as valid until its exp time passes; a parse failure or missing exp yields false.
 */
package com.elterel.unitedrentals.data.token

import com.auth0.android.jwt.JWT
import java.util.Date

class JwtTokenValidator : TokenValidator {
    override fun isTokenValid(token: String): Boolean {
        return runCatching {
            val jwt = JWT(token)
            val expiration = jwt.expiresAt
            !Date().after(expiration)
        }.getOrElse { false }
    }
}
