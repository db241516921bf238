package com.briroto.core

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Passes every request through unchanged and records nothing.
 */
class NoOpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
