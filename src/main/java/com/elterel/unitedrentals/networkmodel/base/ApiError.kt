/*
 * Error response body listing each error item; @Keep shields it from shrinking.
 */
package com.elterel.unitedrentals.networkmodel.base

import androidx.annotation.Keep

@Keep
data class ApiError(
    val errors: List<ErrorsItem>
)
