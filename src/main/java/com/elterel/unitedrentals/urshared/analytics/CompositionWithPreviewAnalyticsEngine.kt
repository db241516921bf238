/*
 * Forwards every call with the same arguments to two engines: first the composition engine, then
 * the preview engine. Unlike CompositeAnalyticsEngine, it does not check isEventLoggable, so any
 * filtering is left to the two wrapped engines.
 */
package com.elterel.unitedrentals.urshared.analytics

class CompositionWithPreviewAnalyticsEngine(
    private val compositionAnalyticsEngine: AnalyticsEngine,
    private val previewAnalyticsEngine: AnalyticsEngine
) : AnalyticsEngine {

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        // If the composition engine throws, the preview engine is not called for that event.
        compositionAnalyticsEngine.logEvent(event, parameters)
        previewAnalyticsEngine.logEvent(event, parameters)
    }

    override fun setUserProperty(key: String, value: Any) {
        compositionAnalyticsEngine.setUserProperty(key, value)
        previewAnalyticsEngine.setUserProperty(key, value)
    }

    override fun setUserId(userId: String?) {
        compositionAnalyticsEngine.setUserId(userId)
        previewAnalyticsEngine.setUserId(userId)
    }

    override fun clearUserId() {
        compositionAnalyticsEngine.clearUserId()
        previewAnalyticsEngine.clearUserId()
    }

    override fun isEventLoggable(event: String): Boolean {
        return super.isEventLoggable(event)
    }
}
