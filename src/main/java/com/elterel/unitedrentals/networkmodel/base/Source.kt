/*
 * Locates where an error arose; both fields default to empty strings.
 */
package com.elterel.unitedrentals.networkmodel.base

import androidx.annotation.Keep

@Keep
data class Source(
    @Keep
    val pointer: String = "",
    @Keep
    val method: String = "",
)
