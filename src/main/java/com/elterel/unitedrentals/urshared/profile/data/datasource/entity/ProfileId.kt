/*
 * Wraps a profile id string as its own value type.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.entity

data class ProfileId(val value: String)
