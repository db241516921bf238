/*
 * Defines the Room entity for app_logs, which is also serializable. Its companion turns a priority
 * into the label and the color that the log screens show. A value outside 2..7 gets UNKNOWN and a
 * fallback color.
 */
package com.briroto.data.model

import androidx.compose.ui.graphics.Color
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * One captured log line of a session; priority follows android.util.Log (2 = VERBOSE .. 7 = ASSERT).
 */
@Serializable
@Entity(tableName = "app_logs")
data class AppLog(
    @PrimaryKey val id: String,
    val sessionId: String,
    val priority: Int,
    val tag: String?,
    val message: String,
    val error: String?,
    val stackTrace: String?,
    val timestamp: Instant,
    val threadName: String?,
    val className: String?,
    val methodName: String?,
    val lineNumber: Int?
) {
    companion object {
        /**
         * LogItem and LogDetailScreen show this name in front of the tag.
         */
        fun getPriorityName(priority: Int): String = when (priority) {
            2 -> "VERBOSE"
            3 -> "DEBUG"
            4 -> "INFO"
            5 -> "WARN"
            6 -> "ERROR"
            7 -> "ASSERT"
            else -> "UNKNOWN"
        }

        /**
         * Each value is an ARGB number whose leading 0xFF makes it fully opaque; the card and
         * detail headers use it as text color.
         */
        fun getPriorityColor(priority: Int): Color = when (priority) {
            2 -> Color(0xFF9E9E9E)
            3 -> Color(0xFF2196F3)
            4 -> Color(0xFF4CAF50)
            5 -> Color(0xFFFF9800)
            6 -> Color(0xFFF44336)
            7 -> Color(0xFF9C27B0)
            else -> Color(0xFF607D8B)
        }
    }
}
