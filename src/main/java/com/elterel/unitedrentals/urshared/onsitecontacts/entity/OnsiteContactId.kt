/*
 * Wraps an onsite contact id string as its own value type.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.entity

data class OnsiteContactId(val value: String)
