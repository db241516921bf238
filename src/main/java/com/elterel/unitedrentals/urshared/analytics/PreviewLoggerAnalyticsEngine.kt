/*
 * Sends analytics calls to a remote logging backend over HTTP, and only when the app config flag
 * allows it. Each of the three public methods checks that flag first and returns at once if it is
 * off. Otherwise it launches a coroutine that posts to the matching endpoint from the endpoint
 * provider. Any exception from the post is caught inside the coroutine, so a failed request never
 * reaches the caller. The coroutine scope is cached and taken from the provider again once it
 * stops being active.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.HolisticLoggerClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * This provides a Web Based Logging Engine to send events to a backend server instance.
 *
 * Events are only sent while the app is in environment change mode.
 */
internal class PreviewLoggerAnalyticsEngine(
    private val client: HolisticLoggerClient,
    private val endpointProvider: EndpointProviderFacade,
    private val appConfig: AppConfig,
    private val coroutineScopeProvider: CoroutineScopeProvider,
) : AnalyticsEngine {

    /**
     * Cached scope; getActiveScope replaces it after it has been cancelled, so callers should use
     * that method and not read this field directly.
     */
    private var scope: CoroutineScope = coroutineScopeProvider.scope

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        if (!isWebLoggingEnabled()) {
            return
        }

        // Fire-and-forget: logEvent returns before the post runs, and the event name goes as a
        // query parameter while the optional map becomes the body.
        getActiveScope().launch {
            try {
                client.post(
                    url = endpointProvider.previewLoggerEndpoints.logEvent(),
                    parameters = setOf(NAME_PARAM to event),
                    bodyParameters = parameters
                )
            } catch (e: Exception) {
                // no-op
            }
        }
    }

    override fun setUserProperty(key: String, value: Any) {
        if (!isWebLoggingEnabled()) {
            return
        }

        getActiveScope().launch {
            try {
                // The value goes through a string template, so any type is sent as its toString
                // text, e.g. 42 becomes "42".
                client.post(
                    url = endpointProvider.previewLoggerEndpoints.setUserProperty(),
                    parameters = setOf(NAME_PARAM to key, VALUE_PARAM to "$value"),
                    bodyParameters = null
                )
            } catch (e: Exception) {
                // no-op
            }
        }
    }

    override fun setUserId(userId: String?) {
        if (!isWebLoggingEnabled()) {
            return
        }

        getActiveScope().launch {
            try {
                // Because of the string template, a null userId is sent as the literal text "null"
                // and not left out.
                client.post(
                    url = endpointProvider.previewLoggerEndpoints.setUserId(),
                    parameters = setOf(NAME_PARAM to "$userId"),
                    bodyParameters = null
                )
            } catch (e: Exception) {
                // no-op
            }
        }
    }

    private fun isWebLoggingEnabled(): Boolean = appConfig.isInEnvironmentChangeMode

    /**
     * A cancelled scope would silently drop every later launch, so this asks the provider again
     * before each post.
     */
    private fun getActiveScope(): CoroutineScope {
        if (!scope.isActive) {
            scope = coroutineScopeProvider.scope
        }
        return scope
    }

    private companion object {
        private const val NAME_PARAM = "name"
        private const val VALUE_PARAM = "value"
    }
}
