package com.elterel.unitedrentals.data.util

data class FailureDetailParams(

    /**
     * Store api code
     */
    val code: Int,

    /**
     * Store api body string
     */
    val body: String
) {


    /**
     * Constructs a string of the form of {api-code} - {api-error-body}, without line breaks or double quotes.
     */
    fun format(): String {
        // Both CR and LF are removed, so code 401 with body "{\"e\":1}\r\n" gives 401 - {e:1}.
        return ("$code - $body")
            .replace("\n", "")
            .replace("\r", "")
            .replace("\"", "")
    }
}
