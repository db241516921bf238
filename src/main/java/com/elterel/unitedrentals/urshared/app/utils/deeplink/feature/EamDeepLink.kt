package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

import io.ktor.http.decodeURLQueryComponent
import io.ktor.http.encodeURLParameter

/**
 * Deep link for EAM (Equipment Asset Management) screens.
 *
 * URL format, for example:
 * - unitedrentals://eam/create_pin
 * - unitedrentals://eam/edit_pin?pinCode={pinCode}
 */
object EamDeepLink {

    /**
     * Private, so callers test membership through isEamLink.
     */
    private const val BASE = "unitedrentals://eam"

    /**
     * These names are compared with what path() returns, the text between the base and the query.
     */
    const val PATH_CREATE_PIN = "create_pin"
    const val PATH_EDIT_PIN = "edit_pin"
    const val PATH_INACTIVE_PINS = "inactive_pins"
    const val PATH_MANAGE_PINS = "manage_pins"
    const val PATH_PIN_DETAILS = "pin_details"
    const val PATH_EQUIPMENT_SELECTION = "equipment_selection"
    const val PATH_TOGGLE_EQUIPMENT = "toggle_equipment"
    const val PATH_TOGGLE_PIN = "toggle_pin"

    /** PIN details (view) with pinCode query param. */
    fun pinDetails(pinCode: String): String = "$BASE/$PATH_PIN_DETAILS?pinCode=${pinCode.encodeURLParameter()}"

    /** Create PIN screen (no query params). */
    fun createPin(): String = "$BASE/$PATH_CREATE_PIN"

    /** Edit PIN screen with pinCode query param. */
    fun editPin(pinCode: String): String = "$BASE/$PATH_EDIT_PIN?pinCode=${pinCode.encodeURLParameter()}"

    /** Inactive pins screen (/eam/inactive_pins). */
    fun inactivePins(): String = "$BASE/$PATH_INACTIVE_PINS"

    /** Manage pins screen for the given equipment ID. */
    fun managePins(equipmentId: String): String =
        "$BASE/$PATH_MANAGE_PINS?equipmentId=${equipmentId.encodeURLParameter()}"

    /** Equipment selection bottom sheet. */
    fun equipmentSelection(): String = "$BASE/$PATH_EQUIPMENT_SELECTION"

    /** Toggle an equipment item's selected state. Params: id. */
    fun toggleEquipment(equipmentId: String): String =
        "$BASE/$PATH_TOGGLE_EQUIPMENT?id=${equipmentId.encodeURLParameter()}"

    /** Toggle a PIN's selected state in Manage PINs. Params: id. */
    fun togglePin(pinCode: String): String = "$BASE/$PATH_TOGGLE_PIN?id=${pinCode.encodeURLParameter()}"

    fun isEamLink(url: String): Boolean = url.startsWith(BASE)

    fun path(url: String): String? = if (!isEamLink(url)) null else {
        val after = url.removePrefix("$BASE/")
        // The query is dropped, e.g. ".../eam/edit_pin?pinCode=1" gives "edit_pin".
        val pathOnly = after.substringBefore("?")
        // A link with an empty path, such as ".../eam/?x=1", yields null rather than an empty
        // string.
        if (pathOnly.isNotEmpty()) pathOnly else null
    }

    fun queryParameter(url: String, name: String): String? {
        // With no "?" the query is empty and the lookup returns null.
        val query = url.substringAfter("?", "")
        if (query.isEmpty()) return null
        // The first matching key wins; the value is everything after its first "=", query-decoded,
        // so "%26" becomes "&". A key without "=" never matches.
        return query.split("&").firstOrNull { it.startsWith("$name=") }?.substringAfter("=")?.decodeURLQueryComponent()
    }
}
