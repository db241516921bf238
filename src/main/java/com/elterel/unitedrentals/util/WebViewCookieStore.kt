/*
 * Manages the shared Android WebView cookie store and keeps the cart badge in step with it. init
 * turns on cookie acceptance. The clear methods remove every cookie, and one also resets the cart.
 * The cart check resets the count when a page on the current environment's domain has no cart
 * cookie.
 */
package com.elterel.unitedrentals.util

import android.webkit.CookieManager

import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractor
import com.elterel.unitedrentals.core.util.CookieStorageHelper
import com.elterel.unitedrentals.ors.OrsCartItems

class WebViewCookieStore(private val environmentInteractor: EnvironmentInteractor) : CookieStorageHelper {

    companion object {
        private const val cartItemsCookieKey = "ur_cart_items"
    }

    /**
     * Removes persistent and session cookies from the whole store whatever the domain; null
     * callbacks mean the call does not wait for removal to finish.
     */
    override fun clearCookies(domain: String?) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.removeSessionCookies(null)
    }

    override fun clearCookiesAndBadge() {
        clearCookies()
        OrsCartItems.reset()
    }

    override fun init() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.acceptCookie()
    }

    /**
     * URLs outside the current environment's domain are ignored; a null cookie string counts as
     * missing and clears the count.
     */
    override fun verifyCartItemsCookieExist(url: String) {
        if (!url.startsWith(environmentInteractor.getCurrentEnvironment().mobileUrDomainUrl)) return
        val cookieManager = CookieManager.getInstance()
        val cookies = cookieManager.getCookie(url)
        if (cookies?.contains(cartItemsCookieKey) != true) {
            OrsCartItems.clearCount()
        }
    }
}
