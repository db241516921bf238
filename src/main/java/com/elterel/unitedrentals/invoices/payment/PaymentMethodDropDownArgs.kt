/*
 * Groups everything a payment method drop-down needs into one immutable value: the choices and
 * current selection, the surcharge and currency, the ACH rules, and the callbacks for picking a
 * method or adding an ACH one.
 */
package com.elterel.unitedrentals.invoices.payment

import androidx.compose.runtime.State
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.invoices.viewdata.DebitPaymentMethodType
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

data class PaymentMethodDropDownArgs(
    val paymentMethods: List<PaymentMethodListItem>,
    val onChooseCard: (PaymentMethodListItem) -> Unit,
    val onAddNewAchPaymentMethod: () -> Unit,
    val isSurchargeLoadingState: State<Boolean>,
    val isAchPaymentRequired: Boolean,
    val hasAchPaymentPermission: Boolean,
    val debitPaymentMethodType: DebitPaymentMethodType,
    val surcharge: CommonViewData?,
    val selectedPaymentMethod: PaymentMethodListItem?,
    val currency: Currency,
    val invoicesCount: Int
)
