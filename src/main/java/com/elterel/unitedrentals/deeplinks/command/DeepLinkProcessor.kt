/*
 * Runs the yes/no checks that decide whether a deep link URI can be handled: scheme and host
 * matching, account ID acceptance, invoice permission, and equipment parameter presence. Each
 * path-specific check returns true for URIs outside its path, so it only restricts URIs on that
 * path.
 */
package com.elterel.unitedrentals.deeplinks.command

import android.net.Uri

import com.elterel.unitedrentals.deeplinks.DeeplinkDataTextResourceProvider
import com.elterel.unitedrentals.deeplinks.DeeplinkUriMatcher
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkAccountHandler
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkPermissionHandler

class DeepLinkProcessor(
    private val deeplinkUriMatcher: DeeplinkUriMatcher,
    private val deeplinkAccountHandler: DeeplinkAccountHandler,
    private val deeplinkPermissionHandler: DeeplinkPermissionHandler,
    private val queryParamExtractor: QueryParamExtractor,
    private val deeplinkTextResourceProvider: DeeplinkDataTextResourceProvider,
) {

    /**
     * Only invoice paths need the permission check; any other URI passes.
     */
    suspend fun canProcessForInvoice(uri: Uri): Boolean =
        if (deeplinkUriMatcher.isInvoicePathMatch(uri)) {
            deeplinkPermissionHandler.canHandleInvoicePermission()
        } else {
            true
        }

    /**
     * The extracted account ID goes to the account handler as it is, with no emptiness check here.
     */
    fun canProcessForAccountId(uri: Uri): Boolean {
        val accountId = queryParamExtractor.extractAccountId(uri)
        return deeplinkAccountHandler.canHandleAccountId(accountId)
    }

    fun canProcessUriSchema(uri: Uri): Boolean = deeplinkUriMatcher.isSchemeMatch(uri)

    fun canProcessUriHost(uri: Uri): Boolean = deeplinkUriMatcher.isHostMatch(uri)

    /**
     * On an equipment path, a type equal to pathTypeOrder needs a non-empty contract ID, and any
     * other type needs a non-empty equipment ID. For example, the order type with an empty
     * contract ID gives false.
     */
    fun canProcessForEquipmentStatus(uri: Uri): Boolean {
        val equipmentPath = deeplinkUriMatcher.isEquipmentPathMatch(uri)
        return if (!equipmentPath) {
            true
        } else {
            try {
                val typeParam = queryParamExtractor.extractType(uri)
                val isOrder = typeParam == deeplinkTextResourceProvider.pathTypeOrder
                if (isOrder) {
                    val contractParamValue = queryParamExtractor.extractContractId(uri)
                    contractParamValue.isNotEmpty()
                } else {
                    val equipmentParamValue = queryParamExtractor.extractEquipmentId(uri)
                    equipmentParamValue.isNotEmpty()
                }
            } catch (e: Throwable) {
                // Any exception thrown while extracting parameters makes the URI unprocessable
                // instead of propagating.
                false
            }
        }
    }


}
