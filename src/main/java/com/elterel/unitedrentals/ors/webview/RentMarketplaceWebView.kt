/*
 * Provides one shared WebView for the rental marketplace. getInstance builds it lazily, wires in
 * an OrsWebViewClient and an OrsJavascriptInterface, and hands the same view back on later calls
 * with its context swapped. The setter methods forward callbacks to that client or to the
 * JavaScript interface, so they only work on an instance obtained from getInstance. reset and
 * destroyWebView clear the view's browsing state and drop the cached singleton respectively.
 */
package com.elterel.unitedrentals.ors.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fullstory.FS
import com.elterel.unitedrentals.R

class RentMarketplaceWebView(context: Context) : WebView(context), OrsWebViewInterface {
    lateinit var orsJavascriptInterfaceOrs : OrsJavascriptInterface

    private lateinit var mainPageUrl: String
    /**
     * Compose state for the back button: reset forces it to false, and setCanGoBack copies the
     * WebView's own canGoBack() into it.
     */
    val canGoBack = mutableStateOf(false)
    /**
     * Like the other lateinit fields, this is assigned only inside getInstance, so the setters
     * throw UninitializedPropertyAccessException on a view built straight from the constructor.
     */
    private lateinit var webClient: OrsWebViewClient
    lateinit var loadingInProgress: MutableState<Boolean>

    fun setOnUpdateVisitedHistory(func: (url: String) -> Unit) {
        this.webClient.setOnUpdateVisitedHistory(func)
    }

    fun setOnPageStartedLoading(func: (url: String) -> Unit) {
        this.webClient.setOnPageStartedLoading(func)
    }

    fun setOnPageFinishedLoading(func: (url: String) -> Unit) {
        this.webClient.setOnPageFinishedLoading(func)
    }

    fun setOnPageReceivedError(func: (url: String, errorCode: Int?, errorMessage: String?) -> Unit) {
        this.webClient.setOnPageReceivedError(func)
    }

    fun setOnJsCalled(func: (returnString: String, url: String) -> Unit) {
        orsJavascriptInterfaceOrs.setOnJsCalled(func)
    }

    fun setOverrideUrlFunc(func: (url: String) -> Boolean) {
        this.webClient.setOverrideUrlFunc(func)
    }

    fun setSsoLink(link: String) {
        this.webClient.setSsoLink(link)
    }

    override fun refresh() {
        this.reload()
    }

    override fun destroyWebView() {
        // Only the static references are cleared, so the next getInstance call builds a new view.
        instance = null
        mutableContext = null
    }

    fun isUrlEmptyOrBlankPage(): Boolean {
        // Null or empty URLs, about:blank and any data: URL all count as blank.
        return url.isNullOrEmpty() || url == EMPTY_PAGE || url.orEmpty().startsWith(DATA_URL_PREFIX)
    }

    fun loadLocalizedEntryPoint(assetUrl: String) {
        val assetFileName = assetUrl.substringAfter(ASSET_BASE)
        val template = context.assets.open(assetFileName)
            .bufferedReader()
            .use { it.readText() }

        // Fill the template placeholders with localized strings
        val html = template
            .replace("{{title}}", context.getString(R.string.eod_entry_point_title))
            .replace("{{subtitle}}", context.getString(R.string.eod_entry_point_subtitle))
            .replace("{{browseAll}}", context.getString(R.string.eod_entry_point_browse_all))
            .replace("{{onDemand}}", context.getString(R.string.eod_entry_point_on_demand))

        FS.trackWebView(this)
        // Passing assetUrl as both the base URL and the history URL lets relative asset links in
        // the filled template resolve.
        loadDataWithBaseURL(assetUrl, html, MIME_HTML, ENCODING_UTF8, assetUrl)
    }

    fun resetProcessToBeginning(): String {
        // Only the client's flag is set here. The caller is expected to load the returned main
        // URL.
        this.webClient.resetAfterNextLoadUrl = true
        return this.mainPageUrl
    }

    override fun reset(withStructureDelete: Boolean) {
        clearHistory()
        clearFormData()
        // Passing true also deletes the cache's disk files.
        clearCache(true)
        clearFocus()
        canGoBack.value = false
        this.webClient.removeTimeoutCallbacks()
        if (withStructureDelete) {
            // Removes web storage for all origins, so it runs only on request.
            WebStorage.getInstance().deleteAllData()
        }
    }

    @Suppress("UNUSED")
    internal fun setCanGoBack() {
        this.canGoBack.value = canGoBack()
    }

    companion object {
        private const val ASSET_BASE = "file:///android_asset/"
        private const val MIME_HTML = "text/html"
        private const val ENCODING_UTF8 = "utf-8"
        private const val DATA_URL_PREFIX = "data:"
        private const val EMPTY_PAGE = "about:blank"

        @SuppressLint("SetJavaScriptEnabled", "StaticFieldLeak")
        private var instance: RentMarketplaceWebView? = null

        private const val ANDROID_JS_NAME = "Android"

        private var mutableContext: MutableContextWrapper? = null

        @SuppressLint("SetJavaScriptEnabled")
        fun getInstance(context: Context, mainUrl: String): RentMarketplaceWebView {
            // A new view is built if either reference is missing. Otherwise the existing view is
            // rebound to the caller's context.
            if (instance == null || mutableContext == null) {
                val newWebClient = OrsWebViewClient()
                mutableContext = MutableContextWrapper(context)
                // The MutableContextWrapper is what lets later calls swap the base context without
                // recreating the view.
                instance = RentMarketplaceWebView(mutableContext!!).apply {
                    this.mainPageUrl = mainUrl
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    FS.setWebViewClient(this, newWebClient)
                    webClient = newWebClient
                    // This shares the client's state object, so loading changes seen by the client
                    // show through this property.
                    loadingInProgress = newWebClient.loadingInProgress
                    orsJavascriptInterfaceOrs = OrsJavascriptInterface()
                    // Page scripts reach the interface as the global object named "Android".
                    addJavascriptInterface(orsJavascriptInterfaceOrs, ANDROID_JS_NAME)
                }
            } else {
                // Reuse the existing view, attaching it to the new context
                mutableContext!!.baseContext = context
            }
            return instance!!
        }
    }
}
