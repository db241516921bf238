package com.briroto.data.model

/**
 * One row of a session's timeline: a captured request or a captured log line.
 */
sealed class SessionItem {
    data class RequestItem(val request: NetworkRequest) : SessionItem()
    data class LogItem(val log: AppLog) : SessionItem()
}
