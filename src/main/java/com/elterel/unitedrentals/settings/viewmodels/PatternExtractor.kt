/*
 * Returns the first capture group of the first match, or null when nothing matches or that group
 * took no part.
 */
package com.elterel.unitedrentals.settings.viewmodels

object PatternExtractor {
    fun extract(pattern: String, fullText: String): String? {
        val regex = Regex(pattern)
        val matchResult = regex.find(fullText)
        return matchResult?.groups?.get(1)?.value
    }
}
