/*
 * Contact record whose fields are all nullable and default to null, so any subset can be set.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class ContactInfo(
    val name: String? = null,
    val guid: String? = null,
    val email: String? = null,
    val jobPhone: String? = null,
    val mobilePhone: String? = null,
    val fax: String? = null,
)
