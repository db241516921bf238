/*
 * Classifies response statuses. A 401 or 403 counts as an expired session unless it is a 401 from
 * a PUT to /rental/transactions. Any 403 also counts as an invalid App Check token, so both checks
 * can be true for one response.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.fullPath

fun HttpResponse.isDalSessionExpired(): Boolean =
    (status == HttpStatusCode.Unauthorized || status == HttpStatusCode.Forbidden) &&
        !isExpiredBySpecificEndpoint()

// Endpoint-specific failures that must not be treated as an expired session.
fun HttpResponse.isExpiredBySpecificEndpoint(): Boolean =
    isUnauthorizedForRentalTransactionPutRequest()

// A 401 on a PUT to /rental/transactions.
fun HttpResponse.isUnauthorizedForRentalTransactionPutRequest(): Boolean {
    val request = this.request
    return status == HttpStatusCode.Unauthorized &&
        request.url.fullPath == "/rental/transactions" &&
        request.method == HttpMethod.Put
}

fun HttpResponse.isAppCheckTokenInvalid(): Boolean =
    status == HttpStatusCode.Forbidden
