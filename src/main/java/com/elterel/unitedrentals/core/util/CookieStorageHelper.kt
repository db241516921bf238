/*
 * Declares cookie operations, including clearing cookies, optionally for one domain.
 */
package com.elterel.unitedrentals.core.util

interface CookieStorageHelper {
    fun verifyCartItemsCookieExist(url: String)
    fun clearCookies(domain: String? = null)
    fun init()
    fun clearCookiesAndBadge()
}
