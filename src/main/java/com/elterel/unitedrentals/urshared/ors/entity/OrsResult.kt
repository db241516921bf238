/*
 * Wraps an ORS string value, tagged by its subtype as either a token or a URL.
 */
package com.elterel.unitedrentals.urshared.ors.entity

sealed class OrsResult(open val value: String) {

    data class Token(override val value: String) : OrsResult(value)
    data class Url(override val value: String) : OrsResult(value)
}
