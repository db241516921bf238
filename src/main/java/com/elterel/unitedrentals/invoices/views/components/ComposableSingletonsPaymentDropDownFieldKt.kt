/*
 * Holds one stored composable lambda that renders PaymentDropDownField with fixed sample strings,
 * a 320.dp width value and a true flag.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPaymentDropDownFieldKt {
  public val samplePaymentDropDownField: @Composable () -> Unit = @Composable {
    PaymentDropDownField(
        Modifier,
        "Select a payment method",
        "Master Master Master ",
        "*1234 (Default)",
        320.dp,
        true)
  }
}
