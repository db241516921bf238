/*
 * Supplies the list of OkHttp interceptors to install on a client.
 */
package com.elterel.unitedrentals.data.http

import okhttp3.Interceptor

interface InterceptorFactory {
    fun create(): List<Interceptor>
}
