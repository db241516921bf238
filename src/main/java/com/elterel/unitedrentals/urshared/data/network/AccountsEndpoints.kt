/*
 * Gets the URLs for account search and for adding a user to accounts, each through the inherited
 * withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

class AccountsEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun search(): String = withBaseUrl("/customer/accounts")

    suspend fun addUserToAccounts(): String = withBaseUrl("/customer/tcaccounts")
}
