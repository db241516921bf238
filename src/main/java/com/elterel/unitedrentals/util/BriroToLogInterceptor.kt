/*
 * Forwards every LoggerInterceptor log call to the wrapped BriroToLogInterface, with all four
 * arguments unchanged.
 */
package com.elterel.unitedrentals.util

import com.briroto.core.BriroToLogInterface
import com.elterel.unitedrentals.urshared.app.LoggerInterceptor

/**
 * Adapter for [BriroToLogInterface] as a [LoggerInterceptor].
 */
class BriroToLogInterceptor(private val interceptor: BriroToLogInterface): LoggerInterceptor {
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?
    ) {
        // There is no filtering by priority here, and a null tag or throwable is passed through as
        // is.
        interceptor.log(priority, tag, message, t)
    }
}
