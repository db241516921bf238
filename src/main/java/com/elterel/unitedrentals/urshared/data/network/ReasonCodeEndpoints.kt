/*
 * Builds the mobile reason codes URL by passing one fixed path through withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

private const val REASON_CODE_PATH = "/cdt/system/mobilereasoncodes"

class ReasonCodeEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun reasonCodes() = withBaseUrl(REASON_CODE_PATH)
}
