/*
 * Holds nullable id, name, phone and email strings; no field is required or checked.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class OnsiteInfo(
    val id: String?,
    val contact2: String?,
    val firstName: String?,
    val lastName: String?,
    val cellPhone: String?,
    val officePhone: String?,
    val email: String?
)
