/*
 * Pairs an error text and a hint text, both empty by default.
 */
package com.elterel.unitedrentals.util.validator

data class ValidationMessage(
    val error: String = "",
    val hint: String = ""
)
