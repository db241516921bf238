/*
 * Logs an event to Branch with every parameter value stringified as custom data. The event name
 * serves both as the Branch event name and as its customer event alias. The event is then sent
 * using the stored Android context.
 */
package com.elterel.unitedrentals.util.analytics

import android.content.Context
import com.elterel.unitedrentals.urshared.analytics.PaymentSuccessConditionalAnalyticsEngine
import io.branch.referral.util.BranchEvent

class BranchIoPaymentSuccessAnalyticsEngine(
    private val context: Context
) : PaymentSuccessConditionalAnalyticsEngine {

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        val branchEvent = BranchEvent(event)
        parameters?.let { params ->
            params.forEach { entry ->
                branchEvent.addCustomDataProperty(entry.key, entry.value.toString())
            }
        }

        branchEvent.setCustomerEventAlias(event)

        branchEvent.logEvent(context)
    }
}
