/*
 * Engine that prints every event, user property and user ID change to standard output instead of
 * sending it on, in the form "logEvent: name - {key=value}". A null parameter map prints as
 * "null".
 */
package com.elterel.unitedrentals.urshared.analytics

class NullAnalyticsEngine: AnalyticsEngine {
    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        println("logEvent: $event - $parameters")
    }

    override fun setUserProperty(key: String, value: Any) {
        println("setUserProperty: $key - $value")
    }

    override fun setUserId(userId: String?) {
        println("setUserID: $userId")
    }

    override fun clearUserId() {
        println("clearUserId")
    }

}
