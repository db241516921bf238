/*
 * Builds the Ktor client for App Check requests on the OkHttp engine. Only debug or
 * environment-change builds swap in the OkHttpClient from OkHttpClientProvider. The base class
 * then applies the common setup.
 */
package com.elterel.unitedrentals.urshared

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.data.network.ktor.AppCheckHttpClientProvider
import com.elterel.unitedrentals.urshared.data.network.ktor.UrHttpClientConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

class AndroidAppCheckHttpClientProvider(
    clientConfig: UrHttpClientConfig,
    private val okHttpClientProvider: OkHttpClientProvider,
    private val appConfig: AppConfig,
) : AppCheckHttpClientProvider(clientConfig) {
    override fun provideClient(): HttpClient {
        return HttpClient(OkHttp) {
            // In any other build, OkHttp keeps its own default client, without the added
            // interceptors.
            if (appConfig.isDebug || appConfig.isInEnvironmentChangeMode) {
                engine {
                    preconfigured = okHttpClientProvider.provide()
                }
            }
            installClientConfig()
        }
    }
}
