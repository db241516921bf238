/*
 * Declares one call that logs a caller-supplied map under a demo event.
 */
package com.elterel.unitedrentals.urshared.analytics

interface TestAnalytics {

    fun demoAnalytics(data: Map<String, String>)
}
