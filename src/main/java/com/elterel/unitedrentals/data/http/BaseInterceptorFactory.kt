/*
 * Builds the interceptor list for HTTP clients. Gzip compression is always included, and the
 * Chucker inspection interceptor is added only in debug builds or in environment-change mode.
 */
package com.elterel.unitedrentals.data.http

import com.fullstory.FS
import com.elterel.unitedrentals.urshared.InterceptorProvider
import com.elterel.unitedrentals.urshared.app.AppConfig

import okhttp3.Interceptor

class BaseInterceptorFactory(
    private val chuckerInterceptorProvider: InterceptorProvider,
    private val appConfig: AppConfig
) : InterceptorFactory {
    override fun create(): List<Interceptor> {
        return mutableListOf<Interceptor>().apply {
            add(GzipInterceptor())
            addChuckerInterceptor()
            // Logs the final count through FullStory, which is 1 or 2 here.
            FS.log_d("BaseInterceptorFactory", "Created $size interceptors total")
        }
    }

    private fun MutableList<Interceptor>.addChuckerInterceptor() {
        // Either flag is enough to add the inspection interceptor.
        if (appConfig.isDebug || appConfig.isInEnvironmentChangeMode) {
            add(chuckerInterceptorProvider.provide())
        }
    }
}
