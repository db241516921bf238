/*
 * Holds one serializable query parameter as a name-value pair, with an optional comment defaulting
 * to null.
 */
package com.briroto.export.model

import kotlinx.serialization.Serializable

@Serializable
data class HARQueryParam(
    val name: String,
    val value: String,
    val comment: String? = null
)
