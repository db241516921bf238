package com.elterel.unitedrentals.data.http

import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.token.TokenRefresher
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class UrepNetworkRequestInterceptor(
    private val environmentRepository: EnvironmentRepository,
    private val cacheHelper: CacheHelper,
    private val tokenRefresher: TokenRefresher
) : Interceptor {

    /**
     * Only requests to a host listed in urepBaseUrl get headers; requests to other hosts go
     * through unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
        val headers = getRequestHeaders(chain.request().url.host, chain.request().url.port)

        var headerWasProcessed: String?

        for (header in headers) {
            headerWasProcessed = processHeader(header.name, header.value)
            if (headerWasProcessed == null) {
                // If the token cannot be refreshed, the request is never sent and the caller gets
                // a locally built 401 instead.
                return getDummyNoTokenResponse(chain)
            } else {
                newRequest.addHeader(name = header.name, value = headerWasProcessed)
            }
        }

        return chain.proceed(newRequest.build())
    }

    fun getRequestHeaders(baseUrl: String, port: Int): ArrayList<NetworkRequestHeader> {
        val environment = getCurrentEnvironment()
        val headers = ArrayList<NetworkRequestHeader>()

        // With an overridden port, host "a.b" and port 8443 give "a.b:8443". The check is a
        // substring match against urepBaseUrl.
        val urBaseUrl = if (environment.overridenPort != null) "$baseUrl:$port" else baseUrl

        // Check if request baseURL is a UR endpoint
        if (environment.urepBaseUrl.contains(urBaseUrl)) {
            val idToken = cacheHelper.getIdToken()
            val token = getAccessToken()
            val userGuid = cacheHelper.getUserGuid()

            headers.add(NetworkRequestHeader("Client", environment.networkRequestClientId))
            if (idToken != null) {
                headers.add(NetworkRequestHeader("Identification", idToken))
            }
            // This header is always added for these hosts, even with no cached token (value ""),
            // so validateToken decides whether to refresh.
            headers.add(NetworkRequestHeader("Authorization", token))
            if (userGuid != null) {
                headers.add(NetworkRequestHeader("User-Id", userGuid))
            }
        }

        return headers
    }

    private fun getCurrentEnvironment(): Environment {
        return environmentRepository.currentEnvironment
    }

    // Returns null when the header value could not be obtained
    private fun processHeader(headerName: String, value: String): String? {
        // Check if we need to refresh authorization header
        return validateIfAuthHeader(headerName, value)
    }

    private fun validateIfAuthHeader(headerName: String, value: String): String? {
        return if (headerName == "Authorization") {
            validateToken(value)
        } else {
            value
        }
    }

    private fun validateToken(value: String): String? {
        return if (tokenRefresher.isTokenValid(value)) {
            value
        } else {
            // The refreshed value is used as returned, with no "Bearer " prefix added here. A null
            // result aborts the request in intercept.
            tokenRefresher.refreshOAuthToken()
        }
    }

    // Returned when the access token could not be refreshed
    private fun getDummyNoTokenResponse(chain: Interceptor.Chain): Response {
        // This response is built locally with no network call, so the protocol is only a label.
        return Response.Builder()
            .code(401)
            .protocol(Protocol.HTTP_2)
            .message("No access token error")
            .body("No access token error".toResponseBody())
            .request(chain.request())
            .build()
    }

    private fun getAccessToken(): String {
        // No cached token gives "". Otherwise "abc" becomes "Bearer abc".
        val accessToken = cacheHelper.getAccessToken() ?: return ""
        return "Bearer " + accessToken
    }
}
