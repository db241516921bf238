/*
 * Holds one contact person's first name, last name and phone.
 */
package com.elterel.unitedrentals.entities.servicerequest

data class JobsiteContactData(
    val firstName: String,
    val lastName: String,
    val phone: String
)
