/*
 * Keys for error parameters; ERROR_CODE maps to status and ERROR_API_PATH maps to path.
 */
package com.elterel.unitedrentals.util.analytics

enum class ErrorParameter(val parameter: String) {
    ERROR_VIEW("view"),
    ERROR_CODE("status"),
    ERROR_API_PATH("path"),
    ERROR_RESPONSE("response")
}
