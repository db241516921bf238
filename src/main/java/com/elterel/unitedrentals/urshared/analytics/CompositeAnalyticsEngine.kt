/*
 * Sends each call to every engine in list order. Only logEvent filters, by asking each engine's
 * isEventLoggable first; user property and user ID calls reach every engine. An exception from one
 * engine stops the engines after it in the list.
 */
package com.elterel.unitedrentals.urshared.analytics

class CompositeAnalyticsEngine(private val engines: List<AnalyticsEngine>) : AnalyticsEngine {

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        engines.forEach {
            if (it.isEventLoggable(event)) {
                it.logEvent(event, parameters)
            }
        }
    }

    override fun setUserProperty(key: String, value: Any) {
        engines.forEach { it.setUserProperty(key, value) }
    }

    override fun setUserId(userId: String?) {
        engines.forEach { it.setUserId(userId) }
    }

    override fun clearUserId() {
        engines.forEach { it.clearUserId() }
    }

    override fun isEventLoggable(event: String): Boolean {
        return super.isEventLoggable(event)
    }

}
