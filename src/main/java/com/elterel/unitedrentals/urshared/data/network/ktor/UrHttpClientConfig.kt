/*
 * Sets up a Ktor client's plugins from one shared base: an automation error plugin, logging,
 * 120-second timeouts, JSON content negotiation and response validation. The two public extension
 * functions are meant to run inside an HttpClient builder block, and the app-check variant applies
 * the same base before adding the retry policy. Logger and log level come from two separate app
 * config flags, read each time the base setup runs.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.data.network.JsonConfigProvider
import com.elterel.unitedrentals.urshared.data.network.automation.AutomationNetworkingErrorProvider
import com.elterel.unitedrentals.urshared.data.network.automation.automationNetworkingErrorPlugin
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.EMPTY
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json

class UrHttpClientConfig(
    private val jsonConfigProvider: JsonConfigProvider,
    private val validator: UrHttpResponseValidator,
    private val retryPolicy: AppCheckRetryPolicy,
    private val appConfig: AppConfig,
    private val ktorLogger: KtorLogger,
    private val automationNetworkingErrorProvider: AutomationNetworkingErrorProvider,
) {

    private fun installBaseConfig(config: HttpClientConfig<*>): HttpClientConfig<*> =
        config.apply {
            // The automation error plugin is installed first, ahead of logging and the other
            // plugins.
            install(
                automationNetworkingErrorPlugin(
                    automationNetworkingErrorProvider
                )
            )
            install(Logging) {
                logger = this@UrHttpClientConfig.logger
                level = this@UrHttpClientConfig.logLevel
            }
            install(HttpTimeout) {
                // All three limits are 120,000 ms, which is two minutes each.
                requestTimeoutMillis = 120_000
                connectTimeoutMillis = 120_000
                socketTimeoutMillis = 120_000
            }
            install(ContentNegotiation) {
                json(jsonConfigProvider.provide())
            }
            // The validator function is a member extension, so it can only be called inside a
            // scope where the validator is the receiver.
            with(validator) {
                urHttpResponseValidator()
            }
        }

    private fun installAppCheckRetryPolicy(config: HttpClientConfig<*>): HttpClientConfig<*> =
        config.apply {
            // The retry policy is also a member extension and needs the policy in scope, like the
            // validator above.
            with(retryPolicy) { config.applyRetryPolicy() }
        }

    fun HttpClientConfig<*>.installConfig() {
        installBaseConfig(this)
    }

    fun HttpClientConfig<*>.installAppCheckConfig() {
        installBaseConfig(this)
            .apply {
                // The retry policy is added only after the full base setup has been installed.
                installAppCheckRetryPolicy(this)
            }
    }

    private val logger: Logger
        get() {
            // This flag chooses where log lines go. The level below uses a different flag, so the
            // level can be ALL while the output still goes to Logger.EMPTY.
            return if (appConfig.isKtorLoggerEnabled) {
                ktorLogger
            } else {
                Logger.EMPTY
            }
        }

    private val logLevel: LogLevel
        get() {
            return if (appConfig.isLoggerEnabled) {
                LogLevel.ALL
            } else {
                LogLevel.NONE
            }
        }
}
