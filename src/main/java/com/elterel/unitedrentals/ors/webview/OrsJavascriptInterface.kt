/*
 * Bridges page JavaScript into Kotlin: each @JavascriptInterface method logs its value and
 * forwards it, with a fixed event name, to the single callback set through setOnJsCalled.
 */
package com.elterel.unitedrentals.ors.webview

import android.webkit.JavascriptInterface
import com.elterel.unitedrentals.data.util.debugPrintln

class OrsJavascriptInterface {
    companion object {
        const val CART_UPDATE = "onCartUpdated"
        const val RENT_CHOICE = "onRentChoice"
    }

    /**
     * Must be set before page script calls either method, otherwise the access throws.
     */
    private lateinit var onJsCalled: (String, String) -> Unit

    fun setOnJsCalled(func: (String, String) -> Unit) {
        onJsCalled = func
    }

    @JavascriptInterface
    fun onCartUpdated(value: Int) {
        debugPrintln("onCartUpdated $value")
        // The Int is sent on as text so that both events share the String, String callback.
        onJsCalled(CART_UPDATE, "$value")
    }

    @JavascriptInterface
    fun onRentChoice(value: String) {
        debugPrintln("onRentChoice $value")
        onJsCalled(RENT_CHOICE, value)
    }
}
