/*
 * Receives log records with a numeric priority, nullable tag and throwable.
 */
package com.elterel.unitedrentals.urshared.app

interface LoggerInterceptor {
    fun log(priority: Int, tag: String?, message: String, t: Throwable?)
}
