/*
 * Builds a new OkHttpClient on every call. FullStory's interceptors go first, then the Chucker
 * interceptor, then the native one if there is one.
 */
package com.elterel.unitedrentals.urshared

import com.fullstory.FS
import okhttp3.OkHttpClient

class OkHttpClientProvider(
    private val chuckerInterceptorProvider: InterceptorProvider,
    private val nativeInterceptorProvider: NativeInterceptorProvider,
) {
    fun provide(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        FS.okhttp_addInterceptors(builder)
        builder.addInterceptor(chuckerInterceptorProvider.provide())

        // Skipped when the provider returns null.
        nativeInterceptorProvider.provide()?.let {
            builder.addInterceptor(it)
        }

        return builder.build()
    }
}
