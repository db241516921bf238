/*
 * A call factory whose OkHttp client is supplied after construction through attachClient.
 */
package com.elterel.unitedrentals.data.http

import okhttp3.Call
import okhttp3.OkHttpClient

interface CallFactory : Call.Factory{
    fun attachClient(okHttpClient : OkHttpClient)
}
