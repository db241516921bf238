/*
 * Declares the queries over app_logs that the inspector screens use. Methods returning Flow are
 * collected by the UI, and suspend methods run once from a coroutine. getLog is the only
 * synchronous read. LogListViewModel and SessionDetailScreen both collect
 * getLogsForSessionSummary, and LogDetailScreen calls getLogById.
 */
package com.briroto.data.db

import androidx.room.Dao
import com.briroto.data.model.AppLog
import kotlin.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * Access to the app_logs table; AppLogDao_Impl holds the SQL of each method.
 */
@Dao
interface AppLogDao {
    suspend fun insertLog(log: AppLog)
    suspend fun insertLogs(logs: List<AppLog>)
    suspend fun deleteLog(log: AppLog)
    suspend fun updateLog(log: AppLog)
    fun getAllLogs(): Flow<List<AppLog>>
    fun getLogsForSession(sessionId: String): Flow<List<AppLog>>
    fun getAllLogsSummary(): Flow<List<AppLog>>
    fun getLogsForSessionSummary(sessionId: String): Flow<List<AppLog>>
    /**
     * minPriority and the priorities lists use AppLog's scale, from 2 (VERBOSE) to 7 (ASSERT).
     */
    fun getLogsByPriority(minPriority: Int): Flow<List<AppLog>>
    fun getLogsByTag(tag: String): Flow<List<AppLog>>
    fun getLogsForSessionByPriority(sessionId: String, minPriority: Int): Flow<List<AppLog>>
    fun searchLogsInSession(sessionId: String, searchQuery: String): Flow<List<AppLog>>
    /**
     * It is neither suspend nor a Flow, so it runs on whatever thread calls it; getLogById takes
     * the same id as a suspend call.
     */
    fun getLog(logId: String): AppLog?
    suspend fun getLogById(logId: String): AppLog?
    suspend fun getLogsBySession(sessionId: String): List<AppLog>
    suspend fun searchLogs(sessionId: String, searchQuery: String): List<AppLog>
    suspend fun getLogsBySessionAndTags(sessionId: String, tags: List<String>): List<AppLog>
    suspend fun getLogsBySessionAndPriorities(sessionId: String, priorities: List<Int>): List<AppLog>
    fun getAllTags(): Flow<List<String>>
    fun getTagsForSession(sessionId: String): Flow<List<String>>
    suspend fun getLogCountForSession(sessionId: String): Int
    suspend fun getLogCountByPriority(priority: Int): Int
    suspend fun deleteLogsBySession(sessionId: String)
    suspend fun deleteLogsForSession(sessionId: String)
    suspend fun deleteLowPriorityLogs(minPriority: Int): Int
    suspend fun deleteOldLogs(beforeDate: Instant): Int
}
