package com.briroto.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * One captured HTTP exchange of a session; responseCode is null when no response arrived.
 */
@Serializable
@Entity(tableName = "network_requests")
data class NetworkRequest(
    @PrimaryKey val id: String,
    val sessionId: String,
    val method: String,
    val url: String,
    val responseCode: Int?,
    val timestamp: Instant
)
