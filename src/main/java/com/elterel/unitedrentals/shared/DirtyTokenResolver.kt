/*
 * Normalizes a raw token string: null, empty or "null"-containing input gives an empty string, and
 * a leading TOKEN: prefix is stripped.
 */
package com.elterel.unitedrentals.shared

class DirtyTokenResolver {

    fun resolve(dirtyToken: String?): String = when {
        dirtyToken.isNullOrEmpty() -> EMPTY_TOKEN
        dirtyToken.startsWith("TOKEN:") && !dirtyToken.contains(NULL_TOKEN) -> dirtyToken.removePrefix("TOKEN:")
        dirtyToken.contains(NULL_TOKEN) -> EMPTY_TOKEN
        else -> dirtyToken
    }

    companion object {
        private const val EMPTY_TOKEN = ""
        private const val NULL_TOKEN = "null"
    }
}
