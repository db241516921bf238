/*
 * Groups the access, refresh and ID tokens, any of which may be null.
 */
package com.elterel.unitedrentals.entities.auth

data class AuthTokens(
    val accessToken: String?,
    val refreshToken: String?,
    val idToken: String?
)
