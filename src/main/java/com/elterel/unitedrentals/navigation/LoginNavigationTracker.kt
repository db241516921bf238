package com.elterel.unitedrentals.navigation

import com.elterel.unitedrentals.util.DebugLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Utility class to track navigation to login across the app
 * This helps prevent duplicate navigation to login
 */
object LoginNavigationTracker {
    // Single atomic boolean to track if we're navigating to login
    private val isNavigating = AtomicBoolean(false)
    
    /**
     * Try to start a navigation to login
     * @return true if navigation can proceed, false if already navigating
     */
    fun tryNavigate(): Boolean {
        // The check and the claim happen in one atomic step, so only one concurrent caller gets
        // true. All others get false until the flag is cleared.
        val result = isNavigating.compareAndSet(false, true)
        DebugLogger.d("LogoutDebug", "LoginNavigationTracker.tryNavigate() - result=$result, isNavigating=${isNavigating.get()}, caller=${getCallerInfo()}")
        return result
    }
    
    /**
     * Get caller information for debugging
     */
    private fun getCallerInfo(): String {
        return try {
            val stackTrace = Thread.currentThread().stackTrace
            // Skips frames from this tracker, from Thread and from getStackTrace. The first frame
            // left is the code that called the tracker.
            val caller = stackTrace.firstOrNull { 
                !it.className.contains("LoginNavigationTracker") && 
                !it.className.contains("Thread") && 
                !it.methodName.contains("getStackTrace") 
            }
            caller?.let { "${it.className}.${it.methodName}:${it.lineNumber}" } ?: "Unknown"
        } catch (e: Exception) {
            "Unknown"
        }
    }
    
    /**
     * Reset the navigation state
     */
    fun reset() {
        DebugLogger.d("LogoutDebug", "LoginNavigationTracker.reset() - Resetting navigation state with delay")
        
        // The flag is cleared only after 2 s. tryNavigate keeps returning false in that window, so
        // repeated login redirects right after a reset are dropped.
        GlobalScope.launch {
            // Wait for 2 seconds before resetting
            delay(2000)
            isNavigating.set(false)
            DebugLogger.d("LogoutDebug", "LoginNavigationTracker.reset() - Navigation state reset complete")
        }
    }
    
    /**
     * Check if navigation is in progress
     */
    fun isNavigationInProgress(): Boolean {
        val result = isNavigating.get()
        DebugLogger.d("LogoutDebug", "LoginNavigationTracker.isNavigationInProgress() - inProgress=$result")
        return result
    }
}
