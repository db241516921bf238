/*
 * Closed result type with exactly two outcomes, an error wrapping a UrException or a success
 * carrying a URL.
 */
package com.elterel.unitedrentals.ors.viewdata

import com.elterel.unitedrentals.urshared.app.error.UrException

sealed class ORSViewData {
    data class Error(
        val exception: UrException
    ) : ORSViewData()

    data class Success(
            val url: String
    ) : ORSViewData()
}
