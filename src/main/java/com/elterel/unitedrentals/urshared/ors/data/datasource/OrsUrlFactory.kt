/*
 * Builds the web-store links the app opens: hire, cart, domain and login addresses, each read
 * fresh from the ORS URL components on every call. An unauthenticated link wraps the authenticated
 * item link as the RelayState of a login URL. The two kinds of link therefore share one set of
 * tracking parameters. Only the domain, mobile-domain and login strings pass through
 * addHttpsPrefix.
 */
package com.elterel.unitedrentals.urshared.ors.data.datasource

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.ors.entity.OrsResult
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import io.ktor.http.ParametersBuilder
import io.ktor.http.URLBuilder
import io.ktor.util.appendAll

class OrsUrlFactory(
    private val endpointProvider: EndpointProviderFacade,
    private val regionConfigurationManager: RegionConfigurationManager
) {

    /**
     * Reads the current country from the region manager on every call, so a region change takes
     * effect immediately.
     */
    suspend fun isAustraliaAccount(): Boolean =
        regionConfigurationManager.getCurrentCountry() == Country.Australia

    suspend fun getAuHireUrl(): OrsResult.Url {
        val orsPath = endpointProvider.orsEndpoints.getOrsUrlComponents().orsPath
        return OrsResult.Url("$orsPath/en-au/hire/equipment")
    }


    /**
     * Builds the login URL with spentityid and token, then puts the full authenticated item URL
     * into RelayState. URLBuilder encodes that value, so its own query string travels as a single
     * parameter. The arguments are passed on in a different order: itemUrl, isOrs, accountId.
     */
    suspend fun getUrlForUnAuthenticateUserResult(
        accountId: String,
        itemUrl: String,
        isOrs: Boolean,
        token: String,
    ): OrsResult.Url {
        val loginUrl =
            endpointProvider.orsEndpoints.getLoginUrl() + endpointProvider.orsEndpoints.getOrsUrlComponents().path
        val ssoEntityId = endpointProvider.orsEndpoints.getOrsUrlComponents().spentityId

        return URLBuilder(loginUrl)
            .apply {
                parameters.appendAll(ParametersBuilder().apply {
                    append("spentityid", ssoEntityId)
                    append("token", token)
                    append(
                        "RelayState",
                        getUrlForAuthenticateUserResult(
                            itemUrl,
                            isOrs,
                            accountId
                        ).value
                    )
                })
            }.buildString().let { OrsResult.Url(it) }
    }


    /**
     * For example, an empty path with isOrs true yields orsPath +
     * "/marketplace/equipment?accountid=<id>&utm_source=app&utm_medium=referral&utm_campaign=rent_catalog&utm_content=apprental".
     */
    suspend fun getUrlForAuthenticateUserResult(
        itemUrlPath: String,
        isOrs: Boolean,
        accountId: String
    ): OrsResult.Url {
        // Empty path falls back to the marketplace equipment listing
        val itemUrl = itemUrlPath.ifEmpty { "/marketplace/equipment" }
        return URLBuilder(endpointProvider.orsEndpoints.getOrsUrlComponents().orsPath + itemUrl)
            .apply {
                // The campaign value is the only tracking parameter that varies, and it depends
                // only on isOrs.
                val orsCampaign = if (isOrs) "rent_catalog" else "rent_another"
                parameters.appendAll(ParametersBuilder().apply {
                    append("accountid", accountId)
                    append("utm_source", "app")
                    append("utm_medium", "referral")
                    append("utm_campaign", orsCampaign)
                    append("utm_content", "apprental")
                })
            }.buildString().let { OrsResult.Url(it) }
    }

    suspend fun getCartUrl(): OrsResult.Url {
        val ursPath = endpointProvider.orsEndpoints.getOrsUrlComponents().orsPath
        return OrsResult.Url("$ursPath/cart")
    }

    suspend fun getMobileDomainUrl(): String {
        return addHttpsPrefix(endpointProvider.orsEndpoints.getOrsUrlComponents().orsPath)
    }

    suspend fun getDomainUrl(): String {
        // Uses spentityId rather than orsPath, so this domain matches the SSO entity id sent in
        // login links.
        return addHttpsPrefix(endpointProvider.orsEndpoints.getOrsUrlComponents().spentityId)
    }

    suspend fun getLoginUrl(): String {
        return addHttpsPrefix(
            endpointProvider.orsEndpoints.getLoginUrl() +
                    endpointProvider.orsEndpoints.getOrsUrlComponents().path
        )
    }

    private fun addHttpsPrefix(url: String): String {
        return if (url.startsWith("https://")) {
            url
        } else {
            "https://$url"
        }
    }
}
