/*
 * Builds the invoice payment screen in Compose. PayView stacks the info, balance, payment,
 * optional payment-method and terms sections in a scrolling column, and pins the pay-now button
 * below that column. It reads its flags and lists from PaymentViewModel, and its data and
 * callbacks from PaymentViewArgs. PaymentHeader shows the total due, an optional card surcharge
 * and, when terms links exist, the disclosure text and links. InfoSectionLine draws the title and
 * value rows. PaymentMethodsList chooses between the real method list and a shimmer placeholder by
 * one flag.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoiceListItems
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.invoices.payment.PaymentViewArgs
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewData
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.payment.PaymentMethodsViewData
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.invoices.views.components.PaymentAmountViewComponent
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.invoices.views.loaders.PaymentInProgressLoader
import com.elterel.unitedrentals.invoices.views.loaders.PaymentMethodsLoader
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarDuration
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.util.ui.theme.themeColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.payment.PaymentTermsLinks
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.invoices.payment.PaymentMethodDropDownArgs
import com.elterel.unitedrentals.util.extensions.getAvailablePadding
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.invoices.views.components.PaymentDropDownField
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.material.icons.filled.Done
import androidx.compose.ui.platform.LocalConfiguration
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.invoices.views.components.DoubleTextSingleLine
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.customviews.compose.UrLoader
import com.elterel.unitedrentals.customviews.compose.UrRebrandedLinkTextButton
import com.elterel.unitedrentals.customviews.compose.UrScreen
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import org.koin.androidx.compose.koinViewModel
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.State
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.util.ui.theme.bolded
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper

// A second version of the payment screen (PayView with its header, method list and terms sections),
// kept apart from PaymentView.kt: it needs sections and payment-view-model members the payment
// screen does not have.
private const val URL = "http://www.provider.example/security-agreement"

/**
 * The caller supplies the outer padding, and args and the view model supply all the screen's data.
 * The only state this function holds is the scroll position.
 */
@Composable
@OptIn(ExperimentalLayoutApi::class)
fun PayView(
    bottomPadding: PaddingValues,
    args: PaymentViewArgs,
    invoicesViewModel: PaymentViewModel,
) {
    // It is remembered, so the scroll offset survives recomposition. Only the inner scrolling
    // column uses it.
    val scrollState = rememberScrollState()
    // The background is set before the paddings, so it fills the whole area, padding included. The
    // small horizontal padding and the caller's bottomPadding then add up on the inside.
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
            // The sections are drawn top to bottom in this order. These first three always appear,
            // whatever the view model holds.
            InfoSection(args)
            InvoiceBalanceSection(args, invoicesViewModel)
            PaymentSection(invoicesViewModel, args)
            // With no saved payment method, the method section is left out entirely rather than
            // drawn empty.
            if (invoicesViewModel.hasPaymentMethods) {
                PaymentMethodSection(invoicesViewModel, args)
            }

            // The main terms section is always shown. It comes before the optional secondary terms
            // and the spacer below.
            TermsAndAcceptSection(invoicesViewModel)

            // The secondary terms and the read-more link appear only for ACH payments that cover
            // more than one payable item or have no saved payment method.
            if (args.isAchPaymentRequired && (invoicesViewModel.payableItems.size > 1 || !invoicesViewModel.hasPaymentMethods)) {
                // The block gets its own horizontal and vertical padding on top of the screen's
                // side padding.
                Column(Modifier.padding(horizontal = spacing.small, vertical = spacing.default)) {
                    UrText(stringResource(R.string.invoice_accept_secondary_terms))
                    // The link button gets the fixed URL constant, with the translated read-more
                    // label as its text.
                    UrRebrandedLinkTextButton(URL, stringResource(R.string.read_more))
                }
            } else if (!args.isAchPaymentRequired || !invoicesViewModel.hasPaymentMethods || invoicesViewModel.payableItems.size > 1) {
                // This branch is reached exactly when isAchPaymentRequired is false. If it is true
                // and the test above failed, there is at most one payable item and a saved method
                // exists, so every term in this condition is false. Example: ACH with one item and
                // a saved card shows neither the secondary terms nor this spacer.
                Spacer(modifier = Modifier.height(spacing.default))
            }
        }
        // The button sits outside the weighted scrolling column, so it stays at the bottom
        // whatever the scroll position.
        PayNowButtonWithAllowances(invoicesViewModel, args)
    }
}

/**
 * Draws a row with a back button and the bold screen title, both centred vertically.
 */
@ExperimentalComposeUiApi
@Composable
fun InfoHeader(viewArgs: PaymentViewArgs) = Row(
    modifier = Modifier.statusBarNavBarPadding(),
    verticalAlignment = Alignment.CenterVertically
) {
    // The back action is taken from args and handed unchanged to the 24dp icon button, which shows
    // the arrow icon.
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

/**
 * The column takes 80% of the height it is given and centres its children vertically within that
 * area, with medium padding on each side.
 */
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
            // The surcharge info and percent arrive from the state already as strings, and
            // PaymentSurcharge only joins them. No formatting happens here.
            PaymentSurcharge(viewData.ccSurchargeInfo, viewData.cCSurchargePercent)
        }
        // The 32dp gap is always added, even when no terms block follows it.
        Spacer(modifier = Modifier.height(32.dp))
        // The terms block appears only when termsLinks is non-null. PaymentTermsDisclosureLinks
        // relies on this check for its non-null assertion.
        viewArgs.termsLinks?.let {
            PaymentTermsDisclosure(viewArgs, viewData)
        }
    }

/**
 * Draws one title and value row. The edit icon is off by default, and onEditClicked defaults to a
 * no-op, so read-only lines need not pass it.
 */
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
    // Top alignment keeps the title level with the first line of a value that wraps onto several
    // lines.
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

/**
 * Shows the real list when handleShowData is true and the shimmer placeholder when it is false.
 * The caller decides when the data is ready.
 */
@ExperimentalComposeUiApi
@Composable
fun PaymentMethodsList(
    viewData: PaymentMethodsState,
    viewArgs: PaymentViewArgs,
    handleShowData : Boolean
) = when(handleShowData) {
    // The method list receives both the args and the state.
    true -> PaymentMethods(viewArgs, viewData)
    // The placeholder needs no data, so it can be drawn before anything is loaded.
    false -> ShimmerPaymentMethods()
}


/**
 * Unpacks the invoice items, the selection callback and the current selection from args. It
 * forwards them, together with the state, to the PaymentMethods overload that takes them one by
 * one.
 */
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
/**
 * Stacks the disclosure text above the terms and conditions links. The links part requires
 * termsLinks to be non-null.
 */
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
