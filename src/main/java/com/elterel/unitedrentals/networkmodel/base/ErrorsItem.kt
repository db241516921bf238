/*
 * Describes one API error with its source; text fields default to empty strings, and only code is
 * nullable.
 */
package com.elterel.unitedrentals.networkmodel.base

import androidx.annotation.Keep

@Keep
data class ErrorsItem(
    @Keep
    val source: Source,
    @Keep
    val detail: String = "",
    @Keep
    val title: String = "",
    @Keep
    val status: String = "",
    @Keep
    val code: String? = "",
)
