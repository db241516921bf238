/*
 * Pulls field names out of a server error JSON body from the text after "Invalid parameters:", and
 * reads the first error title. The body is an object with a "message" string or with an "errors"
 * array whose first element holds a "title".
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.data.login.ErrorMessageParser
import org.json.JSONObject

class ErrorMessageParserImpl : ErrorMessageParser {

    private val invalidParameters = "Invalid parameters:"
    private val messageKey = "message"
    private val errorsKey = "errors"
    private val titleKey = "title"

    override fun parseInvalidParametersFromStringJson(message: String): List<String> {
        // A plain text check runs before JSON parsing, so a body without the marker yields no
        // fields.
        if (!message.contains(invalidParameters)) {
            return emptyList()
        }
        try {
            val json = JSONObject(message)
            return if (json.has(messageKey)) {
                parseErrorMessage(invalidParameters, json.getString(messageKey))
            } else if (json.has(errorsKey)) {
                val errors = json.getJSONArray(errorsKey)
                val errorMessage = errors.getJSONObject(0).getString(titleKey)
                parseErrorMessage(invalidParameters, errorMessage.replace("\"", ""))
            } else {
                emptyList()
            }
        } catch (ex: Exception) {
            // Malformed JSON, an empty errors array and a missing title all give an empty list.
            return emptyList()
        }
    }

    override fun parseErrorMessage(key: String, message: String): List<String> {
        if (!message.contains(key)) {
            return emptyList()
        }
        val invalidParamsString = message.substring(
            startIndex = message.indexOf(key) + key.length
        )
        // Example: "Invalid parameters: email, password}" leaves " email, password}" and gives
        // ["email", "password"]. Trimming strips spaces, backslashes and closing braces from the
        // ends of each piece.
        return invalidParamsString.split(",").map {
            it.trim(' ', '\\', '}')
        }
    }

    override fun parseErrorTitleFromStringJson(message: String): String? {
        try {
            val json = JSONObject(message)
            if (json.has(errorsKey)) {
                val errors = json.getJSONArray(errorsKey)
                val errorMessage = errors.getJSONObject(0).getString(titleKey)
                return errorMessage.replace("\"", "")
            }
            return null
        } catch (ex: Exception) {
            return null
        }
    }
}
