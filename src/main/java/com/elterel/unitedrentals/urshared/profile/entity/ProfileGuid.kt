/*
 * Wraps a profile GUID string as its own value type.
 */
package com.elterel.unitedrentals.urshared.profile.entity

data class ProfileGuid(val value: String)
