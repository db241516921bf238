/*
 * Builds the jobsites URL by passing one fixed path to the inherited withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

private const val JOBSITES_PATH = "/customer/jobsites"

class JobsitesEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun jobsites() = withBaseUrl(JOBSITES_PATH)
}
