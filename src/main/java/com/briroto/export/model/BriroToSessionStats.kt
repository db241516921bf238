/*
 * Serializable counts of a session's requests and log lines.
 */
package com.briroto.export.model

import kotlinx.serialization.Serializable

@Serializable
data class BriroToSessionStats(
    val requestCount: Int,
    val logCount: Int
)
