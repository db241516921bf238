/*
 * Sends plain events straight to the analytics engine and turns throwables into error reports on
 * the shared Analytics object. An HTTP client failure becomes a network error. Its parameter map
 * holds only the non-empty request details plus a UTC timestamp. Any other UrException becomes a
 * system error carrying its code, path and detail.
 */
package com.elterel.unitedrentals.util.analytics

import com.elterel.unitedrentals.entities.exception.HttpClientException
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.AnalyticsEngine
import com.elterel.unitedrentals.urshared.analytics.AnalyticsEventParameter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AnalyticsHelperImpl(
    private val analytics: Analytics,
    private val analyticsEngine: AnalyticsEngine
) : AnalyticsHelper {

    override fun logEvent(event: String, parameters: Map<String, String>?) {
        analyticsEngine.logEvent(event, parameters)
    }

    override fun logErrorEvent(throwable: Throwable, context: String?) {
        // A throwable of neither type matches no branch and is not reported. HttpClientException
        // is tested first, so it takes the network path even if it is also an UrException.
        when (throwable) {
            is HttpClientException -> {
                val parameters = hashMapOf<String, String>()
                context?.let { parameters[AnalyticsEventParameter.CONTEXT.parameter] = it }
                // Empty strings are skipped so the event carries no blank keys. A null context is
                // left out the same way.
                throwable.code.takeIf { it.isNotEmpty() }
                    ?.let { parameters[AnalyticsEventParameter.STATUS.parameter] = it }
                throwable.method.takeIf { it.isNotEmpty() }
                    ?.let { parameters[AnalyticsEventParameter.METHOD.parameter] = it }
                throwable.endPoint.takeIf { it.isNotEmpty() }
                    ?.let { parameters[AnalyticsEventParameter.PATH.parameter] = it }
                throwable.message.takeIf { it.isNotEmpty() }
                    ?.let { parameters[AnalyticsEventParameter.RESPONSE.parameter] = it }
                parameters[AnalyticsEventParameter.TIMESTAMP.parameter] = getTimeInUTC()
                analytics.error.network(parameters)
            }
            is UrException -> {
                analytics.error.system(
                    context,
                    code = throwable.code,
                    path = throwable.endPoint,
                    detail = throwable.detail
                )
            }
        }
    }

    private fun getTimeInUTC(): String {
        // Z prints the zone offset, which is always +0000 here because the zone is set to UTC. A
        // new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC") //Time Zone must be UTC
        }
        return dateFormat.format(Date())
    }
}
