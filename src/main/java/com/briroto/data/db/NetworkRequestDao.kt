package com.briroto.data.db

import androidx.room.Dao
import com.briroto.data.model.NetworkRequest
import kotlinx.coroutines.flow.Flow

/**
 * Access to the network_requests table; NetworkRequestDao_Impl holds the SQL.
 */
@Dao
interface NetworkRequestDao {
    suspend fun insertRequest(request: NetworkRequest)
    fun getRequestsForSession(sessionId: String): Flow<List<NetworkRequest>>
    suspend fun getRequestById(requestId: String): NetworkRequest?
}
