/*
 * Declares a suspending invoice permission check, callable only from a coroutine or another
 * suspend function.
 */
package com.elterel.unitedrentals.deeplinks.handler

interface DeeplinkPermissionHandler {
    suspend fun canHandleInvoicePermission(): Boolean
}
