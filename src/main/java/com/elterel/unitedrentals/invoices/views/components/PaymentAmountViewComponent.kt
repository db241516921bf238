/*
 * Renders the payment-amount card of an invoice payment screen: a shimmer placeholder while the
 * surcharge is loading, then one of three breakdowns chosen by the surcharge state.
 * PaymentAmountViewComponent formats the invoice price once and hands plain strings, the Discount
 * and the optional CopyShareTextBuilder down to the chosen composable. Each breakdown builds its
 * own CopyShareData from the same figures it displays and attaches it through withCopyShareMenu,
 * so the copy/share menu is only added when a builder is supplied. The card's measured width is
 * kept in a shared Dp state that only the shimmer reads. The credit-card breakdown also owns a
 * remembered flag that its help icon sets and its info dialog clears.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.invoices.Discount
import com.elterel.unitedrentals.invoices.toInvoiceCurrencyString
import com.elterel.unitedrentals.invoices.payment.PaymentAmountArgs
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs
import com.elterel.unitedrentals.invoices.payment.SurchargeViewData
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.invoices.utils.ShimmerAnimLine
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import org.koin.compose.koinInject

/**
 * This will display payment amounts data.
 * We can provide builder for copy/share, which if added will display a CopyShareMenu.
 *
 * @param args Arguments required for this component.
 * @param copyShareTextBuilder Builder for copy/share. Can be null.
 */
@Composable
fun PaymentAmountViewComponent(
    args: PaymentAmountArgs,
    copyShareTextBuilder: CopyShareTextBuilder? =
        if (LocalInspectionMode.current) null else koinInject()
) {
    // Starts at 0.dp, so shimmer lines have zero width until the first layout pass writes the real
    // card width.
    val widthState = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    val invoice = args.invoices
    // Formatted once and reused by every branch as the pre-surcharge invoice amount.
    val invoicePrice: String = invoice.invoicePrice.toInvoiceCurrencyString(false, invoice.currency)
    val ccInfo = args.ccInfo
    // animateContentSize smooths the height change when the shimmer is swapped for the real
    // breakdown, whose row count differs.
    Box(modifier = Modifier.animateContentSize(), contentAlignment = Alignment.TopStart) {
        // onGloballyPositioned comes after padding in the chain, so the width it stores is the
        // card's width inside the outer padding; writing it into widthState recomposes the shimmer
        // with real sizes.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing.default)
                .onGloballyPositioned { widthState.value = with(density) { it.size.width.toDp() } },
            shape = RoundedCornerShape(8.dp),
            shadowElevation = 4.dp,
        ) {
            // Loading wins over any surcharge data already present, so stale values are never
            // shown while a new surcharge is fetched.
            if (args.isSurchargeLoading) {
                PaymentAmountShimmer(widthState, shimmerCount = args.displayShimmerCount())
            } else {
                // Null means no payment method has been chosen yet; NoSurchargeAvailable renders
                // the ACH layout; Error and SurchargeAvailable both use the card layout.
                when (val surchargeViewData = args.surchargeViewData) {
                    null ->
                        PaymentAmountNoPaymentMethod(
                            invoicePrice,
                            invoice.currency,
                            invoice.creditDiscount,
                            copyShareTextBuilder,
                            invoice.currencyTextToDisplay
                        )
                    is SurchargeViewData.NoSurchargeAvailable -> {
                        // Without a surcharge the total comes from getPaymentAmount() with no
                        // argument.
                        val paymentPrice = invoice.getPaymentAmount()
                            .toInvoiceCurrencyString(false, invoice.currency)
                        PaymentAmountAch(
                            invoicePrice,
                            paymentPrice,
                            invoice.currency,
                            invoice.creditDiscount,
                            copyShareTextBuilder,
                            invoice.currencyTextToDisplay
                        )
                    }
                    is SurchargeViewData.Error ->
                        PaymentAmountCc(
                            invoicePrice,
                            "",
                            invoice.currency,
                            invoice.creditDiscount,
                            surchargeViewData,
                            ccInfo,
                            copyShareTextBuilder,
                            invoice.currencyTextToDisplay
                        )
                    is SurchargeViewData.SurchargeAvailable -> {
                        // The total here is computed with the fetched surcharge, so it can differ
                        // from invoicePrice.
                        val paymentPrice = invoice.getPaymentAmount(surchargeViewData.surcharge)
                            .toInvoiceCurrencyString(false, invoice.currency)
                        PaymentAmountCc(
                            invoicePrice,
                            paymentPrice,
                            invoice.currency,
                            invoice.creditDiscount,
                            surchargeViewData,
                            ccInfo,
                            copyShareTextBuilder,
                            invoice.currencyTextToDisplay
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out the no-surcharge breakdown: invoice amount, credit and a divider appear only when a
 * credit is available, followed by the total in every case. The copy/share text receives null for
 * tax and surcharge because this layout never shows them.
 */
@Composable
fun PaymentAmountAch(
    invoicesAmount: String,
    paymentAmount: String,
    currency: String,
    creditDiscount: Discount,
    copyShareTextBuilder: CopyShareTextBuilder?,
    currencyText: String
) {
    // creditApplied and the safe cast below both test the same type, so creditValue is non-null
    // exactly when creditApplied is true.
    val creditApplied = creditDiscount is Discount.Available
    val creditValue = (creditDiscount as? Discount.Available)?.value?.toInvoiceCurrencyString(false, currency)
    // No builder means copyShareData stays null and withCopyShareMenu gets nothing to offer.
    val copyShareData = copyShareTextBuilder?.let { builder ->
        CopyShareData(
            text = builder.paymentAmountSection(
                invoiceAmount = invoicesAmount,
                salesTaxAmount = null,
                surchargeAmount = null,
                creditsAmount = creditValue,
                totalAmount = paymentAmount,
                currency = currencyText
            )
        )
    }
    Column(
        modifier = Modifier
            .withCopyShareMenu(copyShareData = copyShareData)
            .padding(
                start = spacing.default,
                end = spacing.default,
                top = spacing.default,
                bottom = spacing.small
            ),
    ) {
        PrometoTitle(
            stringResource(R.string.payment_amount),
            modifier = Modifier.padding(
                bottom = spacing.small
            )
        )
        // Without a credit the invoice amount would equal the total, so only the total row is
        // drawn.
        if (creditApplied) {
            CreateInvoiceAmountLabel(invoicesAmount, currencyText)
            CreateCreditAppliedLabel(
                creditDiscount,
                currency,
                currencyText
            )
            // The divider separates the itemised rows from the total and is only needed when those
            // rows exist.
            UrHorizontalDivider(modifier = Modifier.padding(vertical = spacing.small))
        }
        PaymentAmountWithCurrencyView(
            paymentAmount = paymentAmount,
            currencyTextToDisplay = currencyText
        )
    }
}

/**
 * Draws grey placeholder bars sized from the measured card width: a full-width title bar,
 * shimmerCount label/value pairs, then a right-aligned total bar. For a 300dp card each pair is
 * 100dp and 75dp wide and the total bar is 150dp.
 */
@Composable
private fun PaymentAmountShimmer(state: MutableState<Dp>, shimmerCount: Int) {
    Column(
        modifier = Modifier
            .padding(
                start = spacing.default,
                end = spacing.default,
                top = spacing.default,
                bottom = spacing.small
            )
    ) {
        // Uses the full measured width; before the first measurement this is 0.dp.
        ShimmerAnimLine(state.value, 30.dp)
        Spacer(Modifier.height(8.dp))
        // One row per expected breakdown line; a count of zero leaves only the title and total
        // bars.
        repeat(shimmerCount) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                ShimmerAnimLine(width = state.value / 3, 12.dp)
                ShimmerAnimLine(width = state.value / 4, 12.dp)
            }
            Spacer(Modifier.height(8.dp))
        }
        // The 24dp top padding and End arrangement put the total bar where
        // PaymentAmountWithCurrencyView later draws the total.
        Row(
            Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End
        ) {
            ShimmerAnimLine(width = state.value / 2, 36.dp)
        }
    }
}

/**
 * Shows the final amount right-aligned in a bold headline style, with the currency text in a
 * smaller style beside it; bottom alignment plus the micro bottom padding keeps the smaller text
 * on the baseline area of the large amount.
 */
@Composable
private fun PaymentAmountWithCurrencyView(paymentAmount: String, currencyTextToDisplay: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Bottom
    ) {
        val code = themeTypo.headlineLarge.bolded()
        UrText(
            text = paymentAmount,
            color = themeColor.onSurface,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.End,
            style = code,
        )
        // Only display currency text if available.
        if (currencyTextToDisplay.isNotEmpty()) {
            UrText(
                text = currencyTextToDisplay,
                color = themeColor.onSurface,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.End,
                modifier = Modifier.padding(
                    start = spacing.micro,
                    bottom = spacing.micro,
                ),
                style = themeTypo.titleMedium,
            )
        }
    }
}

/**
 * Draws one itemised amount with an optional currency suffix; isCreditsApplied switches both texts
 * to the positive "correct" colour so credits stand out from charges.
 */
@Composable
private fun AmountWithCurrencyView(
    amount: String,
    currency: String,
    isCreditsApplied: Boolean = false
) {
    Row(verticalAlignment = Alignment.Bottom) {
        UrText(
            text = amount,
            color =
                if (isCreditsApplied) customLightColors.correct
                else themeColor.onSurface,
            style = themeTypo.labelMedium
        )
        // Only display currency text if available.
        if (currency.isNotEmpty()) {
            UrText(
                text = currency,
                modifier = Modifier.padding(start = spacing.nano),
                color =
                    if (isCreditsApplied) customLightColors.correct
                    else themeColor.onSurface,
                style = themeTypo.labelSmall
            )
        }
    }
}

/**
 * Shown in place of an amount when surcharge or tax could not be fetched.
 */
@Composable
private fun AmountErrorView(message: String) {
    UrText(text = message, color = themeColor.error, style = themeTypo.labelMedium)
}

/**
 * Lays out the credit-card breakdown: optional invoice amount, surcharge row, sales-tax row,
 * credit row, divider and total. Zero surcharge or zero tax hides that row, an Error state shows
 * both rows with a failure message and no total, and the help icon opens a dialog with ccInfo.
 */
@Composable
private fun PaymentAmountCc(
    invoicesAmount: String,
    paymentAmount: String,
    currency: String,
    creditDiscount: Discount,
    surchargeViewData: SurchargeViewData?,
    ccInfo: String,
    copyShareTextBuilder: CopyShareTextBuilder?,
    currencyTextToDisplay: String
) {
    // Remembered across recompositions so the dialog stays open until dismissed; the help icon
    // sets it and ShowCreditCardSurchargeInfo clears it.
    val openMessageDialog = remember { mutableStateOf(false) }
    val surcharge = surchargeViewData is SurchargeViewData.SurchargeAvailable
    // A surcharge of exactly 0.0 yields null, which hides the surcharge row; for example surcharge
    // 0.0 and tax 1.5 shows only the tax row.
    val surchargeValue = if (surchargeViewData is SurchargeViewData.SurchargeAvailable &&
        surchargeViewData.surcharge.surcharge != 0.0
    ) {
        surchargeViewData.surcharge.surcharge.toInvoiceCurrencyString(false, currency)
    } else {
        null
    }
    // Same rule as surchargeValue, applied to the tax figure.
    val taxValue = if (surchargeViewData is SurchargeViewData.SurchargeAvailable &&
        surchargeViewData.surcharge.tax != 0.0
    ) {
        surchargeViewData.surcharge.tax.toInvoiceCurrencyString(false, currency)
    } else {
        null
    }
    val creditApplied = creditDiscount is Discount.Available
    val creditValue = (creditDiscount as? Discount.Available)?.value?.toInvoiceCurrencyString(false, currency)
    // For the Error state paymentAmount is the empty string passed by the caller, so the
    // copy/share text receives it even though no total is drawn.
    val copyShareData = copyShareTextBuilder?.let { builder ->
        CopyShareData(
            text = builder.paymentAmountSection(
                invoicesAmount,
                surchargeValue,
                taxValue,
                creditValue,
                paymentAmount,
                currencyTextToDisplay
            )
        )
    }
    // Placed before the Column so the dialog is composed whenever the flag is set, independent of
    // which rows are visible.
    ShowCreditCardSurchargeInfo(state = openMessageDialog, info = ccInfo)
    Column(
        modifier = Modifier
            .withCopyShareMenu(copyShareData = copyShareData)
            .padding(
                start = spacing.default,
                end = spacing.default,
                top = spacing.default,
                bottom = spacing.small
            ),
    ) {
        PrometoTitle(
            stringResource(R.string.payment_amount),
            modifier = Modifier.padding(
                bottom = spacing.small
            )
        )
        // With a surcharge, the invoice amount is only worth showing when something changes it; if
        // surcharge, tax and credit are all absent, the total alone carries the same number.
        if (surcharge) {
            // The cast holds because surcharge is true only for SurchargeAvailable.
            val cardSurcharge = surchargeViewData as SurchargeViewData.SurchargeAvailable
            if (cardSurcharge.surcharge.surcharge != 0.0 ||
                cardSurcharge.surcharge.tax != 0.0 ||
                creditApplied
            ) {
                CreateInvoiceAmountLabel(invoicesAmount, currencyTextToDisplay)
            }
        } else if (surchargeViewData is SurchargeViewData.Error) {
            // On Error the invoice amount is the only trustworthy figure, so it is always listed.
            CreateInvoiceAmountLabel(invoicesAmount, currencyTextToDisplay)
        }
        // Surcharge row: the label with help icon is paired with either the amount or the error
        // message, and stays empty when the surcharge is zero.
        Row(
            Modifier
                .padding(bottom = spacing.micro)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            if (surchargeValue != null) {
                InvoiceCcSurchargeView(openMessageDialog)
                AmountWithCurrencyView(amount = surchargeValue, currency = currencyTextToDisplay)
            } else if (surchargeViewData is SurchargeViewData.Error) {
                InvoiceCcSurchargeView(openMessageDialog)
                AmountErrorView(
                    message = stringResource(id = R.string.invoice_paynow_surcharges_taxes_retrieving_fail_message)
                )
            }
        }
        // Sales-tax row, following the same rules as the surcharge row but without a help icon.
        Row(
            Modifier
                .padding(bottom = spacing.micro)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            if (taxValue != null) {
                UrText(
                    text = stringResource(R.string.credit_card_sales_tax),
                    style = themeTypo.bodySmall
                )
                AmountWithCurrencyView(amount = taxValue, currency = currencyTextToDisplay)
            } else if (surchargeViewData is SurchargeViewData.Error) {
                UrText(
                    text = stringResource(R.string.credit_card_sales_tax),
                    style = themeTypo.bodySmall
                )
                AmountErrorView(
                    message = stringResource(id = R.string.invoice_paynow_surcharges_taxes_retrieving_fail_message)
                )
            }
        }
        // The credit row follows the surcharge and tax rows so that charges are listed before
        // deductions.
        if (creditApplied) {
            CreateCreditAppliedLabel(creditDiscount, currency, currencyTextToDisplay)
        }
        // The total is only drawn with real surcharge data; Error passes an empty total, so it is
        // skipped here.
        if (surcharge) {
            val surchargeAvailable = surchargeViewData as SurchargeViewData.SurchargeAvailable
            // Same condition as the invoice-amount label above, so the divider appears exactly
            // when itemised rows precede the total.
            if (surchargeAvailable.surcharge.surcharge != 0.0 ||
                surchargeAvailable.surcharge.tax != 0.0 ||
                creditApplied
            ) {
                UrHorizontalDivider(modifier = Modifier.padding(vertical = spacing.small))
            }
            PaymentAmountWithCurrencyView(
                paymentAmount = paymentAmount,
                currencyTextToDisplay = currencyTextToDisplay
            )
        }
    }
}

/**
 * Surcharge label followed by a 16dp help icon; tapping the icon sets the shared flag that opens
 * the surcharge info dialog.
 */
@Composable
private fun InvoiceCcSurchargeView(state: MutableState<Boolean>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        UrText(
            modifier = Modifier.padding(end = spacing.micro),
            text = stringResource(R.string.credit_card_surcharge),
            style = themeTypo.bodySmall,
        )
        Image(
            painter = painterResource(id = R.drawable.ic_baseline_help_outline_24),
            contentDescription = "",
            modifier = Modifier
                .size(16.dp)
                .clickable { state.value = true }
        )
    }
}

/**
 * Display payment amount when payment method is not yet selected.
 */
@Composable
private fun PaymentAmountNoPaymentMethod(
    invoicesAmount: String,
    currency: String,
    creditDiscount: Discount,
    copyShareTextBuilder: CopyShareTextBuilder?,
    currencyTextToDisplay: String
) {
    // Null when no credit is available, letting the copy/share builder omit the credits line.
    val creditValue = (creditDiscount as? Discount.Available)?.value?.toInvoiceCurrencyString(false, currency)
    // Both the invoice amount and the total slot receive invoicesAmount, because no payment-method
    // charge exists yet.
    val copyData = copyShareTextBuilder?.let {
        CopyShareData(
            text = copyShareTextBuilder.paymentAmountSection(
                invoicesAmount,
                null,
                null,
                creditValue,
                invoicesAmount,
                currencyTextToDisplay
            )
        )
    }
    Column(
        modifier = Modifier
            .withCopyShareMenu(copyShareData = copyData)
            .padding(
                start = spacing.default,
                end = spacing.default,
                top = spacing.default,
                bottom = spacing.small
            ),
    ) {
        PrometoTitle(
            stringResource(R.string.payment_amount),
            modifier = Modifier.padding(
                bottom = spacing.small
            )
        )
        // With a credit the layout lists the invoice amount and the credit but draws no total;
        // without one it shows the invoice amount as the total.
        if (creditDiscount is Discount.Available) {
            CreateInvoiceAmountLabel(invoicesAmount, currencyTextToDisplay)
            CreateCreditAppliedLabel(
                creditDiscount,
                currency,
                currencyTextToDisplay
            )
        } else {
            PaymentAmountWithCurrencyView(invoicesAmount, currencyTextToDisplay)
        }
    }
}

/**
 * Label/value row for the invoice amount, spread across the full width so the value sits at the
 * end.
 */
@Composable
private fun CreateInvoiceAmountLabel(invoicesAmount: String, currency: String) {
    Row(
        Modifier
            .padding(bottom = spacing.micro)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        UrText(
            text = stringResource(R.string.invoice_amount),
            color = themeColor.onSurface,
            style = themeTypo.labelMedium
        )
        AmountWithCurrencyView(amount = invoicesAmount, currency = currency)
    }
}

/**
 * Shows the credit with the positive colour; currency drives number formatting while
 * currencyTextToDisplay is the suffix text, so the two can differ.
 */
@Composable
private fun CreateCreditAppliedLabel(
    creditDiscount: Discount.Available,
    currency: String,
    currencyTextToDisplay: String
) {
    Row(
        Modifier
            .padding(bottom = spacing.micro)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        UrText(
            text = stringResource(R.string.credits_applied),
            color = customLightColors.correct,
            style = themeTypo.bodySmall
        )
        AmountWithCurrencyView(
            amount = creditDiscount.value.toInvoiceCurrencyString(false, currency),
            currency = currencyTextToDisplay,
            isCreditsApplied = true
        )
    }
}

/**
 * Composes the message dialog only while the flag is true; dismissing it resets the flag, so
 * another tap on the help icon reopens it.
 */
@Composable
private fun ShowCreditCardSurchargeInfo(
    state: MutableState<Boolean>,
    info: String
) {
    if (state.value) {
        MessageDialog(
            onDismiss = { state.value = false },
            title = stringResource(R.string.credit_card_surcharge),
            message = info,
        )
    }
}

/**
 * Preview with no copy/share builder, so no Koin lookup is needed and no menu is attached.
 */
@Preview
@Composable
fun PaymentAmountViewComponentPreview() {
    ComponentPreviewWithUrTheme {
        PaymentAmountViewComponent(args = PaymentViewArgs.previewArgs.toPaymentAmountArgs(0), copyShareTextBuilder = null)
    }
}

/**
 * Preview fed with the error arguments to check the surcharge and tax failure rows.
 */
@Preview
@Composable
fun PaymentAmountViewComponentWithErrorPreview() {
    ComponentPreviewWithUrTheme {
        PaymentAmountViewComponent(
            args = PaymentViewArgs.previewErrorArgs.toPaymentAmountArgs(0),
            copyShareTextBuilder = null
        )
    }
}
