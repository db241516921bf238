package com.elterel.unitedrentals.ors.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fullstory.FS
import com.elterel.unitedrentals.data.util.debugPrintln

/**
 * Holds an off-screen [WebView] that loads the sign-in URL in the background
 * and reports when a page has finished loading or when loading failed.
 */
internal class HiddenAuthWebViewHolder(
    private val context: Context,
    private val onPageFinished: (loadedUrl: String) -> Unit,
    private val onError: () -> Unit
) {
    private var webView: WebView? = null
    /**
     * Main looper, so the timeout runs on the same thread as the WebView callbacks.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())

    /**
     * Create or reuse the underlying WebView and (re)load [url].
     *
     * The WebView is tracked with FullStory.
     */
    fun load(url: String) {
        debugPrintln("HiddenAuthWebView loading sign-in url")
        // Settings and the client are applied only when the view is created; a reused view keeps
        // them.
        val wv = webView ?: WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            FS.setWebViewClient(this, object : WebViewClient() {
                override fun onPageFinished(view: WebView?, finishedUrl: String?) {
                    super.onPageFinished(view, finishedUrl)
                    // A null URL is reported as an empty string.
                    onPageFinished((finishedUrl).orEmpty())
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Only main-frame failures count; errors from images or scripts don't end the
                    // sign-in.
                    if (request?.isForMainFrame == true) {
                        debugPrintln("HiddenAuthWebView main-frame error: ${error?.errorCode}")
                        // Cancelled first so the pending timeout can't report a second error for
                        // this load.
                        cancelTimeout()
                        onError()
                    }
                }
            })
            webView = this
        }
        // Each load restarts the 30-second window.
        scheduleTimeout()
        FS.trackWebView(wv)
        wv.loadUrl(url)
    }

    /** Cancels the timeout and releases the WebView. */
    fun stop() {
        cancelTimeout()
        destroy()
    }

    /** Releases the WebView. The next [load] call will start fresh. */
    fun destroy() {
        cancelTimeout()
        webView?.apply {
            stopLoading()
            destroy()
        }
        webView = null
    }

    // Reports an error if nothing cancels the timeout within 30 seconds
    private fun scheduleTimeout() {
        cancelTimeout()
        timeoutHandler.postDelayed({
            debugPrintln("HiddenAuthWebView timed out")
            onError()
        }, 30_000L)
    }

    private fun cancelTimeout() {
        // Null removes every pending callback on this handler, which only ever holds the timeout.
        timeoutHandler.removeCallbacksAndMessages(null)
    }

}
