/*
 * Supplies the URLs for email check, two-factor self sign-up, tcusers and adAccounts, each built
 * from a fixed path through withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

private const val EMAIL_CHECK_PATH = "/cdt/system/emailcheck"
private const val TWO_FACTOR_PATH = "/cdt/system/twofactorauthselfsignup"
private const val TCUSERS_PATH = "/cdt/customer/tcusers"
/**
 * This is the only path here with a mixed-case segment.
 */
private const val AD_ACCOUNTS_PATH = "/cdt/customer/adAccounts"

class RegistrationEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {

    suspend fun emailCheck() = withBaseUrl(EMAIL_CHECK_PATH)

    suspend fun twoFactorAuth() = withBaseUrl(TWO_FACTOR_PATH)

    suspend fun tcUsers() = withBaseUrl(TCUSERS_PATH)

    suspend fun adAccounts() = withBaseUrl(AD_ACCOUNTS_PATH)
}
