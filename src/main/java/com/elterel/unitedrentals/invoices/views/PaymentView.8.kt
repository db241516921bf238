package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.invoices.payment.PaymentMethodDropDownArgs
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.util.ui.theme.spacing

/**
 * Body of the payment method drop-down menu: the header, the bank account and credit card
 * entries, the add-new ACH entry and the ACH and default-method notices.
 */
@Composable
private fun ColumnScope.PaymentDropDownMenu(
    bankAccountList: List<PaymentMethodListItem>,
    args: PaymentMethodDropDownArgs,
    creditCardList: List<PaymentMethodListItem>,
    width: Dp,
    selectedItemState: MutableState<PaymentMethodListItem>,
    expandedState: MutableState<Boolean>,
                                           ) {
    // These delegate to caller-owned state, so setting expanded to false closes the menu and
    // setting selectedItem updates the caller's selection.
    var selectedItem by selectedItemState
    var expanded by expandedState

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DropDownHeaderView()

        // The bank heading shows whenever accounts exist or ACH permission is held, so it can
        // appear over an empty list.
        DropDownLabelView(
            bankAccountList.isNotEmpty() || args.hasAchPaymentPermission,
            stringResource(args.debitPaymentMethodType.resId)
                         )

        bankAccountList.forEachIndexed { index, item ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The item is disabled while the surcharge is loading, and onClick checks the same
                // flag again, so a click cannot change the selection mid-load.
                DropdownMenuItem(
                    text = {
                        DropDownLine(selectedItem, item, width)
                           },
                    onClick = {
                        if (!args.isSurchargeLoadingState.value) {
                            // The menu closes and the selection is stored before onChooseCard
                            // runs, so the callback sees the new selection.
                            expanded = false
                            selectedItem = item

                            args.onChooseCard(item)
                        } else {
                            /*nop*/
                        }
                           },
                    enabled = !args.isSurchargeLoadingState.value,
                    contentPadding = PaddingValues(
                        horizontal = spacing.medium,
                        vertical = 0.dp,
                                                  ),
                                )
                // A divider goes between entries but not after the last one, so an empty list
                // draws no items or dividers.
                DividerIfNotLast(index, bankAccountList.size)
            }
        }

        AddNewAchButtonView(
            args.hasAchPaymentPermission,
            bankAccountList.isNotEmpty(),
            args.debitPaymentMethodType,
        ) {
            // The menu closes before the add-new ACH flow starts.
            expanded = false
            args.onAddNewAchPaymentMethod()
        }

        // Unlike the bank section, the card heading shows only when cards exist.
        DropDownLabelView(
            creditCardList.isNotEmpty(),
            stringResource(R.string.invoice_paynow_header_credit_card_section_title)
                         )

        creditCardList.forEachIndexed { index, item ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                DropdownMenuItem(
                    text = {
                        DropDownLine(selectedItem, item, width)
                           },
                    onClick = {
                        if (!args.isSurchargeLoadingState.value) {
                            expanded = false
                            selectedItem = item
                            args.onChooseCard(item)
                        } else {
                            /*nop*/
                        }
                           },
                    enabled = !args.isSurchargeLoadingState.value,
                    contentPadding = PaddingValues(
                        horizontal = spacing.medium,
                        vertical = 0.dp,
                                                  ),
                                )
                DividerIfNotLast(index, creditCardList.size)
            }
        }

        AchRequiredInfoView(
            args.isAchPaymentRequired,
            args.currency,
            args.invoicesCount,
        )

        AddOrChangeDefaultPaymentMethodInfoView()
    }
}
