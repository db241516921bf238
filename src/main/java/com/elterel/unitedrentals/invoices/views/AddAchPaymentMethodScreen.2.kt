package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.fragment.app.FragmentActivity
import com.google.common.collect.ImmutableList
import com.elterel.unitedrentals.invoices.payment.CreateAchViewData
import com.elterel.unitedrentals.invoices.viewdata.AchTransactionType
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import kotlin.Pair
import kotlinx.coroutines.flow.MutableStateFlow

// Picks the ACH payment form that matches the selected currency.
@Composable
private fun AddPaymentMethodFormContent(
    currency: Currency,
    data: CreateAchViewData,
    keyboardActions: KeyboardActions,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    radioOptions: ImmutableList<Pair<String, AchTransactionType>>,
    context: FragmentActivity,
    focusManager: FocusManager
) {

    when (currency) {
        Currency.CAD -> {
            AddAchCadPaymentMethodView(
                data,
                keyboardActions,
                shouldKeepFocus,
                radioOptions,
                context,
                focusManager
            )
        }

        Currency.AUD -> {
            // radioOptions is not passed here, so only the CAD and USD forms receive the
            // AchTransactionType options; AUD and NZD share this form without them.
            AddAchAudPaymentMethodView(
                data,
                keyboardActions,
                shouldKeepFocus,
                context,
                focusManager
            )
        }

        // NZD uses the same form as AUD.
        Currency.NZD -> {
            AddAchAudPaymentMethodView(
                data,
                keyboardActions,
                shouldKeepFocus,
                context,
                focusManager
            )
        }

        else -> {
            // Every currency not matched above, USD included, falls to the USD form, so a currency
            // added to Currency later shows the USD fields until it gets its own branch.
            AddAchUsdPaymentMethodView(
                data,
                keyboardActions,
                shouldKeepFocus,
                radioOptions,
                context,
                focusManager
            )
        }
    }
}
