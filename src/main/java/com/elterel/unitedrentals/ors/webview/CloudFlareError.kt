package com.elterel.unitedrentals.ors.webview

import android.webkit.WebResourceResponse

/**
 * Used to detect the cloud flare error.
 * A cloud flare error is an HTTP error response where:
 *      response headers includes:   "Server": "cloudflare"
 *      error type: {error_code: 403 <- forbidden}
 * The first such error is reported as CLOUDFLARE_FIRST_ERROR,
 * every following one as CLOUDFLARE_NEXT_ERROR.
 * Any other error keeps its resource path.
 */
class CloudFlareError {
    /**
     * These values are matched against response headers and status codes, so changing them changes
     * what counts as a Cloudflare error.
     */
    companion object{
        const val cloudFlareHeaderValue = "cloudflare"
        const val cloudFlareErrorCode = 403
    }

    /**
     * Holds the "Server: cloudflare" pair as one entry, so the header key and value are read from
     * a single place.
     */
    private val cloudFlareHeader = hashMapOf(
        "Server" to cloudFlareHeaderValue
    ).entries.first()

    /**
     * Never set back to false, so every Cloudflare 403 after the first is reported as
     * CLOUDFLARE_NEXT_ERROR for this instance's lifetime.
     */
    private var cloudFlareChecked = false

    /**
     * Both the header and a 403 status are required; a null response never matches.
     */
    private fun isCloudFlareError(errorResponse: WebResourceResponse?): Boolean {
        return isCodeFlareHeader(errorResponse) && isCodeFlareErrorCode(errorResponse)
    }

    private fun isCodeFlareErrorCode(errorResponse: WebResourceResponse?): Boolean {
        return errorResponse?.statusCode == cloudFlareErrorCode
    }

    /**
     * the check doesn't take into consideration the case
     * sometimes the key and value in the response header are in upper case and in other cases are in lower case
     */
    private fun isCodeFlareHeader(errorResponse: WebResourceResponse?): Boolean {
        // Key and value are both lowercased before comparing, so "SERVER: CloudFlare" matches too.
        errorResponse?.responseHeaders?.entries?.forEach {
            if (it.key.lowercase() == cloudFlareHeader.key.lowercase()
                && it.value.lowercase() == cloudFlareHeader.value.lowercase()) {
                return true
            }
        }
        return false
    }

    /**
     * Example: first Cloudflare 403 gives "CLOUDFLARE_FIRST_ERROR", later ones
     * "CLOUDFLARE_NEXT_ERROR", any other error gives resourcePath such as "/cart".
     */
    fun cloudFlareStep(
        errorResponse: WebResourceResponse?,
        resourcePath: String
    ): String {
        // the first Cloudflare error marks the check as done
        val isCloudFleareRetry = !cloudFlareChecked && isCloudFlareError(errorResponse)
        if (isCloudFleareRetry) {
            cloudFlareChecked = true
            return CloudFlareStep.CLOUDFLARE_FIRST_ERROR.name
        }
        // in the following attempts just report the next error
        else if (cloudFlareChecked && isCloudFlareError(errorResponse)) {
            return CloudFlareStep.CLOUDFLARE_NEXT_ERROR.name
        }
        return resourcePath
    }
}
