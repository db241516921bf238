/*
 * Bundles loading flags, surcharge data, invoices and shimmer counts into one argument object, and
 * derives which shimmer count to display from an observable state and a fixed fallback.
 */
package com.elterel.unitedrentals.invoices.payment

import androidx.compose.runtime.State
import com.elterel.unitedrentals.invoices.InvoiceListItems
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

data class PaymentAmountArgs(
    val isSurchargeLoading: Boolean,
    val isPaymentMethodLoading: Boolean,
    val surchargeViewData: CommonViewData?,
    val invoices: InvoiceListItems,
    val shimmerCount: State<Int>,
    val shimmerInitialCount: Int,
    val ccInfo: String
) {
    // Uses the initial count while the shimmer count state is still zero.
    fun displayShimmerCount(): Int {
        // With an initial count of 3, a state of 0 returns 3, while a state of 5 returns 5.
        return if (shimmerCount.value == 0) {
            shimmerInitialCount
        } else {
            // Any nonzero value, negative included, is returned unchanged.
            shimmerCount.value
        }
    }
}
