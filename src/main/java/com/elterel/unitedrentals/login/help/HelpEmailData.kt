/*
 * Holds the recipient, subject and body of a help email.
 */
package com.elterel.unitedrentals.login.help

data class HelpEmailData(
    val destination: String,
    val subject: String,
    val body: String
)
