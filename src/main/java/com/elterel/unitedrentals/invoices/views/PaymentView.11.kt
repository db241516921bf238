package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoiceListItems
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.invoices.payment.PaymentTermsLinks
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@ExperimentalComposeUiApi
@Composable
fun InfoHeader(viewArgs: PaymentViewArgs) = Row(
    modifier = Modifier.statusBarNavBarPadding(),
    verticalAlignment = Alignment.CenterVertically
) {
    val onBackClicked = viewArgs.onBackClicked
    UrIconButton(
        onBackClicked,
        modifier = Modifier.size(24.dp),
        imageVector = Icons.Filled.ArrowBack,
        content = null
    )
    // Marked as a heading so screen readers can jump to it.
    UrText(
        stringResource(id = com.elterel.unitedrentals.R.string.payment_invoice_information),
        modifier = Modifier
            .padding(horizontal = spacing.standard)
            .semantics { heading() },
        style = bolded(themeTypo.titleMedium),
        color = themeColor.inverseOnSurface,
    )
}

@ExperimentalComposeUiApi
@Composable
fun PaymentHeader(viewData: PaymentMethodsState, viewArgs: PaymentViewArgs) =
    Column(modifier = Modifier
        .fillMaxHeight(0.8f)
        .padding(horizontal = spacing.medium),
        verticalArrangement = Arrangement.Center) {
        // The total is shown with a trailing asterisk. As the only line here, it is marked last to
        // drop the bottom padding.
        InfoSectionLine(
            title = stringResource(id = com.elterel.unitedrentals.R.string.total_due),
            value = "${viewArgs.invoicesListItems.totalDue}*",
            isLast = true
        )
        // The surcharge text is shown only when the state marks it visible.
        if(viewData.isCcSurchargeVisible) {
            PaymentSurcharge(viewData.ccSurchargeInfo, viewData.cCSurchargePercent)
        }
        Spacer(modifier = Modifier.height(32.dp))
        // The terms block appears only when termsLinks is non-null. PaymentTermsDisclosureLinks
        // relies on this check for its non-null assertion.
        viewArgs.termsLinks?.let {
            PaymentTermsDisclosure(viewArgs, viewData)
        }
    }

@ExperimentalComposeUiApi
@Composable
fun InfoSectionLine(
    title: String, value: String,
    isLast: Boolean = false,
    isEditVisible: Boolean = false,
    onEditClicked: () -> Unit = {}
) {
    // Only lines that are not last get bottom spacing, so the final line adds no gap below itself.
    val modifier = if (!isLast) Modifier.padding(bottom = spacing.small) else Modifier
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight has to be added to have a fixed max width to the text fields
        UrText(
            title,
            modifier = Modifier.weight(0.375f),
            style = bolded(themeTypo.bodyLarge).copy(letterSpacing = 0.44.sp),
            color = themeColor.onSurface,
            maxLines = 1
        )
        // The 0.375 and 0.625 weights split the row 3:5 between title and value. The title is cut
        // to one line, while the value may wrap.
        Row(modifier = Modifier.weight(0.625f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            UrText(
                value, style = themeTypo.bodyLarge.copy(letterSpacing = 0.44.sp),
                color = themeColor.onSurface
            )
            if (isEditVisible) {
                // The start padding sits inside the 24dp size, so the icon gets 24dp minus
                // spacing.small in width.
                UrIconButton(
                    { onEditClicked() },
                    modifier = Modifier.size(24.dp).padding(start = spacing.small),
                    content = { _ ->
                        Icon(
                            imageVector = Icons.Filled.Edit,
                            contentDescription = null
                        )
                    }
                )
            }
        }
    }
}

@ExperimentalComposeUiApi
@Composable
fun PaymentMethodsList(
    viewData: PaymentMethodsState,
    viewArgs: PaymentViewArgs,
    handleShowData : Boolean
) = when(handleShowData) {
    true -> PaymentMethods(viewArgs, viewData)
    false -> ShimmerPaymentMethods()
}


@ExperimentalComposeUiApi
@Composable
private fun PaymentMethods(viewArgs: PaymentViewArgs, viewData: PaymentMethodsState) =
    PaymentMethods(
        viewArgs.invoicesListItems,
        viewArgs.onPaymentMethodSelected,
        viewData,
        viewArgs.selectedPaymentMethod
    )

@Composable
fun PaymentUiError(viewArgs: PaymentViewArgs,navigationViewModel: NavigationViewModel){
}

/**
 * The button's enabled flag is taken straight from isShimmerShowable.
 */
@ExperimentalComposeUiApi
@Composable
private fun PaymentMethodSubmitButton(viewArgs: PaymentViewArgs, isShimmerShowable : Boolean) =
    InvoiceSubmitTextButton(
        viewArgs.onSubmitClicked,
        isShimmerShowable
    )

/**
 * Joins the info and the percent, so "Card fee" and "3%" give "Card fee (3%)".
 */
@ExperimentalComposeUiApi
@Composable
private fun PaymentSurcharge(ccSurchargeInfo : String,ccSurchargePercent: String) =
    UrText(
        "$ccSurchargeInfo ($ccSurchargePercent)",
        style = themeTypo.bodyMedium,
    )
@ExperimentalComposeUiApi
@Composable
private fun PaymentTermsDisclosure(viewArgs: PaymentViewArgs,viewData: PaymentMethodsState
) = Column {
    PaymentTermsDisclosureText(viewData)
    PaymentTermsDisclosureLinks(viewArgs)
}

@Composable
fun PaymentDisclosureText(viewData: PaymentMethodsState) {
}

@ExperimentalComposeUiApi
@Composable
private fun PaymentTermsDisclosureText(viewData: PaymentMethodsState) =
    PaymentDisclosureText(
        text = stringResource(id = com.elterel.unitedrentals.R.string.terms_by_pressing_submit),
        mutedText = "\"${stringResource(id = com.elterel.unitedrentals.R.string.submit)}\"",
        linkText = stringResource(id = com.elterel.unitedrentals.R.string.payment_terms_text_terms),
        secondLinkText = stringResource(id = com.elterel.unitedrentals.R.string.payment_terms_text_conditions),
        style =
            themeTypo.bodyLarge.copy(letterSpacing = 0.34.sp),
        color = themeColor.inverseOnSurface,
        isAchTransactionAllowed = viewData.isAchTransactionAllowed
    )

/**
 * Precondition: viewArgs.termsLinks must be non-null, or the assertion throws a
 * NullPointerException. PaymentHeader calls this only after checking it.
 */
@ExperimentalComposeUiApi
@Composable
private fun PaymentTermsDisclosureLinks(viewArgs: PaymentViewArgs) =
    PaymentTermsLinks(viewArgs.termsLinks!!.termsLink, viewArgs.termsLinks.conditionsLink)

@Composable
private fun InvoiceSubmitTextButton(
    onSubmit: () -> Unit,
    enabled: Boolean
) = UrTextButton(stringResource(R.string.submit).uppercase(), onSubmit, enabled = enabled)

@ExperimentalComposeUiApi
fun makePaymentArgs(
    invoicesListItems: InvoiceListItems,
    surchargeViewModel: SurchargeViewModel,
    paymentViewModel: PaymentViewModel,
    navigationViewModel: NavigationViewModel,
    surchargeData: State<CommonViewData>,
    isSurchargeLoading: State<Boolean>,
    paymentMethodsProcessState: State<CommonViewData>,
    onEditPoClicked: (v: InvoiceListItem) -> Boolean,
    paymentProcessState: State<PaymentViewData>,
    paymentErrorState: State<ReportableErrorViewData>,
    paymentOnPayErrorState: State<CommonViewData>,
    shimmerCount: State<Int>,
    selectedPaymentMethod: PaymentMethodListItem?,
    isClosing: MutableState<Boolean>,
    paymentMethodSnackBarError: MutableState<Boolean>,
    ccSurchargeInfo: String,
    termsLinksState: State<PaymentTermsLinks?>,
    noValidaInfo: State<Pair<String,String>?>
): PaymentViewArgs {
    // These values are read once, when the args are built. Later changes reach the args only
    // through the State objects passed on as they are.
    val paymentMethodsProcess = paymentMethodsProcessState.value
    val surcharge = surchargeData.value
    val paymentProcess = paymentProcessState.value
    val paymentError = paymentErrorState.value
    val termsLinks = termsLinksState.value
    val hasAchPaymentPermission: Boolean =
        paymentViewModel.hasAchPaymentPermission
    val achType = invoicesListItems.achType
    // On selection, the view model's selected method is set before the surcharge view model is
    // told of the change.
    return PaymentViewArgs(
        invoicesListItems = invoicesListItems,
        paymentMethod = paymentMethodsProcess,
        onPaymentMethodSelected = {
            invoicesListItems.shimmerCount = it.paymentMethod
            paymentViewModel.selectedPaymentMethod.value = it
            surchargeViewModel.onPaymentMethodChanged(it)
        },
        onBackClicked = { handleOnBackPressed(paymentViewModel) },
        onMoreVertClicked = {
            onHandleMoreClicked(
                const.CALL_US,
                navigationViewModel,
                isClosing,
                paymentMethodSnackBarError
            )
        },
        isClosing = isClosing,
        onSubmitClicked = { onPaymentSubmit(paymentViewModel, navigationViewModel) },
        onWebViewDidFinish = { didWebViewFinishLoading(paymentViewModel) },
        paymentCardOnPayCallback = { src ->
            paymentOnpaySet(
                const.PAYMENT_VIEW_TOKEN_KEY, src, navigationViewModel
            )
        },
        ccSurchargeData = surcharge,
        ccSurchargeProcessState = isSurchargeLoading,
        onEditPoClicked = onEditPoClicked,
        durchargeCount = shimmerCount,
        paymentProcess = paymentProcess,
        paymentErrorState = paymentError,
        paymentOnPayErrorState = paymentOnPayErrorState,
        selectedPaymentMethod = selectedPaymentMethod,
        termsLinks = termsLinks,
        paymentMethodSnackBarError = paymentMethodSnackBarError,
        hasAchPaymentPermission = hasAchPaymentPermission,
        ccSurchargeInfo = ccSurchargeInfo,
        achType = achType,
        noInformation = noValidaInfo.value?.first ?: "",
        noInformationMail = noValidaInfo.value?.second ?: "",
    )
}
