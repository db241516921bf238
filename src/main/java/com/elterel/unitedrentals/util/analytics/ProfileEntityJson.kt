package com.elterel.unitedrentals.util.analytics

import com.elterel.unitedrentals.entities.profile.ProfileEntity
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The profile as one line of JSON with no whitespace, for an analytics parameter.
 */
fun ProfileEntity.toMinifiedJson(): String = Json.encodeToString(this)
