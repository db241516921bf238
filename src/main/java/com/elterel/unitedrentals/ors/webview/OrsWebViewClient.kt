/*
 * Follows a WebView's page loads: page start, finish, history and URL-override events are
 * forwarded to callbacks set through the setters, and loadingInProgress holds a Compose state flag
 * for observers. Each page start posts a two-minute timeout that reports a 504 through the error
 * callback unless a finish or an error removes it first. HTTP errors first pass a prefetch filter
 * and the shared Cloudflare classifier, then are reported with a text report built from the
 * request, the response and the cookie names.
 */
package com.elterel.unitedrentals.ors.webview

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.data.error.NetworkError
import com.elterel.unitedrentals.data.util.debugPrintln

class OrsWebViewClient : WebViewClient() {
    companion object {
        /**
         * Kept in the companion object, so every client instance shares one classifier and its
         * first-error flag; only the first Cloudflare 403 seen across all of them is reported as
         * CLOUDFLARE_FIRST_ERROR.
         */
        private val cloudFlareError = CloudFlareError()
    }

    /**
     * When set, the next page start resets the WebView once
     */
    var resetAfterNextLoadUrl = false

    private lateinit var onUpdateVisitedHistory: (String) -> Unit
    private lateinit var onPageStartedLoadingFunc: (String) -> Unit
    private lateinit var onPageFinishedLoadingFunc: (String) -> Unit
    private lateinit var onPageReceivedErrorFunc: (String, Int?, String?) -> Unit
    private lateinit var shouldOverrideUrlFunc: (String) -> Boolean

    /**
     * When the WebView is navigating through the SSO link
     * it gets reset
     */
    private var ssoLink: String = ""
    fun setSsoLink(link: String) { ssoLink = link }
    /**
     * A null URL never matches; any other URL that contains the stored link as a substring counts.
     */
    private fun isSSOLink(url: String?) = url?.contains(ssoLink) ?: false

    //mutable state so that observers are notified when loading starts and ends
    val loadingInProgress = mutableStateOf(false)

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // The history callback is optional, and a null URL is passed on as an empty string.
        if (::onUpdateVisitedHistory.isInitialized) {
            onUpdateVisitedHistory(url ?: "")
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Set on every page start; it is cleared only by onPageFinished at progress 100 or by an
        // HTTP error.
        loadingInProgress.value = true

        // The reset and back-navigation steps run only when the view is a RentMarketplaceWebView;
        // the one-shot flag is cleared after use, and both resets can run on the same start.
        val rentWebView = view as? RentMarketplaceWebView
        rentWebView?.apply {
            if (this@OrsWebViewClient.resetAfterNextLoadUrl) {
                reset(false)
                this@OrsWebViewClient.resetAfterNextLoadUrl = false
            }
            setCanGoBack()
            if (isSSOLink(url)) { reset(false) }
        }

        if (::onPageStartedLoadingFunc.isInitialized) {
            onPageStartedLoadingFunc(url ?: "")
        }
        // Each start posts another timeout without clearing earlier ones; removeTimeoutCallbacks
        // then clears all of them at once.
        timeoutHandler.postDelayed(onTimeout, timeoutValue)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Below progress 100 the flag stays set, but the finish callback and the timeout removal
        // still run.
        if (view?.progress == 100) {
            loadingInProgress.value = false
        }
        if (::onPageFinishedLoadingFunc.isInitialized) {
            onPageFinishedLoadingFunc(url ?: "")
        }
        removeTimeoutCallbacks()
    }

    private val timeoutValue: Long = 120_000L
    /**
     * Bound to the Looper of the thread that builds the client, so it has to be created on a
     * thread that has a Looper, otherwise the !! throws.
     */
    private val timeoutHandler: Handler = Handler(Looper.myLooper()!!)
    /**
     * Fires 120 000 ms after a page start and reports code 504, with the NetworkError message as
     * the first argument and an empty report.
     */
    private val onTimeout: () -> Unit = {
        onPageReceivedErrorFunc.invoke(
            NetworkError.TimedOut.message ?: "",
            504,
            ""
        )
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Cleared before the prefetch check, so even an ignored prefetch refusal ends the loading
        // state.
        loadingInProgress.value = false

        // A speculative prefetch refused by Cloudflare (Cf-Speculation-Refused or
        // Vary: sec-purpose) without a user gesture is ignored instead of being
        // reported as a failed load.
        if (request != null && isPrefetchRefusal(request, errorResponse)) {
            debugPrintln("OrsWebViewClient ignoring prefetch refusal: ${request.url}")
            return
        }

        if (request?.url?.path != null && ::onPageReceivedErrorFunc.isInitialized) {
            // The step is the classifier's result: CLOUDFLARE_FIRST_ERROR for the first 403 that
            // carries Server: cloudflare, CLOUDFLARE_NEXT_ERROR for any later one, and otherwise
            // the request path, such as /cart, unchanged.
            val step = cloudFlareError.cloudFlareStep(errorResponse, request.url.path!!)
            //added to get the reason of failure
            val errorReport = buildErrorReport(request, errorResponse, null)
            debugPrintln("OrsWebViewClient.onReceivedHttpError\n$errorReport")
            onPageReceivedErrorFunc.invoke(step, errorResponse?.statusCode, errorReport)
        }
        removeTimeoutCallbacks()
    }

    private fun isPrefetchRefusal(
        request: WebResourceRequest,
        errorResponse: WebResourceResponse?
    ): Boolean {
        // A prefetch is triggered by the WebView itself, never by a user gesture
        if (request.hasGesture()) return false
        // Header names are lowercased so that Cf-Speculation-Refused or VARY still match; Vary:
        // Accept-Encoding, Sec-Purpose counts because the value check also ignores case. A
        // response without headers gives an empty map and false.
        val headers = (errorResponse?.responseHeaders ?: emptyMap())
            .mapKeys { (name, _) -> name.lowercase() }
        val refusedByCloudflare = headers.containsKey("cf-speculation-refused")
        val responseVariesBySecPurpose = headers["vary"]
            ?.contains("sec-purpose", ignoreCase = true) == true
        return refusedByCloudflare || responseVariesBySecPurpose
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        if (request?.url?.path != null) {
            //added to get the reason of failure
            val errorReport = buildErrorReport(request, null, error)
            debugPrintln("OrsWebViewClient.onReceivedError\n$errorReport")
            // Unlike the HTTP path, this passes the raw request path along with the
            // WebResourceError code and makes no Cloudflare check.
            onPageReceivedErrorFunc.invoke(request.url.path!!, error?.errorCode, errorReport)
        }
        removeTimeoutCallbacks()
    }

    /**
     * Assembles a diagnostic report for a failed request. A failure while reading the
     * cookies is written into the report instead of being thrown.
     */
    private fun buildErrorReport(
        request: WebResourceRequest,
        errorResponse: WebResourceResponse?,
        error: WebResourceError?
    ): String {
        val url = request.url.toString()
        // The header lookups below match only the exact key case.
        val requestHeaders = request.requestHeaders ?: emptyMap()
        val xRequestedWith = requestHeaders["X-Requested-With"] ?: "<absent>"
        val referer = requestHeaders["Referer"] ?: "<absent>"
        val userAgent = requestHeaders["User-Agent"] ?: "<absent>"
        val cookieNames = runCatching {
            CookieManager.getInstance().getCookie(url)
                ?.split(";")
                ?.mapNotNull { it.substringBefore('=', "").trim().takeIf { name -> name.isNotEmpty() } }
                ?.joinToString(",")
                ?: "<none>"
        }.getOrElse { "<error: ${it.message}>" }

        return buildString {
            appendLine("url=$url")
            appendLine("method=${request.method}")
            appendLine("isMainFrame=${request.isForMainFrame}")
            appendLine("hasGesture=${request.hasGesture()}")
            appendLine("isRedirect=${request.isRedirect}")
            appendLine("xRequestedWith=$xRequestedWith")
            appendLine("referer=$referer")
            appendLine("userAgent=$userAgent")
            appendLine("cookieNames=$cookieNames")
            if (errorResponse != null) {
                // trim drops the trailing space left when there is no reason phrase, so a 403
                // without one prints status=403.
                appendLine("status=${errorResponse.statusCode} ${errorResponse.reasonPhrase ?: ""}".trim())
                appendLine("mime=${errorResponse.mimeType ?: "<none>"}")
                appendLine("responseHeaders=${
                    errorResponse.responseHeaders?.entries?.joinToString(",\n", "{", "}") ?: "NO HEADERS"
                }")
            }
            if (error != null) {
                appendLine("errorCode=${error.errorCode}")
                appendLine("errorDescription=${error.description}")
            }
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        if (::shouldOverrideUrlFunc.isInitialized) {
            // When set, the callback alone decides; a null request becomes the string "null"
            // through the nullable toString.
            return shouldOverrideUrlFunc.invoke(request?.url.toString())
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Only main-frame requests turn the loading flag on, and the request is then left to the
        // default handling.
        if (request != null && request.isForMainFrame) {
            loadingInProgress.value = true
        }

        return super.shouldInterceptRequest(view, request)
    }

    fun setOnUpdateVisitedHistory(func: (url: String) -> Unit) {
        onUpdateVisitedHistory = func
    }

    fun setOnPageStartedLoading(func: (url: String) -> Unit) {
        onPageStartedLoadingFunc = func
    }

    fun setOnPageFinishedLoading(func: (url: String) -> Unit) {
        onPageFinishedLoadingFunc = func
    }

    fun setOnPageReceivedError(func: (url: String, errorCode: Int?, errorReport: String?) -> Unit) {
        onPageReceivedErrorFunc = func
    }

    /**
     * Passing null removes every pending callback on this handler, including the timeouts posted
     * by all earlier page starts.
     */
    fun removeTimeoutCallbacks() {
        // Remove pending timeouts from the queue
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    fun setOverrideUrlFunc(func: (url: String) -> Boolean) {
        //this function was created to override the default behavior of webview related
        //to intercept particular Urls
        shouldOverrideUrlFunc = func
    }
}
