/*
 * Provides the URLs for linking an account and for unlinking one, each built from a fixed path
 * through withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

internal const val LINK_ACCOUNT_PATH = "/cdt/mobile/linkaccount"

class LinkAccountEndpoint(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun linkAccount() = withBaseUrl(LINK_ACCOUNT_PATH)

    /**
     * Unlike linkAccount, this path has no cdt prefix.
     */
    suspend fun unlinkAccount() = withBaseUrl("/customer/tcaccounts")
}
