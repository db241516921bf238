/*
 * Serializable body holding one setting as a string key and value.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.remote

import kotlinx.serialization.Serializable

@Serializable
class TotalControlSettingsPostBody(
    val key: String,
    val value: String
)
