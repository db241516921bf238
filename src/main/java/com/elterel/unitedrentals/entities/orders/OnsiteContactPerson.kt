/*
 * On-site contact whose every field defaults to an empty string, so it needs no arguments.
 */
package com.elterel.unitedrentals.entities.orders

data class OnsiteContactPerson(
    val guid: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val email: String = "",
    val phoneFormatted: String = ""
)
