/*
 * Reads deep-link values from a Uri, either by fixed position in its path segments or by query
 * parameter name, and keeps no state between calls. Each path getter first checks the segment
 * count and throws IllegalStateException through check() when it doesn't fit. A 5-segment path
 * carries the contract at index 4, while a 7-segment path carries equipment, contract and sequence
 * at indices 4, 5 and 6.
 */
package com.elterel.unitedrentals.deeplinks.command

import android.net.Uri
import com.elterel.unitedrentals.deeplinks.format

class QueryParamExtractor {

    fun extractAccountId(uri: Uri): String {
        // Only a minimum of 5 is required, so this serves both the 5- and 7-segment layouts, and
        // index 2 is read from either.
        check(uri.pathSegments.size >= 5) { "Wrong number of path segments for URI: ${uri.format()}" }

        return uri.pathSegments[2]
    }

    fun extractContractId(uri: Uri): String {
        check(uri.pathSegments.size == 5) { "Wrong number of path segments for URI: ${uri.format()}" }

        return uri.pathSegments[4]
    }

    fun extractTabName(uri: Uri): String {
        // The value is lowercased so tab matching ignores case, and a missing tab parameter throws
        // IllegalStateException via error().
        return uri.getQueryParameter(OPEN_TAB_NAME_PARAM)?.lowercase()
            ?: error("No query parameter with name $OPEN_TAB_NAME_PARAM")
    }

    fun extractFilterName(uri: Uri): String? {
        // Unlike the tab, a missing filter is allowed and gives null.
        return uri.getQueryParameter(FILTER_NAME_PARAM)?.lowercase()
    }

    fun extractType(uri: Uri): String {
        check(uri.pathSegments.size >= 5) { "Wrong number of path segments for URI: ${uri.format()}" }

        return uri.pathSegments[3]
    }

    fun extractEquipmentId(uri: Uri): String {
        check(uri.pathSegments.size == 7) { "Wrong number of path segments for URI: ${uri.format()}" }

        return uri.pathSegments[4]
    }

    fun extractContractIdInEquipmentPath(uri: Uri): String {
        check(uri.pathSegments.size == 7) { "Wrong number of path segments for URI: ${uri.format()}" }

        return uri.pathSegments[5]
    }

    fun extractSequenceIdInEquipmentPath(uri: Uri): String {
        check(uri.pathSegments.size == 7) { "Wrong number of path segments for URI: ${uri.format()}" }

        return uri.pathSegments[6]
    }

    companion object {
        private const val OPEN_TAB_NAME_PARAM = "tab"
        private const val FILTER_NAME_PARAM = "filter"
    }
}
