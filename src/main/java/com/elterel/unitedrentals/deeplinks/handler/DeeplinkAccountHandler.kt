/*
 * Declares a yes/no check on whether a deeplink's account id, which may be null, can be handled.
 */
package com.elterel.unitedrentals.deeplinks.handler

interface DeeplinkAccountHandler {
    fun canHandleAccountId(accountId: String?): Boolean
}
