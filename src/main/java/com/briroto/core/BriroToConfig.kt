/*
 * Holds mutable settings with defaults, passed as one object to both the initializer and the
 * interceptor factory.
 */
package com.briroto.core

/**
 * Size defaults are byte counts computed as Int and widened to Long, so 100 * 1024 * 1024 gives
 * 104857600.
 */
data class BriroToConfig(
    var enableNotifications: Boolean = true,
    var maxStorageSize: Long = 100 * 1024 * 1024, // 100MB
    var enableAutoRedaction: Boolean = true,
    var maxRequestBodySize: Long = 1024 * 1024, // 1MB
    var maxResponseBodySize: Long = 1024 * 1024, // 1MB
    var retentionDays: Int = 7,
    var enableEncryption: Boolean = true,
    var isEnabled: Boolean = true,
    var maxBufferSize: Long = 100 * 1024 * 1024,
    var enableDevLogging: Boolean = false,
    var interceptorLoggerRequestBodyLimit: Long = 1024 * 1024,
    var interceptorLoggerResponseBodyLimit: Long = 1024 * 1024,
    var logLevel: Int = 2,
    var enableNetworkInterceptor: Boolean = true
)
