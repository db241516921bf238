package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrLoader
import com.elterel.unitedrentals.customviews.compose.UrRebrandedLinkTextButton
import com.elterel.unitedrentals.customviews.compose.UrScreen
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import org.koin.androidx.compose.koinViewModel

private const val URL = "http://www.provider.example/security-agreement"

@Composable
fun PaymentView(
    args: PaymentViewArgs,
) {
    val invoicesViewModel = koinViewModel<PaymentViewModel>()
    invoicesViewModel.invoicePayNowConfiguration(args)
    invoicesViewModel.invoicePayNowData(args)
    val loading = remember { mutableStateOf(true) }
    // This effect reruns whenever either key changes, so the flag follows late-arriving data.
    LaunchedEffect(invoicesViewModel.payableItems, invoicesViewModel.defaultPayMethodManual) {
        // True means the content is ready: there are payable items and a manual default method
        // exists. False shows the loader below. The initial true shows the content before this
        // effect first runs.
        loading.value =
            invoicesViewModel.payableItems.isNotEmpty() && invoicesViewModel.defaultPayMethodManual != null
    }

    UrScreen(title = stringResource(id = R.string.invoice_details_paynow_view_title)) { bottomPadding ->
        if (!loading.value) {
            UrLoader(modifier = Modifier.fillMaxSize())
        } else {
            PayView(bottomPadding, args, invoicesViewModel)
        }
    }
}

@Composable
@OptIn(ExperimentalLayoutApi::class)
fun PayView(
    bottomPadding: PaddingValues,
    args: PaymentViewArgs,
    invoicesViewModel: PaymentViewModel,
) {
    val scrollState = rememberScrollState()
    Column(
        Modifier
            .fillMaxSize()
            .background(themeColor.surface)
            .padding(start = spacing.small, end = spacing.small)
            .padding(bottomPadding)
    ) {
        // The weight gives the scrolling area only the height left over, so the pay button below
        // stays fixed under it instead of scrolling away.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1F)
                .verticalScroll(scrollState)
        ) {
            InfoSection(args)
            InvoiceBalanceSection(args, invoicesViewModel)
            PaymentSection(invoicesViewModel, args)
            if (invoicesViewModel.hasPaymentMethods) {
                PaymentMethodSection(invoicesViewModel, args)
            }

            TermsAndAcceptSection(invoicesViewModel)

            // The secondary terms and the read-more link appear only for ACH payments that cover
            // more than one payable item or have no saved payment method.
            if (args.isAchPaymentRequired && (invoicesViewModel.payableItems.size > 1 || !invoicesViewModel.hasPaymentMethods)) {
                Box(Modifier.padding(horizontal = spacing.small, vertical = spacing.default)) {
                    UrText(stringResource(R.string.invoice_accept_secondary_terms))
                    UrRebrandedLinkTextButton(URL, stringResource(R.string.read_more))
                }
            } else if (!args.isAchPaymentRequired || !invoicesViewModel.hasPaymentMethods || invoicesViewModel.payableItems.size > 1) {
                Spacer(modifier = Modifier.height(spacing.default))
            }
        }
        PayNowButtonWithAllowances(invoicesViewModel, args)
    }
}

@Composable
private fun AchRequiredInfoView(
    isAchPaymentRequired: Boolean,
    currency: Currency,
    invoicesCount: Int,
) {
    if (isAchPaymentRequired) {
        // USD uses the ACH wording. Every other currency uses the PAD wording.
        val pluralsRes = if (currency == Currency.USD)
            R.plurals.ach_required_info
        else
            R.plurals.pad_required_info
        // The invoice count selects the plural form, for example one invoice or several.
        val text = pluralStringResource(pluralsRes, invoicesCount)
        UrHorizontalDivider(modifier = Modifier.padding(vertical = spacing.small))
        UrText(
            text = text,
            modifier = Modifier
                .background(themeColor.surfaceContainer)
                .fillMaxWidth()
                .padding(spacing.medium),
            style = themeTypo.labelMedium,
            color = themeColor.outline,
        )
    }
}

@Composable
private fun AddOrChangeDefaultPaymentMethodInfoView() {
    UrHorizontalDivider(modifier = Modifier.padding(vertical = spacing.small))
    UrText(
        text = stringResource(R.string.invoice_paynow_payment_choose_method_add_new_info_footnote),
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .fillMaxWidth()
            .padding(spacing.medium),
        style = themeTypo.labelMedium,
        color = themeColor.outline,
    )
}


@Composable
fun ShowNoUpdatablePoInfo(showInfo: MutableState<Boolean>) {
    // The dialog stays up while the flag is true. Dismissing it clears the flag, which removes it
    // on the next recomposition.
    if (showInfo.value)
        MessageDialog(
            { showInfo.value = false },
            stringResource(id = R.string.invoices_error_invoice_po_not_updatable_title),
            stringResource(id = R.string.invoices_error_invoice_po_not_updatable_message),
        )
}

@Composable
private fun InfoSection(args: PaymentViewArgs) {
    // Exactly one invoice shows its own details. Zero or several invoices use the list section, so
    // first() is never called on an empty list.
    if (args.invoicesListItems.size == 1) {
        SingleInfoSection(args.invoicesListItems.first())
        UrHorizontalDivider(modifier = Modifier.padding(vertical = spacing.small))
    } else {
        InvoicesToPaySection(args)
    }
}

@Composable
private fun SingleInfoSection(
    invoicesListItem: InvoiceListItem,
) {
    val showNoUpdatablePoInfo = remember { mutableStateOf(false) }
    ShowNoUpdatablePoInfo(showNoUpdatablePoInfo)
    Column(
        modifier = Modifier
            .padding(spacing.default)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each label gets a trailing colon here rather than in the string resource.
        InfoSectionLine(stringResource(id = R.string.invoice_details_view_pdf) + ":",
            invoicesListItem.number)
        InfoSectionLine(stringResource(id = R.string.jobsite) + ":",
            invoicesListItem.jobsiteName)
        InfoSectionLine(stringResource(id = R.string.address) + ":",
            invoicesListItem.jobsiteAddress())
        InfoSectionLine(
            stringResource(id = R.string.po_short_abbr) + ":",
            invoicesListItem.po
        )
    }
}

@Composable
fun InfoSectionLine(
    label: String,
    value: String?,
    isBold: Boolean = false,
    isRemarks: Boolean = false,
    onPoValueClick: (() -> Unit)? = null,
) {
    // A null or blank value hides the whole row, including its label and icons, rather than
    // leaving a bare label.
    if (!value.isNullOrBlank()) {
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(vertical = spacing.xxxsmall)
                .then(
                    if (isBold) Modifier.background(themeColor.surfaceVariant) else Modifier
                )
        ) {
            UrText(
                text = label,
                style = if (isBold) themeTypo.labelLarge.copy(fontWeight = FontWeight.Bold) else themeTypo.bodyRegular,
            )
            UrText(
                text = value,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = spacing.xsmall, end = spacing.medium),
                style = if (isBold) themeTypo.labelLarge.copy(fontWeight = FontWeight.Bold) else themeTypo.bodyBold,
            )
            onPoValueClick?.let { editClick ->
                Spacer(modifier = Modifier.weight(1F))
                UrIcon(
                    resId = R.drawable.vector_edit,
                    modifier = Modifier.clickable(onClick = editClick),
                    tint = themeColor.onSurface,
                    contentDescription = stringResource(R.string.edit)
                )
            }
            if (isRemarks) {
                UrIcon(
                    resId = R.drawable.vector_remarks,
                    contentDescription = stringResource(R.string.remarks),
                    tint = themeColor.onSurface,
                )
            }
        }
    }
}
