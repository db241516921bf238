/*
 * Builds the jobsite detail deep link by appending the id as a path segment.
 */
package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

object JobsiteDeepLink {
    const val JOBSITE_DETAILS = "jobsite_details"
    const val JOBSITE_DETAILS_BASE = "unitedrentals://$JOBSITE_DETAILS"

    fun details(jobsiteId: String): String {
        require(jobsiteId.isNotBlank()) { "Jobsite ID cannot be blank" }

        return URLBuilder(JOBSITE_DETAILS_BASE).also {
            it.appendPathSegments(jobsiteId)
        }.buildString()
    }
}
