package com.elterel.unitedrentals.urshared

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager

class ChuckerInterceptorProvider(private val context: Context) : InterceptorProvider {
    override fun provide(): ChuckerInterceptor {
        val collector = ChuckerCollector(
            context = context, // the context used for the notifications
            showNotification = true, // whether the Chucker notification should be displayed
            retentionPeriod = RetentionManager.Period.ONE_WEEK // how long the data captured is stored locally
        )

        return ChuckerInterceptor.Builder(context)
            .collector(collector)
            .maxContentLength(250_000L)
            .redactHeaders(emptySet())
            .alwaysReadResponseBody(false)
            .build()
    }
}
