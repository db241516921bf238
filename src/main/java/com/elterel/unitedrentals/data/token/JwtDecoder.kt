/*
 * Turns a raw JWT into a readable text report. decode reads the claims with the auth0 JWT parser,
 * using "N/A" for missing text claims and 0 for missing times. It then formats each time in UTC
 * and Europe/Warsaw and computes the lifetime. decodeToken returns "No token available" for an
 * empty token, otherwise renders decode's result through formatDecodedToken and turns any failure
 * into a message string. redactToken stands apart and only shortens a token for display.
 */
package com.elterel.unitedrentals.data.token

import com.auth0.android.jwt.JWT
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * JWT Token Decoder - Handles decoding and formatting of JWT tokens
 */
class JwtDecoder {
    
    companion object {
        /**
         * Redacts a JWT token to show only the first and last [visibleChars] characters
         *
         * @param token The JWT token to redact
         * @param visibleChars Number of characters to show at start and end (default 20)
         * @return Redacted token string
         */
        fun redactToken(token: String, visibleChars: Int = 20): String {
            // Only tokens longer than twice visibleChars are shortened, so the head and tail never
            // overlap; with the default 20, a 50-character token becomes its first 20, "...", and
            // its last 20, while a 40-character token is returned whole.
            return if (token.length > visibleChars * 2) {
                "${token.take(visibleChars)}...${token.takeLast(visibleChars)}"
            } else {
                token
            }
        }
    }

    /**
     * Text claims hold "N/A" when absent, and iat and exp are epoch seconds where 0 means the
     * claim was missing.
     */
    data class DecodedToken(
        val sub: String,
        val aud: String,
        val provider: String,
        val iss: String,
        val jti: String,
        val iat: Long,
        val exp: Long,
        val iatFormatted: String,
        val expFormatted: String,
        val lifetime: String // duration between expires and iat
    )

    /**
     * Decodes a JWT accessToken and returns readable format
     * @param token The raw JWT token
     * @return Formatted string representation of decoded token payload
     */
    fun decodeToken(token: String): String {
        if (token.isEmpty()) {
            return "No token available"
        }

        /**
         * Any exception from parsing or formatting, such as a malformed token, is turned into a
         * message, so callers always get text back.
         */
        return try {
            val decodedToken = decode(token)
            formatDecodedToken(decodedToken)
        } catch (e: Exception) {
            "Failed to decode token: ${e.message}"
        }
    }

    fun decode(token: String): DecodedToken {
        val jwt = JWT(token)
        val sub = jwt.getClaim("sub").asString() ?: "N/A"
        val audClaims = jwt.getClaim("aud").asArray(String::class.java)
        // An array audience is joined with ", "; when the array read gives null, the claim is read
        // as a single string before falling back to "N/A".
        val aud = audClaims?.joinToString(", ") ?: jwt.getClaim("aud").asString() ?: "N/A"
        val provider = jwt.getClaim("provider").asString() ?: "N/A"
        val iss = jwt.issuer ?: "N/A"
        val jti = jwt.getClaim("jti").asString() ?: "N/A"

        // Date milliseconds are divided by 1000 to get epoch seconds; a missing claim becomes 0,
        // which formatTimestamp and calculateLifetime treat as absent.
        val exp = jwt.expiresAt?.time?.div(1000) ?: 0L
        val iat = jwt.issuedAt?.time?.div(1000) ?: 0L

        val expFormatted = formatTimestamp(exp)
        val iatFormatted = formatTimestamp(iat)

        val lifetime = calculateLifetime(exp, iat)

        return DecodedToken(
            sub = sub,
            aud = aud,
            provider = provider,
            iss = iss,
            jti = jti,
            iat = iat,
            exp = exp,
            iatFormatted = iatFormatted,
            expFormatted = expFormatted,
            lifetime = lifetime
        )
    }

    private fun formatDecodedToken(token: DecodedToken): String {
        return buildString {
            appendLine("PAYLOAD:")
            appendLine("sub: ${token.sub}")
            appendLine("aud: ${token.aud}")
            appendLine("provider: ${token.provider}")
            appendLine("iss: ${token.iss}")
            appendLine("jti: ${token.jti}")
            appendLine("\nTIMESTAMPS:")
            appendLine("iat (issued at): ${token.iatFormatted}")
            appendLine("exp (expires at): ${token.expFormatted}")
            appendLine("\nToken lifetime: ${token.lifetime}")
        }
    }

    private fun formatTimestamp(timestamp: Long): String {
        // 0 is the marker decode uses for a missing claim.
        if (timestamp == 0L) return "N/A"

        // JWT uses UTC
        val instantUtc = Instant.ofEpochSecond(timestamp)
        val utcZdt = ZonedDateTime.ofInstant(instantUtc, ZoneId.of("UTC"))
        // The same instant is rendered in both zones with one pattern, giving "<UTC time> UTC —
        // <Warsaw time> (Europe/Warsaw)".
        val localZdt = ZonedDateTime.ofInstant(instantUtc, ZoneId.of("Europe/Warsaw"))

        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        return "${utcZdt.format(formatter)} UTC — ${localZdt.format(formatter)} (Europe/Warsaw)"
    }

    private fun calculateLifetime(exp: Long, iat: Long): String {
        // Both times must be present and positive, or no lifetime is reported.
        if (exp <= 0 || iat <= 0) return "N/A"

        val diffSeconds = exp - iat
        // Seconds under a whole minute are dropped; e.g. 5400 gives hours 1 and minutes 30, so
        // "5400 seconds (1 hour 30 minutes)", and 7200 gives "7200 seconds (2 hours)".
        val hours = diffSeconds / 3600
        val minutes = (diffSeconds % 3600) / 60

        // Under an hour only minutes are shown; e.g. 900 gives "900 seconds (15 minutes)".
        return if (hours > 0) {
            "$diffSeconds seconds (${hours} hour${if (hours > 1) "s" else ""}${
                if (minutes > 0) " ${minutes} minutes" else ""
            })"
        } else {
            "$diffSeconds seconds (${minutes} minutes)"
        }
    }

}
