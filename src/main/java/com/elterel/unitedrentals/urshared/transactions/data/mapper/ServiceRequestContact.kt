/*
 * Holds a service request contact's id, name, phone and email, each nullable.
 */
package com.elterel.unitedrentals.urshared.transactions.data.mapper

data class ServiceRequestContact(
    val id: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val email: String?,
)
