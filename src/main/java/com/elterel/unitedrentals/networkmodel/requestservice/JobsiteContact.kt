/*
 * Name and phone record used for both orderer and jobsite contact.
 */
package com.elterel.unitedrentals.networkmodel.requestservice

data class JobsiteContact(
    val firstName: String,
    val lastName: String,
    val phone: String
)
