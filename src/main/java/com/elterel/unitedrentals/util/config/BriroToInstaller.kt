/*
 * Sets up the BriroTo network and log capture tool in non-production builds, and only when the
 * local flag enables it. Setup runs in a fixed order: the debug logger is wired first, then the
 * library is initialized, then a log interceptor is attached to the shared Logger and the shake
 * trigger is started. Any failure is logged through FullStory and stops the remaining steps.
 */
package com.elterel.unitedrentals.util.config

import android.app.Application
import com.briroto.core.BriroTo
import com.briroto.core.BriroToConfig
import com.fullstory.FS
import com.elterel.unitedrentals.isProdFlavor
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.urshared.app.Logger
import com.elterel.unitedrentals.util.BriroToLogInterceptor
import com.elterel.unitedrentals.util.BriroToShakeManager
import com.elterel.unitedrentals.util.DebugLogger

object BriroToInstaller {

    fun install(application: Application, logger: Logger, localStore: LocalStore) {
        // Returns before any side effect, so production builds and builds with the flag off never
        // touch the logger or the library.
        if (isProdFlavor() || localStore.briroToEnabledFlag.not()) return

        try {
            // DebugLogger is pointed at the same Logger that later receives the interceptor, so
            // its output can reach BriroTo too.
            DebugLogger.setLogger(logger)

            FS.log_d("App", "Initializing BriroTo")

            // The buffer is 100 × 1024 × 1024 = 104,857,600 bytes, and each logged request or
            // response body is capped at 1024 × 1024 = 1,048,576 bytes.
            BriroTo.initialize(application) {
                BriroToConfig(
                    isEnabled = true,
                    maxBufferSize = 100L * 1024 * 1024,
                    enableDevLogging = true,
                    interceptorLoggerRequestBodyLimit = 1024L * 1024,
                    interceptorLoggerResponseBodyLimit = 1024L * 1024,
                    logLevel = 2,
                    enableNetworkInterceptor = true,
                )
            }

            // The listed tag names are handed to the interceptor as configuration; the interceptor
            // must exist before it is wrapped and added to the logger below.
            val brirotoInterceptor = BriroTo.createLogInterceptor(
                application,
                listOf("UR_LOADER", "KtorLogger", "AndroidStringSecureStorage", "SecureMobileDalTokenStorage")
            )

            logger.addInterceptor(BriroToLogInterceptor(brirotoInterceptor))

            if (BriroTo.isAvailable()) {
                FS.log_i("App", "BriroTo is available and ready for network capture")
            } else {
                FS.log_w("App", "BriroTo is not available")
            }

            // The shake manager is created even when isAvailable() reports false, because the
            // availability check only logs a message.
            val shakeManager = BriroToShakeManager(application)
            shakeManager.initialize()
        } catch (e: Exception) {
            FS.log_e("App", "Failed to initialize BriroTo", e)
        }
    }
}
