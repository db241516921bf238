package com.elterel.unitedrentals.urshared.app

import com.elterel.unitedrentals.urshared.app.repository.UserSessionStateRepository
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Keeps the logout lifecycle in memory for reads and mirrors every change to the repository.
 */
class UserSessionManager(
    private val userSessionStateRepository: UserSessionStateRepository,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    /**
     * Volatile so a write from the load coroutine is seen on caller threads.
     */
    @Volatile
    private var isInitialized = false

    private val supervisorJob = SupervisorJob()
    /**
     * SupervisorJob keeps one failed save from cancelling the other launched saves or the load.
     */
    private val scope = CoroutineScope(dispatcher + supervisorJob)

    /**
     * Saves are written one at a time, in the order they were requested.
     */
    private val pendingSaves = Channel<UserSessionState>(Channel.UNLIMITED)

    /**
     * Lifecycle of a single logout attempt.
     *
     * [UserSessionState.STARTED] → user is logged in; logout can start.
     * [UserSessionState.LOGOUT_IN_PROGRESS] → a single logout attempt is running.
     * [UserSessionState.UNAUTHENTICATED] → no user is logged in.
     */
    private val userSessionState = atomic(UserSessionState.UNAUTHENTICATED)

    init {
        // Load persisted state on initialization
        scope.launch {
            // The load is asynchronous, so until it finishes, reads return the UNAUTHENTICATED
            // default.
            val persistedState = userSessionStateRepository.getCurrentSessionState()
            userSessionState.compareAndSet(UserSessionState.UNAUTHENTICATED, persistedState)
            isInitialized = true
        }
        scope.launch {
            for (state in pendingSaves) userSessionStateRepository.saveSessionState(state)
        }
    }

    /**
     * Marks the user as logged in and resets logout lifecycle.
     * Call this after successful login.
     */
    fun setSessionStarted() {
        // Never overrides a running logout. completeLogout or a reset must come first.
        while (true) {
            val current = userSessionState.value
            if (current == UserSessionState.LOGOUT_IN_PROGRESS) return
            // Before the load finishes, only UNAUTHENTICATED can become STARTED. After it, any state
            // except a running logout can.
            if (!isInitialized && current != UserSessionState.UNAUTHENTICATED) return
            if (userSessionState.compareAndSet(current, UserSessionState.STARTED)) {
                persistState(UserSessionState.STARTED)
                return
            }
        }
    }

    /**
     * Set user session state to unauthenticated
     */
    fun resetUserSessionState() {
        userSessionState.value = UserSessionState.UNAUTHENTICATED
        persistState(UserSessionState.UNAUTHENTICATED)
    }

    /**
     * Get current user session state
     */
    fun getUserSessionState(): UserSessionState {
        return userSessionState.value
    }

    /**
     * Attempts to begin a logout attempt.
     *
     * Transitions:
     * [UserSessionState.STARTED] → [UserSessionState.LOGOUT_IN_PROGRESS]
     *
     * @return true if this call initiated logout, false if logout is already in progress or user is not logged in.
     */
    fun tryBeginLogout(): Boolean {
        // Only one concurrent caller can win. Calls from UNAUTHENTICATED or LOGOUT_IN_PROGRESS
        // return false.
        val didStart = userSessionState.compareAndSet(
            expect = UserSessionState.STARTED,
            update = UserSessionState.LOGOUT_IN_PROGRESS
        )
        if (didStart) {
            persistState(UserSessionState.LOGOUT_IN_PROGRESS)
        }
        return didStart
    }

    /**
     * Marks logout complete and resets lifecycle to unauthenticated.
     * Call this when the logout flow is finished.
     */
    fun completeLogout() {
        userSessionState.value = UserSessionState.UNAUTHENTICATED
        persistState(UserSessionState.UNAUTHENTICATED)
    }

    /**
     * Explicitly marks user as unauthenticated.
     */
    fun setUnauthenticated() {
        userSessionState.value = UserSessionState.UNAUTHENTICATED
        persistState(UserSessionState.UNAUTHENTICATED)
    }

    /**
     * Changes memory only and does not persist, unlike setValue.
     */
    internal fun compareAndSet(expect: UserSessionState, update: UserSessionState): Boolean =
        userSessionState.compareAndSet(expect, update)

    internal fun setValue(state: UserSessionState) {
        userSessionState.value = state
        persistState(state)
    }

    @Deprecated("Use resetUserSessionState instead", ReplaceWith("resetUserSessionState()"))
    fun resetLogoutLock() {
        // Backward-compatible alias
        resetUserSessionState()
    }

    /**
     * Callers do not wait for the save. After close, pending saves are dropped and nothing is saved.
     */
    private fun persistState(state: UserSessionState) {
        pendingSaves.trySend(state)
    }

    /**
     * Cleanup method to cancel ongoing operations
     */
    fun close() {
        // Also cancels a pending load, which leaves isInitialized false.
        supervisorJob.cancel()
        scope.cancel()
    }
}
