package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.utils.InvoicesSwipeToClose
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun InvoiceListItemDetailsBaseView(
    item: InvoiceListItem,
    paymentEnabled: Boolean,
    swipeToClose: Boolean,
    padding: PaddingValues,
    callbacks: InvoicesDetailsViewCallbacks,
    content: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    // The remember call has no key, so this callback object is built once and keeps the callbacks
    // it received on first composition, even if later recompositions pass a different instance.
    val swipeToCloseCallback = remember { InvoicesSwipeToClose(callbacks) }
    // nestedScroll sits on the outer Box, so scroll deltas the inner verticalScroll Column does
    // not consume reach the swipe-to-close callback. Without swipeToClose the Box passes no scroll
    // on.
    val modifier = if (swipeToClose) {
        Modifier.nestedScroll(swipeToCloseCallback)
    } else {
        Modifier
    }

    val balance: String
    val balanceLabel: String
    val balanceColor: Color
    // A closed invoice shows its original amount, and an open one shows the balance still owed. In
    // both cases credit invoices use correctColor, and that colour is also passed to the status
    // and type row.
    if (item.isClosed()) {
        balance = item.amount
        balanceLabel = stringResource(id = R.string.invoice_original_balance)
        balanceColor = if (item.isCreditInvoice()) customLightColors.correct else themeColor.onSurface
    } else {
        balance = item.balance
        balanceLabel = stringResource(id = R.string.balance_due_label)
        balanceColor = if (item.isCreditInvoice()) customLightColors.correct else themeColor.onSurface
    }

    Box(
        modifier = modifier.padding(padding),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            InvoiceItemDetailsDateView(item, item.isAgingPillVisible())
            UrHorizontalDivider()
            InvoiceItemDetailsBalanceView(
                balance,
                balanceLabel,
                item.currency.uppercase(),
                paymentEnabled && item.isPaymentAvailable(),
                callbacks,
                balanceColor
            )
            UrHorizontalDivider(modifier = Modifier.padding(top = spacing.small))
            InvoiceItemDetailsStatusAndTypeView(item, balanceColor)
            UrHorizontalDivider(modifier = Modifier.padding(bottom = spacing.small))
            // The caller's content sits inside the scrolling Column, so it scrolls together with
            // the date, balance and status header.
            content()
        }
    }
}

@Composable
private fun InvoiceListItemDetailsContentView(
    item: InvoiceListItem,
    callbacks: InvoicesDetailsViewCallbacks,
    editPurchaseOrderEnabled: Boolean,
    invoicesViewPdfEnabled: Boolean
) {
    InvoiceDetails(
        item = item,
        onViewPdfClicked = callbacks.onViewPdfClicked,
        invoicesViewPdfEnabled,
        onEditPurchaseOrderClicked = callbacks.onEditPurchaseOrderClicked,
        editPurchaseOrderEnabled
    )
    UrHorizontalDivider()
    ChooseBranchView(item, callbacks)
}

@Composable
private fun CreditHasBeenAppliedView() {
    TooltipInfo(
        text = stringResource(id = R.string.credit_has_been_applied_text),
        paddingValues = PaddingValues(horizontal = spacing.default, vertical = spacing.large)
    )
}

@Composable
private fun TooltipInfo(text: String, paddingValues: PaddingValues) {
    // Modifier order matters here. The first padding is the margin outside the border, and the
    // second is the inset between the border and the icon and text.
    Row(
        modifier = Modifier
            .padding(paddingValues)
            .border(2.dp, themeColor.primary, RoundedCornerShape(4.dp))
            .padding(horizontal = spacing.small, vertical = spacing.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.glyphs_small_info), contentDescription = ""
        )
        UrText(
            modifier = Modifier.padding(start = spacing.micro),
            text = text,
            color = themeColor.onSurface,
            style = themeTypo.labelMedium
        )
    }
}
