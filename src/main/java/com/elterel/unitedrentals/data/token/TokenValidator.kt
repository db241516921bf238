/*
 * A one-method check of whether a token string is still usable.
 */
package com.elterel.unitedrentals.data.token

fun interface TokenValidator {
    fun isTokenValid(token: String): Boolean
}
