/*
 * Declares parsing of JSON error strings into invalid-parameter names, an optional title, and
 * per-key messages.
 */
package com.elterel.unitedrentals.data.login

interface ErrorMessageParser {
    fun parseInvalidParametersFromStringJson(message: String): List<String>
    fun parseErrorTitleFromStringJson(message: String): String?
    fun parseErrorMessage(key: String, message: String): List<String>
}
