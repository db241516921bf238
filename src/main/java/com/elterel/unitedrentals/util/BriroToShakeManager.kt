package com.elterel.unitedrentals.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.elterel.unitedrentals.isProdFlavor

/**
 * Manager class to handle app-wide shake detection for BriroTo network monitor access.
 * 
 * This class manages the ShakeDetector lifecycle by:
 * - Tracking activity lifecycle to start/stop shake detection appropriately
 * - Launching BriroTo UI only when an activity is available
 * - Ensuring shake detection doesn't continue when app is backgrounded
 * - Only functioning in non-prod flavors
 */
class BriroToShakeManager(
    private val application: Application
) : Application.ActivityLifecycleCallbacks {
    
    private var currentActivity: Activity? = null
    private var shakeDetector: ShakeDetector? = null
    
    /**
     * Initialize shake detection for the application.
     * In prod: does nothing
     * In other flavors: initializes shake detection functionality
     */
    fun initialize() {
        // In prod nothing is registered and shakeDetector stays null, so the lifecycle methods
        // never run and cleanup only unregisters a callback that was never added.
        if (!isProdFlavor()) {
            application.registerActivityLifecycleCallbacks(this)
            setupShakeDetector()
        }
    }
    
    private fun setupShakeDetector() {
        shakeDetector = ShakeDetector(
            onShakeDetected = {
                currentActivity?.let { activity ->
                    try {
                        // The resumed activity is used as the context so the wrapper opens in the
                        // current task without FLAG_ACTIVITY_NEW_TASK. A shake with no resumed
                        // activity does nothing.
                        BriroToHelper.launchDebugUIWithWrapper(activity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Error is already logged in BriroToHelper
                    }
                }
            },
            shakeThreshold = 26f,
            timeBetweenShakes = 800L
        )
    }
    
    // ActivityLifecycleCallbacks implementation
    
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // No action needed
    }
    
    override fun onActivityStarted(activity: Activity) {
        // No action needed
    }
    
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        // Detection is restarted for each resumed activity. Every start here is paired with the
        // stop in onActivityPaused.
        shakeDetector?.start(activity)
    }
    
    override fun onActivityPaused(activity: Activity) {
        // The reference is cleared only if it still points to this activity, so a late pause
        // cannot erase a newer resumed one.
        if (currentActivity == activity) {
            currentActivity = null
        }
        // Detection stops on every pause, whichever activity it is. It stays off until the next
        // onActivityResumed.
        shakeDetector?.stop()
    }
    
    override fun onActivityStopped(activity: Activity) {
        // Already handled in onPause
    }
    
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // No action needed
    }
    
    override fun onActivityDestroyed(activity: Activity) {
        // No action needed
    }
    
    /**
     * Stops shake detection and unregisters the lifecycle callbacks.
     */
    fun cleanup() {
        // Detection is stopped before the reference is dropped. After cleanup, initialize() can
        // register again and builds a new detector.
        shakeDetector?.stop()
        application.unregisterActivityLifecycleCallbacks(this)
        shakeDetector = null
        currentActivity = null
    }
}
