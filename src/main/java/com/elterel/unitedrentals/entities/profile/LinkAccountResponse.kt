/*
 * Holds the id, name and boolean status returned for an account link.
 */
package com.elterel.unitedrentals.entities.profile

data class LinkAccountResponse (val id: String,
                                val name: String,
                                val status: Boolean)
