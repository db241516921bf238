/*
 * Builds the ordered list of OkHttp interceptors for the service factory: the shared header-adding
 * interceptor, then gzip handling, then the Chucker interceptor in debug or environment-change
 * builds.
 */
package com.elterel.unitedrentals.data.http

import com.elterel.unitedrentals.urshared.InterceptorProvider
import com.elterel.unitedrentals.urshared.app.AppConfig
import okhttp3.Interceptor

class UrepInterceptorFactory(
    private val provider: UrepNetworkRequestInterceptorProvider,
    private val chuckerInterceptorProvider: InterceptorProvider,
    private val appConfig: AppConfig
) : InterceptorFactory {

    override fun create(): List<Interceptor> {
        val interceptors = mutableListOf<Interceptor>()

        interceptors.add(provider.provideSingleInstance())
        interceptors.add(GzipInterceptor())
        addChuckerInterceptor(interceptors)

        return interceptors
    }

    private fun addChuckerInterceptor(interceptors: MutableList<Interceptor>) {
        // Either flag is enough to add Chucker, and it always comes last; otherwise the list holds
        // just two interceptors.
        if (appConfig.isDebug || appConfig.isInEnvironmentChangeMode) {
            interceptors.add(chuckerInterceptorProvider.provide())
        }
    }
}
