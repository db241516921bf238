/*
 * Creates OkHttp calls, but cancels write requests in production while the blocker flag is on.
 * Login, account-link, token and web-analytics calls are exempt. attachClient must run before
 * newCall, because the client is lateinit.
 */
package com.elterel.unitedrentals.data.http

import androidx.annotation.VisibleForTesting

import com.elterel.unitedrentals.data.cache.LocalStore

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class CancelUpdateResourceRequestCallFactory(
    private val provider: ProductionBlockerFlagProvider,
    private val localStore: LocalStore
) : CallFactory {
    /**
     * Set only through attachClient; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var okHttpClient: OkHttpClient

    override fun attachClient(okHttpClient: OkHttpClient) {
        this.okHttpClient = okHttpClient
    }

    override fun newCall(request: Request): Call {
        // Example: with the blocker on and the environment named PROD, a POST to a URL containing
        // oauth/token is a login call and goes through, while a PATCH to any other path is
        // cancelled.
        val cancelRequest = provider.isBlockerEnabled()
                && isInProduction()
                && isUpdateResourceRequest(request)
                && !isLoginRequest(request)
                && !isLinkAccountRequest(request)
                && !isDalTokenRequest(request)
                && !isFakeLoggerRequest(request)

        // The call is still created and returned when cancelled, so the caller gets a cancelled
        // call, whose execute fails with an IOException, rather than null.
        val call = okHttpClient.newCall(request)

        if (cancelRequest) {
            call.cancel()
        }

        return call
    }

    private fun isUpdateResourceRequest(request: Request): Boolean {
        // Lowercasing makes the check case-insensitive; GET, HEAD and any other method are never
        // blocked.
        return when (request.method.lowercase()) {
            "put" -> true
            "post" -> true
            "patch" -> true
            "delete" -> true
            else -> false
        }
    }

    private fun isLoginRequest(request: Request) : Boolean {
        val urlString = request.url.toString()
        // Substring match on the whole URL, so a fragment found anywhere in it, including the
        // query, counts.
        return urlString.contains("oauth/token")
                || urlString.contains("system/twofactorauthselfsignup")
                || urlString.contains("me/devices")
                || urlString.contains("customer/tcusers")
                || urlString.contains("customer/adaccounts")
                || urlString.contains("cdt/system/ssologins")
    }

    private fun isFakeLoggerRequest(request: Request): Boolean {
        return request.url.toString().contains(getFakeLoggerDomain())
    }

    @VisibleForTesting
    internal fun isLinkAccountRequest(request : Request) : Boolean {
        // Checks which segments are present, not their order, so any path holding all three
        // segments counts.
        val path = request.url.pathSegments
        return path.contains("me") && path.contains("accounts") && path.contains("validate-pin")
    }

    private fun isDalTokenRequest(request: Request) : Boolean {
        val urlString = request.url.toString()
        return urlString.contains("me/mobile-dal-token")
    }

    /**
     * Exact, case-sensitive match on the stored environment's name.
     */
    private fun isInProduction() = localStore.currentEnvironment.name == "PROD"

    private fun getFakeLoggerDomain() = localStore.currentEnvironment.webAnalyticsUrl
}
