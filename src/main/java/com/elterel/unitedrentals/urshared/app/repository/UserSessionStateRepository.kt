package com.elterel.unitedrentals.urshared.app.repository

import com.elterel.unitedrentals.urshared.app.UserSessionState
import com.elterel.unitedrentals.urshared.app.data.datasource.local.UserSessionStateDao
import com.elterel.unitedrentals.urshared.app.data.datasource.local.UserSessionStateEntity

/**
 * Repository for managing persistent user session state
 * This provides a cleaner abstraction over the DAO and handles state conversions
 */
class UserSessionStateRepository(
    private val userSessionStateDao: UserSessionStateDao,
) {
    
    /**
     * Get the current persisted session state for app initialization
     * Returns UNAUTHENTICATED if no state is found
     */
    suspend fun getCurrentSessionState(): UserSessionState {
        val entity = userSessionStateDao.getSessionState()
        return entity?.let { 
            // An unmatched stored ordinal falls back to UNAUTHENTICATED instead of throwing.
            // Stored values are ordinals, so reordering the enum entries changes what existing
            // rows mean.
            UserSessionState.entries.getOrNull(it.state) ?: UserSessionState.UNAUTHENTICATED
        } ?: UserSessionState.UNAUTHENTICATED
    }
    
    /**
     * Save the current session state to persistent storage
     */
    suspend fun saveSessionState(state: UserSessionState) {
        // Every save uses the same id, so the state is kept against one row rather than adding a
        // row per save.
        val entity = UserSessionStateEntity(
            id = 1, // Single row storage
            state = state.ordinal
        )
        userSessionStateDao.insertOrUpdateSessionState(entity)
    }
    
    /**
     * Update the session state (alias for saveSessionState)
     */
    suspend fun updateSessionState(state: UserSessionState) {
        saveSessionState(state)
    }
    
    /**
     * Clear all session state data
     */
    suspend fun clearSessionState() {
        userSessionStateDao.deleteAllSessionStates()
    }
    
    /**
     * Check if there's any persisted session state
     */
    suspend fun hasPersistedSessionState(): Boolean {
        return userSessionStateDao.hasSessionState()
    }
}
