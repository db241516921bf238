/*
 * Declares the reset, refresh and teardown operations of a WebView.
 */
package com.elterel.unitedrentals.ors.webview

interface OrsWebViewInterface {
    fun reset(withStructureDelete: Boolean)
    fun refresh()
    fun destroyWebView()
}
