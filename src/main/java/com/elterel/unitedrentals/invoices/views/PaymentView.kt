/*
 * Builds the invoice payment screen in Jetpack Compose, from loading payment methods through
 * choosing one to submitting the payment. PaymentViewLaunch collects flows and LiveData from
 * SurchargeViewModel and PaymentViewModel, bundles the current values into a PaymentViewArgs
 * through makePaymentArgs on every recomposition, starts the one-time loading effects and hands
 * the args to PaymentView. PaymentView and PaymentViewContent choose between the processing
 * loader, the payment-methods loader, error snackbars or dialogs and the main column of invoice
 * info, amount, payment-method drop-down and terms or no-valid-method notice. User actions travel
 * back through the lambdas in PaymentViewArgs to the view models and to NavigationViewModel. A
 * remembered closing flag, the view model's snackbar-error flag and its selected-payment-method
 * state are shared between these pieces, so the snackbars, the back handling and the drop-down all
 * react to the same values.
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
import com.elterel.unitedrentals.util.extensions.makeCall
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

@Composable
fun PaymentViewLaunch(
    surchargeViewModel: SurchargeViewModel,
    paymentViewModel: PaymentViewModel,
    navigationViewModel: NavigationViewModel,
    onInitialized: (PaymentMethodListItem) -> Unit,
    onEditPoClicked: (InvoiceListItem) -> Boolean,
    onPaymentSuccess: () -> Unit
) {
    // Surcharge result and its loading flag are held as State so any change recomposes this
    // function and rebuilds the args below.
    val data = surchargeViewModel.data.collectAsState()
    val isSurchargeLoadingState = surchargeViewModel.loading.collectAsState()
    // Newest invoice first, by dateInMillis; the list is sorted again on every recomposition.
    val invoices = surchargeViewModel.selectedInvoicesListItems.sortedByDescending { it.dateInMillis }
    val invoiceListItems = InvoiceListItems.of(invoices)

    // Shimmer count comes from LiveData, so it needs an initial value; it reads 0 until the first
    // emission arrives.
    val shimmerCount = invoiceListItems.shimmerCount.observeAsState(initial = 0)

    val paymentMethodProcessStateEvent = paymentViewModel.paymentMethodProcessStateEvent.collectAsState()
    val paymentMethodError = paymentViewModel.error.collectAsState()
    val paymentOnPayError = paymentViewModel.paymentOnPayErrorEvent.collectAsState()
    val paymentProcessState = paymentViewModel.paymentProcessState.collectAsState()
    // Passed to makePaymentArgs as isClosing. onBackClicked sets it to true so a second close is
    // ignored, and the payment-method snackbars stay hidden while it is true.
    val paymentMethodSnackBarShown = remember { mutableStateOf(false) }
    val paymentTermsLinks = paymentViewModel.paymentTermsLinksEvent.collectAsState()
    val noValidTextAndPhone = paymentViewModel.noValidTextAndPhoneEvent.collectAsState()

    // With a constant key this effect is set up once, and onDispose runs when the screen leaves
    // composition. It clears the closing flag and the view model events so that a later visit
    // starts fresh.
    DisposableEffect(true) {
        onDispose {
            paymentMethodSnackBarShown.value = false
            paymentViewModel.disposeAll()
            surchargeViewModel.clearErrorEvent()
        }
    }

    // Rebuilt on every recomposition. makePaymentArgs reads the .value of most of these states
    // while composing, so a change to any of them produces new args.
    val paymentViewArgs = makePaymentArgs(
        invoiceListItems,
        surchargeViewModel,
        paymentViewModel,
        navigationViewModel,
        data,
        isSurchargeLoadingState,
        paymentMethodProcessStateEvent,
        onEditPoClicked,
        paymentProcessState,
        paymentMethodError,
        paymentOnPayError,
        shimmerCount,
        paymentViewModel.selectedPaymentMethod.value,
        paymentMethodSnackBarShown,
        paymentViewModel.paymentMethodSnackBarError,
        surchargeViewModel.creditCardSurchargeInfo,
        paymentTermsLinks,
        noValidTextAndPhone
    )

    // Runs once per entry. Payment methods load only while no process state exists yet, so a state
    // that survives in the view model is reused and not reloaded. The loader's result reaches
    // onInitialized only when it is non-null.
    LaunchedEffect(true) {
        if (paymentViewModel.paymentMethodProcessStateEvent.value == null) {
            paymentViewModel.launchPaymentMethodsLoading { it?.let(onInitialized) }
        }
    }

    // Keyed on the selected method, so each new selection made through onChooseCard reloads the
    // terms links. With no invoices the call is skipped, and invoiceListItems' currency and ACH
    // type are never read.
    LaunchedEffect(paymentViewModel.selectedPaymentMethod.value) {
        if (invoiceListItems.any()) {
            paymentViewModel.loadPaymentLinks(invoiceListItems.currency, invoiceListItems.achType)
        }
    }

    // Loads the no-valid-method text and phone pair once, and only if it is still null.
    // makePaymentArgs turns a missing pair into two empty strings.
    LaunchedEffect(true) {
        if (paymentViewModel.noValidTextAndPhoneEvent.value == null) {
            paymentViewModel.loadNoValidPaymentMethodsInfo()
        }
    }

    // Fires each time the process state changes to Success, then lets the caller decide where to
    // go.
    LaunchedEffect(paymentProcessState.value) {
        if (paymentProcessState.value == PaymentViewData.Success) {
            onPaymentSuccess()
        }
    }

    PaymentView(paymentViewArgs)
}

/**
 * Submit is enabled only when three things hold: the surcharge is not loading, the surcharge
 * result is one of the two success types, and at least one payment method exists. A null surcharge
 * or any error type therefore keeps it disabled.
 */
private fun isSubmitEnabled(args: PaymentViewArgs) =
    !args.isSurchargeLoadingState.value
            && (args.surcharge is SurchargeViewData.SurchargeAvailable || args.surcharge is SurchargeViewData.NoSurchargeAvailable)
            && args.paymentMethods().any()

// Builds the payment screen's scaffold, top bar, snackbar and back handling, and starts
// the effects that watch surcharge and payment-method state.
@Composable
fun PaymentView(args: PaymentViewArgs) {
    // Owned by this screen and shared by the general error snackbar, the payment-method snackbars
    // and the tap-to-close modifier on the content.
    val snackBarHostState = remember { SnackbarHostState() }
    // True means the user has closed the pay error dialog. PayErrorDialog draws only while it is
    // false, and submit sets it back to false so that a new error can show.
    val isPayErrorDialogShown = remember { mutableStateOf(false) }
    // Holds the surcharge error shown in the snackbar. Dismissing the snackbar sets it back to
    // null.
    val errorData = remember { mutableStateOf<ReportableErrorViewData?>(null) }

    // While the surcharge is loading, the previous error is left alone. Once loading ends, the
    // surcharge's commonReportableError is copied in, and a null surcharge or a success result
    // without an error copies null.
    LaunchedEffect(args.surcharge, args.isSurchargeLoadingState.value) {
        if (!args.isSurchargeLoadingState.value) {
            errorData.value = args.surcharge?.commonReportableError
        }
    }

    val paymentMethodsViewData = args.paymentMethodsProcessState

    // Closes the screen when loading the methods ends in Close for a user without ACH permission.
    // PaymentViewContent draws nothing in the same case, so no half-built screen shows before the
    // pop.
    LaunchedEffect(paymentMethodsViewData) {
        if (args.paymentMethodsProcessState is PaymentMethodsViewData.Close
            && !args.hasAchPaymentPermission
        ) {
            args.onClose()
        }
    }

    // Driven by errorData; only the surcharge error reaches this snackbar.
    ShowErrorSnackBar(
        snackbarHostState = snackBarHostState,
        error = errorData.value,
        onDismiss = { errorData.value = null }
    )

    // Composed ahead of the scaffold on each pass. It draws nothing unless a payment error is
    // present and has not been closed.
    PayErrorDialog(args, isPayErrorDialogShown)

    // Closing and submitting are only allowed while no payment is being processed.
    val isCloseEnabled = !args.isPaymentLoaderVisible()

    // While the payment is processing, the title changes to the processing text, and the Submit
    // and close actions are hidden or ignored.
    val topBarTitle = if (!args.isPaymentLoaderVisible()) {
        stringResource(R.string.invoice_make_a_payment)
    } else {
        stringResource(R.string.invoice_paynow_payment_submit_processing_payment_title)
    }

    // Takes over the system back press. During processing the press is consumed and nothing
    // happens, so the user cannot leave mid-payment.
    BackHandler {
        if (isCloseEnabled) {
            args.onClose()
        }
    }

    // The snackbar host uses AlertSnackBar, so every snackbar on this screen shares the same host
    // state.
    UrScaffold(
        snackbarHost = {
            AlertSnackBar(
                hostState = snackBarHostState
            )
        },
        topBar = {
            UrTopAppBar(
                title = topBarTitle,
                navigationIcon = Icons.Default.Close,
                onNavigationClick = {
                    if (isCloseEnabled) {
                        args.onClose()
                    }
                },
                actions = {
                    if (isCloseEnabled) {
                        // Submit is not drawn at all during processing; otherwise it shows and is
                        // enabled as isSubmitEnabled decides.
                        InvoiceSubmitTextButton(
                            onSubmit = {
                                isPayErrorDialogShown.value = false
                                args.onSubmit()
                            },
                            isSubmitEnabled(args)
                        )
                    }
                }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .closeSnackBarOnTap(snackBarHostState),
            contentAlignment = Alignment.TopStart
        ) {
            // Receives the scaffold padding, which is applied to the main column.
            PaymentViewContent(
                state = snackBarHostState,
                paddingValues,
                args
            )
        }
    }
}

/**
 * dialogClosedState is the isPayErrorDialogShown flag from PaymentView; every button and the
 * dismiss action set it to true.
 */
@Composable
private fun PayErrorDialog(args: PaymentViewArgs, dialogClosedState: MutableState<Boolean>) {
    // Both conditions must hold: a payment error must be present and the dialog must not have been
    // closed since the last submit.
    if (args.isPaymentError() && dialogClosedState.value.not()) {
        // The error event raised on pay takes priority; when it is not an Error, the process
        // state's Error is used instead.
        val paymentViewData = args.paymentOnPayErrorState.value as? PaymentViewData.Error
            ?: args.paymentProcessState as? PaymentViewData.Error
        if (paymentViewData != null) {
            val errorData = paymentViewData.reportableErrorViewData
            // Server-supplied title and message are used when present; otherwise the generic
            // payment-failed strings are shown.
            val titleString = paymentViewData.errorTitle
                ?: stringResource(id = R.string.error_invoice_payment_failed_title)
            val messageString = paymentViewData.errorMessage
                ?: stringResource(id = R.string.error_invoice_payment_failed_message)
            // A report button label is produced only for reportable errors; for other errors an
            // empty string is passed as the first label.
            val reportString = if (errorData.isReportable) {
                stringResource(id = R.string.report_issue)
            } else {
                ""
            }
            // The first action runs the error's own action and then marks the dialog closed. The
            // other two actions only close it.
            YesNoDialog(
                firstAction = { errorData.action.invoke(); dialogClosedState.value = true },
                secondAction = { dialogClosedState.value = true },
                dismissAction = { dialogClosedState.value = true },
                firstText = reportString,
                secondText = stringResource(id = R.string.got_it),
                title = titleString,
                message = messageString
            )
        } else {
            // Used when isPaymentError() is true but neither state holds an Error. The first
            // action does nothing, and the message falls back from paymentErrorState's message to
            // the generic text.
            YesNoDialog(
                firstAction = { },
                secondAction = { dialogClosedState.value = true },
                dismissAction = { dialogClosedState.value = true },
                firstText = "",
                secondText = stringResource(id = R.string.got_it),
                title = stringResource(id = R.string.error_invoice_payment_failed_title),
                message = args.paymentErrorState?.message
                    ?: stringResource(id = R.string.error_invoice_payment_failed_message)
            )
        }
    }
}

/**
 * The order of the checks below matters: a closing screen shows nothing, the payment loader wins
 * over everything else, and only after those is the method-loading state looked at.
 */
@Composable
private fun PaymentViewContent(
    state: SnackbarHostState,
    values: PaddingValues,
    args: PaymentViewArgs
) {
    // Matches the condition of the close effect in PaymentView, so nothing is drawn while the
    // screen pops.
    if (args.paymentMethodsProcessState is PaymentMethodsViewData.Close && !args.hasAchPaymentPermission) {
        return
    }
    // The processing loader replaces the whole content, including the error snackbars.
    if (args.isPaymentLoaderVisible()) {
        PaymentInProgressLoader()
        return
    }
    // While the methods are loading, only the loader shows. The snackbars, error view and form are
    // composed only after loading finishes.
    if (args.isPaymentMethodsLoaderVisible()) {
        PaymentMethodsLoader()
    } else {
        // Read once here and shared by the shimmer count, the drop-down condition and the
        // additional-info condition.
        val paymentMethods = args.paymentMethods()

        // Shows a snackbar only for the PartiallyError state; it is hidden once dismissed or while
        // the screen is closing.
        PaymentMethodsSnackBar(
            state, args.paymentMethodsProcessState,
            args.paymentMethodSnackBarError,
            args.isClosing.value
        )

        // A full Error gets its own snackbar or dialog. The close callback is wired to close only
        // for users without ACH permission, who cannot add a bank account instead.
        if (args.paymentMethodsProcessState is PaymentMethodsViewData.Error) {
            PaymentMethodsErrorView(
                state,
                args.paymentMethodsProcessState, {
                    if (!args.hasAchPaymentPermission) {
                        args.onClose.invoke()
                    }
                },
                args.paymentMethodSnackBarError,
                args.isClosing.value
            )
        }

        // The form is skipped on a full error unless the user has ACH permission, in which case it
        // stays so that a new ACH method can still be added from the drop-down.
        if ((args.paymentMethodsProcessState !is PaymentMethodsViewData.Error) || args.hasAchPaymentPermission) {
            // Inside, the amount component gets a shimmer count derived from the first listed
            // payment method, or from null when there is none.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(values)
            ) {
                //info box
                InfoSection(
                    args
                )

                //Payment amount
                PaymentAmountViewComponent(
                    args.toPaymentAmountArgs(
                        args.invoicesListItems.getShimmerCount(
                            paymentMethods.firstOrNull()?.paymentMethod
                        )
                    )
                )

                // Payment method option
                if (paymentMethods.any() || args.hasAchPaymentPermission) {
                    // Shown when there is something to pick or when a new ACH method can be added
                    // from the menu.
                    PaymentMethodDropDown(args.toPaymentMethodDropDownArgs())
                }

                // Leaves the whole content without additional info
                if (paymentMethods.none() && args.hasAchPaymentPermission) {
                    // Column is inline, so this return leaves PaymentViewContent itself, not just
                    // the column lambda.
                    return
                }
                // The first argument is true only when there are no methods and no ACH permission.
                // That selects the error text with the tappable phone instead of the terms text.
                AdditionalInfo(
                    paymentMethods.none() && !args.hasAchPaymentPermission,
                    args.noValidPaymentText,
                    args.noValidPaymentPhone,
                    args.paymentTermsLinks
                )
            }
        }
    }
}

/**
 * Only PartiallyError has any effect; every other state draws nothing.
 */
@Composable
private fun PaymentMethodsSnackBar(
    snackbarHostState: SnackbarHostState,
    paymentMethodsProcessState: CommonViewData?,
    paymentMethodSnackBarError: MutableState<Boolean>,
    isClosing: Boolean,
) {
    if (paymentMethodsProcessState is PaymentMethodsViewData.PartiallyError) {
        // The snackbar is shown only while the shared flag is false and the screen is not closing.
        // Dismissing sets the flag, so the snackbar does not come back on recomposition.
        ShowErrorSnackBar(
            shouldShowSnackBar = !paymentMethodSnackBarError.value && !isClosing,
            snackbarHostState = snackbarHostState,
            error = paymentMethodsProcessState.paymentMethodsError,
            duration = SnackbarDuration.Long,
            onDismiss = remember(paymentMethodSnackBarError) {
                { paymentMethodSnackBarError.value = true }
            },
        )
    }
}

/**
 * A general error becomes a snackbar; any other error becomes a dialog that is shown once per
 * composition of this view.
 */
@Composable
private fun PaymentMethodsErrorView(
    snackbarHostState: SnackbarHostState,
    paymentMethodsProcessState: PaymentMethodsViewData.Error,
    onClose: () -> Unit,
    paymentMethodSnackBarError: MutableState<Boolean>,
    isClosing: Boolean,
) {
    // Local to this view, so it resets if the error view leaves composition and comes back.
    val errorPopupPresented = remember { mutableStateOf(false) }
    when {
        // The snackbar's action calls onClose, which the caller limits to users without ACH
        // permission.
        paymentMethodsProcessState.isGeneralError -> {
            ShowErrorSnackBar(
                shouldShowSnackBar = !paymentMethodSnackBarError.value && !isClosing,
                snackbarHostState = snackbarHostState,
                error = paymentMethodsProcessState.commonReportableError,
                onDismiss = remember(paymentMethodSnackBarError) {
                    { paymentMethodSnackBarError.value = true }
                },
                onAction = onClose,
            )
        }
        // The dialog sits over a full-size box filled with the surface colour, covering the
        // content behind it.
        !errorPopupPresented.value -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(themeColor.surface),
                contentAlignment = Alignment.TopStart
            ) {
                YesNoDialog(
                    firstAction = remember(paymentMethodsProcessState) {
                        {
                            // Reporting runs the error's action and hides the dialog but does not
                            // call onClose; the screen stays open.
                            paymentMethodsProcessState.reportableErrorViewData.action()
                            errorPopupPresented.value = true
                        }
                    },
                    dismissAction = remember(onClose) {
                        { errorPopupPresented.value = true; onClose() }
                    },
                    secondAction = remember(onClose) {
                        { errorPopupPresented.value = true; onClose() }
                    },
                    firstText = stringResource(R.string.report_issue),
                    secondText = stringResource(R.string.dismiss),
                    title = paymentMethodsProcessState.errorTitle ?: "",
                    message = paymentMethodsProcessState.errorMessage ?: "",
                )
            }
        }
    }
}

/**
 * The whole row is tappable. Through makePaymentArgs, onInvoicesToPay resets the payment process
 * and navigates to the invoice list.
 */
@Composable
private fun InvoicesToPaySection(args: PaymentViewArgs) {
    Box(
        modifier = Modifier
            .padding(top = spacing.default)
            .clickable { args.onInvoicesToPay() }
    ) {
        Row(
            modifier = Modifier
                .padding(spacing.default)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            UrText(
                text = stringResource(id = com.elterel.unitedrentals.R.string.invoices_to_pay),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge.copy(letterSpacing = 0.15.sp, lineHeight = 24.sp)
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The count of selected invoices, drawn in the primary colour.
                UrText(
                    text = args.invoicesListItems.size.toString(),
                    color = themeColor.primary,
                    style = themeTypo.bodyLarge
                )
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowRight,
                    contentDescription = stringResource(id = com.elterel.unitedrentals.R.string.invoices_to_pay),
                    tint = themeColor.primary
                )
            }
        }
    }
}

/**
 * Builds the terms sentence with both link phrases coloured and tagged with their URLs, so a click
 * handler can find the URL under the tapped offset.
 */
@Composable
fun getAnnotatedAdditionalInfoText(
    tag: String,
    paymentTermsLinks: PaymentTermsLinks?,
    linkColor: Color = Color.Unspecified,
    textDecoration: TextDecoration = TextDecoration.None
): AnnotatedString {
    // Without links, the result is empty text, and AdditionalInfo then draws no row and no spacer.
    if (paymentTermsLinks == null) return AnnotatedString("")
    val additionalInfoText = paymentTermsLinks.fullText
    val termsText1 = paymentTermsLinks.termsLinkText1
    val termsText2 = paymentTermsLinks.termsLinkText2

    return buildAnnotatedString {
        // Each range is the first occurrence of the link phrase. For example, fullText "Read Terms
        // and Privacy" with termsLinkText1 "Terms" gives (5, 10).
        val indexOfTerms1 = getStartAndEndIndex(additionalInfoText, termsText1)
        val indexOfTerms2 = getStartAndEndIndex(additionalInfoText, termsText2)
        append(additionalInfoText)
        addStyle(
            style = SpanStyle(
                color = linkColor,
                textDecoration = textDecoration
            ), start = indexOfTerms1.first, end = indexOfTerms1.second
        )
        addStyle(
            style = SpanStyle(
                color = linkColor,
                textDecoration = textDecoration
            ), start = indexOfTerms2.first, end = indexOfTerms2.second
        )
        // Both annotations use the same tag, so the click handler takes whichever URL covers the
        // tapped offset.
        addStringAnnotation(
            tag = tag,
            annotation = paymentTermsLinks.termsLinkUrl1,
            start = indexOfTerms1.first,
            end = indexOfTerms1.second
        )
        addStringAnnotation(
            tag = tag,
            annotation = paymentTermsLinks.termsLinkUrl2,
            start = indexOfTerms2.first,
            end = indexOfTerms2.second
        )
    }
}

/**
 * Returns the start index and the exclusive end of the first match. For example, "abcde" and "cd"
 * give (2, 4).
 */
private fun getStartAndEndIndex(
    additionalInfoText: String,
    termsText: String
): Pair<Int, Int> {
    val index = additionalInfoText.indexOf(termsText)
    return Pair(index, index + termsText.length)
}

/**
 * Makes the span from the first occurrence of the phone text to the end of the whole message
 * tappable, with the phone string as the annotation.
 */
@Composable
private fun getAnnotatedAdditionalInfoErrorText(
    tag: String,
    noValiPaymentText: String,
    noValiPaymentPhone: String,
): AnnotatedString {

    return buildAnnotatedString {
        // The span runs to the end of the message, not just the end of the phone. For example,
        // "Please call X1 today" with phone "X1" gives start 12 and end 20, covering "X1 today".
        val indexOfPhoneNumber = noValiPaymentText.indexOf(noValiPaymentPhone)
        val endIndexOfAdditionalInfoText = noValiPaymentText.length
        append(noValiPaymentText)
        // Two colour styles are added over the same range, first the error colour and then the
        // primary colour.
        addStyle(
            style = SpanStyle(color = themeColor.error, textDecoration = TextDecoration.None),
            start = indexOfPhoneNumber,
            end = endIndexOfAdditionalInfoText
        )
        addStyle(
            style = SpanStyle(color = themeColor.primary),
            start = indexOfPhoneNumber,
            end = endIndexOfAdditionalInfoText
        )
        // The annotation's item is the phone string itself, which the click handler passes to
        // makeCall.
        addStringAnnotation(
            tag = tag,
            annotation = noValiPaymentPhone,
            start = indexOfPhoneNumber,
            end = endIndexOfAdditionalInfoText
        )
    }
}

/**
 * Side of the info or error icon, in dp.
 */
private const val WARNING_ICON_SIZE = 18

@Composable
private fun AdditionalInfo(
    noValidPaymentMethod: Boolean,
    noValiPaymentText: String,
    noValiPaymentPhone: String,
    paymentTermsLinks: PaymentTermsLinks?
) {
    // maxHeight from the constraints feeds the spacer height that follows the notice.
    BoxWithConstraints {
        // The spacer height comes from getAvailablePadding with a desired value of 12dp and bounds
        // of 32dp to 90dp.
        val availableSpace = maxHeight.getAvailablePadding(
            desirableValue = 12.dp,
            necessaryMin = 32.dp,
            rangeMin = 32.dp,
            rangeMax = 90.dp
        )
        // Uses the full height with bottom arrangement, so the notice sits at the bottom of the
        // remaining space.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = getSpacing().default, vertical = getSpacing().nano),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Terms text with URL links when payment methods exist; otherwise the no-valid-method
            // text with the phone annotation. Both use the tag "UR_TERMS_URL".
            val textToShow = if (!noValidPaymentMethod) {
                getAnnotatedAdditionalInfoText(
                    "UR_TERMS_URL",
                    paymentTermsLinks = paymentTermsLinks,
                    linkColor = getThemeColor().primary
                )
            } else {
                getAnnotatedAdditionalInfoErrorText("UR_TERMS_URL", noValiPaymentText, noValiPaymentPhone)
            }

            // Empty text, for example when there are no terms links, draws neither the row nor the
            // spacer.
            if (textToShow.text.isNotEmpty()) {
                // weight with fill = false lets the row take at most the remaining height without
                // stretching to fill it.
                Row(
                    modifier = Modifier.weight(1f, fill = false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The Error icon is enabled in the no-valid-method case, and the Info icon is
                    // passed enabled = false; the tint is the error colour either way.
                    UrIcon(
                        imageVector = if (noValidPaymentMethod) Icons.Filled.Error else Icons.Filled.Info,
                        contentDescription = stringResource(id = R.string.invoice_payment_view_additional_info),
                        modifier = Modifier
                            .padding(end = getSpacing().small)
                            .size(WARNING_ICON_SIZE.dp),
                        enabled = noValidPaymentMethod,
                        tint = getThemeColor().error
                    )
                    val uriHandler = LocalUriHandler.current
                    val context = LocalContext.current
                    val style = if (!noValidPaymentMethod) {
                        getThemeTypo().labelMedium.copy(color = getThemeColor().outline)
                    } else {
                        getThemeTypo().labelMedium.copy(color = getThemeColor().error)
                    }

                    // Looks up annotations with the same tag at the tapped offset; taps outside
                    // any annotated range do nothing.
                    val onClick: (Int) -> Unit = { offset ->
                        // We check if there is an *URL* annotation attached to the text
                        // at the clicked position
                        textToShow.getStringAnnotations(
                            "UR_TERMS_URL",
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let { annotation ->
                            // If yes, we call the number or open the link
                            if (noValidPaymentMethod) {
                                // In the no-valid-method case, the annotation holds the phone
                                // string, which is handed to makeCall.
                                context.makeCall(
                                    annotation.item
                                )
                            } else {
                                // Otherwise the annotation holds one of the two terms URLs.
                                openUri(uriHandler, annotation.item)
                            }
                        }
                    }

                    ClickableText(
                        text = textToShow,
                        style = style,
                        onClick = onClick
                    )
                }
                // Height computed above from the box constraints.
                Spacer(modifier = Modifier.height(availableSpace))
            }
        }
    }
}

/**
 * Passes the URI straight to the Compose UriHandler.
 */
fun openUri(uriHandler: UriHandler, uri: String) {
    uriHandler.openUri(uri)
}

/**
 * Produces the retrieval-failure message only when the surcharge has an error and is no longer
 * loading. Otherwise it returns an empty string, which is still rendered below the field.
 */
@Composable
private fun getPaymentErrorMessage(arguments: PaymentMethodDropDownArgs): String {

    arguments.run {

        return if (surcharge?.commonReportableError != null &&
            !isSurchargeLoadingState.value
        ) {
            stringResource(
                id = R.string.invoice_paynow_surcharges_taxes_retrieving_payment_cards_methods_fail_message
            )
        } else ""
    }
}

@Composable
fun PaymentMethodDropDown(args: PaymentMethodDropDownArgs) {
    // Uses the surcharge error to tell the user that retrieving card methods failed.
    val paymentErrorMessage: String = getPaymentErrorMessage(args)

    // The menu's open state is local to this composable and is also handed to the menu body, which
    // closes it after a selection.
    val expanded = remember { mutableStateOf(false) }
    // remember has no key, so the initial pick is fixed at first composition. Later changes to
    // args.selectedPaymentMethod do not replace it; only a menu click does.
    val selected =
        remember { mutableStateOf(args.selectedPaymentMethod ?: args.paymentMethods.firstOrNull()) }
    // Covers methods arriving after the first composition: if nothing is selected yet, the first
    // method is selected without calling onChooseCard.
    if (selected.value == null && args.paymentMethods.firstOrNull() != null) {
        selected.value = args.paymentMethods.firstOrNull()
    }

    // Splits the list by type and keeps the incoming order within each group.
    val sortedAchMethods =
        args.paymentMethods.filter { it.paymentMethod is PaymentMethod.AchPaymentMethod }
    val sortedCCMethods =
        args.paymentMethods.filter { it.paymentMethod is PaymentMethod.CreditCardPaymentMethod }

    // hasAchPaymentPermission is passed as the add-ACH flag, which adds 66dp to the height.
    val dropdownHeight: Float = calculateDropDownHeight(
        sortedAchMethods.size,
        sortedCCMethods.size,
        args.isAchPaymentRequired,
        args.hasAchPaymentPermission
    ).value

    val paddingModifier = Modifier
        .fillMaxWidth()
        .padding(getSpacing().default)
    Column(
        modifier = paddingModifier, Arrangement.Top, Alignment.Start
    ) {
        // Opening and closing are blocked while the surcharge is loading, so the selection cannot
        // change mid-request.
        val onExpandedChange: (Boolean) -> Unit = remember(args) {
            {
                if (!args.isSurchargeLoadingState.value) expanded.value = !expanded.value
            }
        }

        ExposedDropdownMenuBox(
            expanded = expanded.value, onExpandedChange = onExpandedChange
        ) {
            BoxWithConstraints {
                // The field is 64dp narrower than the available width.
                val textFieldWidth = (maxWidth - 64.dp)
                // Anchors the menu to this editable field, with the anchor enabled.
                val modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true)
                val label = stringResource(R.string.invoice_paynow_payment_select_method_title)
                // An empty prefix and suffix are shown until a method is selected.
                val prefixText = selected.value?.displayedPrefixText ?: ""
                val suffixText = selected.value?.displayedSuffixText ?: ""
                PaymentDropDownField(
                    modifier,
                    label,
                    prefixText,
                    suffixText,
                    textFieldWidth,
                    expanded.value
                )
            }

            // The menu is not composed at all during surcharge loading, which matches the blocked
            // toggle above.
            if (!args.isSurchargeLoadingState.value) {
                BoxWithConstraints {
                    // Width given to each item's text, 110dp less than the available width, so the
                    // checkmark fits.
                    val menuWidth = maxWidth - 110.dp
                    val exposedDropdownModifier =
                        Modifier.width(maxWidth - 32.dp)
                            .requiredSizeIn(minHeight = dropdownHeight.dp)
                            .background(getThemeColor().surface)
                    // Remembered without keys; it captures the stable expanded state object.
                    val onDismissRequest = remember {
                        {
                            expanded.value = false
                        }
                    }
                    ExposedDropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = onDismissRequest,
                        modifier = exposedDropdownModifier
                    ) {
                        // Receives the shared selected and expanded states so that a click inside
                        // the menu updates this field and closes the menu.
                        PaymentDropDownMenu(sortedAchMethods, args, sortedCCMethods, menuWidth, selected, expanded)
                    }
                }
            }
        }
        // Always composed; its text is empty when there is no surcharge error.
        UrText(
            text = paymentErrorMessage,
            style = getThemeTypo().labelMedium,
            color = getThemeColor().error,
            modifier = Modifier.padding(horizontal = getSpacing().medium)
        )
    }
}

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
    selectedItemState: MutableState<PaymentMethodListItem?>,
    expandedState: MutableState<Boolean>,
                                           ) {
    // Delegated properties write straight into the states owned by PaymentMethodDropDown, so
    // setting them here collapses the menu and updates the field text.
    var selectedItem by selectedItemState
    var expanded by expandedState

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DropDownHeaderView()

        // The bank-account section label is shown when accounts exist or when one can be added.
        // Its text comes from the resource in debitPaymentMethodType.
        DropDownLabelView(
            bankAccountList.isNotEmpty() || args.hasAchPaymentPermission,
            stringResource(args.debitPaymentMethodType.resId)
                         )

        bankAccountList.forEachIndexed { index, item ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each row shows the prefix and suffix text, with a checkmark on the current
                // selection.
                DropdownMenuItem(
                    text = {
                        DropDownLine(selectedItem, item, width)
                           },
                    onClick = {
                        if (!args.isSurchargeLoadingState.value) {
                            expanded = false
                            selectedItem = item

                            // Called after the local update. Through makePaymentArgs it sets the
                            // shimmer count, stores the selection in the view model and notifies
                            // the surcharge view model.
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
                // Divider between rows, given the row index and list size.
                DividerIfNotLast(index, bankAccountList.size)
            }
        }

        // The add-new-ACH entry depends on permission, on whether accounts exist and on the debit
        // type. Its click closes the menu before calling onAddNewAchPaymentMethod.
        AddNewAchButtonView(
            args.hasAchPaymentPermission,
            bankAccountList.isNotEmpty(),
            args.debitPaymentMethodType,
        ) {
            expanded = false
            args.onAddNewAchPaymentMethod()
        }

        // The card section label is shown only when there is at least one card.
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
                            // Same sequence as the bank rows: collapse, select locally, then
                            // report the choice.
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

        // The ACH-required note is drawn only when isAchPaymentRequired is true; its text and
        // plural form depend on the currency and the invoice count.
        AchRequiredInfoView(
            args.isAchPaymentRequired,
            args.currency,
            args.invoicesCount,
        )

        // The footnote about adding or changing the default method ends the menu.
        AddOrChangeDefaultPaymentMethodInfoView()
    }
}

@Composable
private fun DropDownHeaderPreview() {
    // Renders the drop-down header on its own.
    DropDownHeaderView()
}

// Height of the dropdown content, capped at the screen height minus 100dp.
@Composable
private fun calculateDropDownHeight(
    achPaymentMethodsCount: Int,
    ccPaymentMethodsCount: Int,
    isAchPaymentRequired: Boolean,
    isCreateAchAvailable: Boolean,
): Dp {
    // Screen height in dp from the current configuration; the cap is 100dp less than that.
    val dpi = LocalConfiguration.current.screenHeightDp
    var height = dpi.dp - 100.dp
    var achHeight: Dp = 0.dp
    var ccHeight: Dp = 0.dp
    val labelHeight = 32.dp
    val addAchHeight = 62.dp
    val createAchHeight = 55.dp
    val ccItemHeight = 62.toFloat()
    var ccSectionHeight: Dp
    // Each listed method counts 62dp, plus 30dp per non-empty section. An empty section adds
    // nothing, not even the 30dp.
    if (achPaymentMethodsCount != 0) achHeight =
        achPaymentMethodsCount.dp * ccItemHeight + 30.dp

    if (ccPaymentMethodsCount != 0) ccHeight =
        ccPaymentMethodsCount.dp * ccItemHeight + 30.dp


    // Fixed parts: a 32dp label, 62dp for adding ACH and 55dp for creating ACH. For example, 2 ACH
    // and 3 cards give 154 + 216 + 149 = 519dp.
    ccSectionHeight = ccHeight + achHeight + labelHeight + addAchHeight + createAchHeight


    // Continuing the example, ACH required adds 62dp to make 581dp, and create available adds 66dp
    // to make 647dp.
    if (isAchPaymentRequired) ccSectionHeight += 62.dp
    if (isCreateAchAvailable) ccSectionHeight += 66.dp

    // The content height is used when it fits. With 647dp content, an 800dp screen (700dp cap)
    // gives 647dp, while a 600dp screen (500dp cap) gives 500dp.
    if (ccSectionHeight.value <= height.value) height = ccSectionHeight

    return height
}

@Composable
private fun DropDownLabelView(shouldShowView: Boolean, label: String) {
    // False renders nothing, so an empty section shows no header.
    if (shouldShowView) {
        Column(
            modifier = Modifier.padding(vertical = spacing.small),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(themeColor.surfaceContainer),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                UrText(
                    text = label,
                    modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.micro),
                    color = themeColor.outline,
                    style = themeTypo.labelMedium
                )
            }
            // Divider under the label row, drawn with the outline colour as its background.
            UrHorizontalDivider(modifier = Modifier.background(themeColor.outline))
        }
    }
}

@Composable
private fun DropDownLine(
    selectedPayment: PaymentMethodListItem?,
    selectionOption: PaymentMethodListItem,
    boxWidthDp: Dp
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        DoubleTextSingleLine(
            selectionOption.displayedPrefixText,
            selectionOption.displayedSuffixText,
            boxWidthDp,
        )
        // The checkmark appears on the row whose item equals the current selection, compared with
        // ==.
        if (selectedPayment == selectionOption) {
            Icon(
                imageVector = Icons.Default.Done,
                contentDescription = stringResource(R.string.selected_payment_label),
                tint = themeColor.primary
            )
        }
    }
}

@Composable
private fun AchRequiredInfoView(
    isAchPaymentRequired: Boolean,
    currency: Currency,
    invoicesCount: Int,
) {
    if (isAchPaymentRequired) {
        // USD picks the ACH wording; every other currency picks the PAD wording.
        val pluralsRes = if (currency == Currency.USD)
            R.plurals.ach_required_info
        else
            R.plurals.pad_required_info
        // The plural form is chosen by the invoice count; no format arguments are passed.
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
    // Composed unconditionally, so the footnote always closes the menu.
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
    // Shows the message dialog only while the flag is true; dismissing sets it back to false.
    if (showInfo.value)
        MessageDialog(
            { showInfo.value = false },
            stringResource(id = R.string.invoices_error_invoice_po_not_updatable_title),
            stringResource(id = R.string.invoices_error_invoice_po_not_updatable_message),
        )
}

@Composable
private fun InfoSection(args: PaymentViewArgs) {
    // Exactly one invoice shows its details. Any other count, including zero, shows the
    // invoices-to-pay row.
    if (args.invoicesListItems.size == 1) {
        // first() is safe here because the size is checked above.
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
    // The dialog flag for a PO that cannot be updated, local to this section.
    val showNoUpdatablePoInfo = remember { mutableStateOf(false) }
    ShowNoUpdatablePoInfo(showNoUpdatablePoInfo)
    Column(
        modifier = Modifier
            .padding(spacing.default)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each label gets a trailing colon. Lines with a null or blank value are dropped by
        // InfoSectionLine.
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
    // A null or blank value hides the whole line, label included.
    if (!value.isNullOrBlank()) {
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(vertical = spacing.nano)
                .then(
                    if (isBold) Modifier.background(themeColor.surfaceVariant) else Modifier
                )
        ) {
            // Bold mode uses labelLarge bold for both texts and adds the surfaceVariant background
            // to the row.
            UrText(
                text = label,
                style = if (isBold) themeTypo.labelLarge.copy(fontWeight = FontWeight.Bold) else themeTypo.bodyMedium,
            )
            // The value takes the remaining width after the label, with a bolded bodyMedium style
            // when not in bold mode.
            UrText(
                text = value,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = spacing.micro, end = spacing.medium),
                style = if (isBold) themeTypo.labelLarge.copy(fontWeight = FontWeight.Bold) else themeTypo.bodyMedium.bolded(),
            )
            // The edit icon appears only when a click callback is given. The spacer also has
            // weight 1, so it shares the leftover width equally with the value.
            onPoValueClick?.let { editClick ->
                Spacer(modifier = Modifier.weight(1F))
                UrIcon(
                    resId = R.drawable.ic_baseline_edit_24,
                    modifier = Modifier.clickable(onClick = editClick),
                    tint = themeColor.onSurface,
                    contentDescription = stringResource(R.string.edit)
                )
            }
            // Remarks lines add an info icon that reuses the label as its content description.
            if (isRemarks) {
                UrIcon(
                    resId = R.drawable.icon_info,
                    contentDescription = label,
                    tint = themeColor.onSurface,
                )
            }
        }
    }
}

/**
 * The submit label is uppercased before display; enabled is passed through unchanged.
 */
@Composable
private fun InvoiceSubmitTextButton(
    onSubmit: () -> Unit,
    enabled: Boolean
) = UrTextButton(stringResource(R.string.submit).uppercase(), onSubmit, enabled = enabled)

/**
 * Turns the collected state into PaymentViewArgs and wires each user action to the view models and
 * navigation. Most states are read as values here, while isSurchargeLoading, shimmerCount and
 * paymentOnPayErrorState are passed as State objects and read later.
 */
@ExperimentalComposeUiApi
fun makePaymentArgs(
    invoicesListItems: InvoiceListItems,
    surchargeViewModel: SurchargeViewModel,
    paymentViewModel: PaymentViewModel,
    navigationViewModel: NavigationViewModel,
    surchargeData: State<CommonViewData?>,
    isSurchargeLoading: State<Boolean>,
    paymentMethodsProcessState: State<CommonViewData?>,
    onEditPoClicked: (InvoiceListItem) -> Boolean,
    paymentProcessState: State<PaymentViewData?>,
    paymentErrorState: State<ReportableErrorViewData?>,
    paymentOnPayErrorState: State<CommonViewData?>,
    shimmerCount: State<Int>,
    selectedPaymentMethod: PaymentMethodListItem?,
    isClosing: MutableState<Boolean>,
    paymentMethodSnackBarError: MutableState<Boolean>,
    ccSurchargeInfo: String,
    termsLinksState: State<PaymentTermsLinks?>,
    noValidaInfo: State<Pair<String,String>?>
): PaymentViewArgs {
    // These reads happen during PaymentViewLaunch's composition, so a change to any of them
    // recomposes it and rebuilds the args.
    val paymentMethodsProcess = paymentMethodsProcessState.value
    val surcharge = surchargeData.value
    val paymentProcess = paymentProcessState.value
    val paymentError = paymentErrorState.value
    val termsLinks = termsLinksState.value
    // Copied from the view model when the args are built; it controls the close conditions, the
    // form visibility and the add-ACH entry.
    val hasAchPaymentPermission: Boolean =
        paymentViewModel.hasAchPaymentPermission
    val achType = invoicesListItems.achType
    // In onChooseCard the shimmer count is set first, then the view model's selected method is
    // updated, which triggers the terms-link reload effect, and then the surcharge is recalculated
    // for the new method.
    return PaymentViewArgs(
        invoicesListItems = invoicesListItems,
        paymentMethodsProcessState = paymentMethodsProcess,
        onChooseCard = {
            invoicesListItems.setShimmerCount(it.paymentMethod)
            selectPaymentMethod(paymentViewModel.selectedPaymentMethod, it)
            surchargeViewModel.onPaymentMethodChanged(it)
        },
        onSubmit = { onPayClicked(paymentViewModel) },
        // Like a back press on make_payment: payment and surcharge data are reset before popping.
        onClose = {
            paymentViewModel.resetData()
            surchargeViewModel.resetData()
            onBackClicked(isClosing, paymentMethodSnackBarError, navigationViewModel)
        },
        isClosing = isClosing,
        onInvoicesToPay = { onDoneClicked(paymentViewModel, navigationViewModel) },
        onResetErrors = { clearPayErrorEvent(paymentViewModel) },
        onAddNewAchPaymentMethod = { currency -> onCurrencySelected(navigationViewModel, currency) },
        surcharge = surcharge,
        isSurchargeLoadingState = isSurchargeLoading,
        onEditPoClicked = onEditPoClicked,
        shimmerCount = shimmerCount,
        paymentProcessState = paymentProcess,
        paymentErrorState = paymentError,
        paymentOnPayErrorState = paymentOnPayErrorState,
        selectedPaymentMethod = selectedPaymentMethod,
        paymentTermsLinks = termsLinks,
        paymentMethodSnackBarError = paymentMethodSnackBarError,
        hasAchPaymentPermission = hasAchPaymentPermission,
        ccSurchargeInfo = ccSurchargeInfo,
        debitPaymentMethodType = achType,
        noValidPaymentText = noValidaInfo.value?.first ?: "",
        noValidPaymentPhone = noValidaInfo.value?.second ?: "",
    )
}

/**
 * Clears the previous on-pay error first, so the dialog does not show the old error, then raises
 * the submitted event and starts paying.
 */
private fun onPayClicked(
    model: PaymentViewModel,
) {
    model.paymentOnPayErrorEvent.value = null
    model.callPaymentSubmittedClickedEvent()
    model.payInvoices()
}

/**
 * Receives isClosing and the snackbar-error flag from makePaymentArgs. The first call sets
 * isClosing, clears the snackbar flag and pops; later calls do nothing until the flag is cleared
 * when the screen is disposed.
 */
private fun onBackClicked(
    backButtonClicked: MutableState<Boolean>,
    showPaymentProcess: MutableState<Boolean>,
    model: NavigationViewModel,
) {
    if (!backButtonClicked.value) {
        backButtonClicked.value = true
        showPaymentProcess.value = false
        model.popBackStack()
    }
}

/**
 * Resets the payment process before navigating, so the screen does not come back to a stale
 * process state.
 */
private fun onDoneClicked(
    model: PaymentViewModel,
    navigationViewModel: NavigationViewModel,
) {
    model.resetPaymentProcess()
    navigationViewModel.destination("make_payment_invoices_list")
}

/**
 * Clears only the on-pay error event; the process state keeps its value.
 */
private fun clearPayErrorEvent(
    model: PaymentViewModel,
) {
    model.paymentOnPayErrorEvent.value = null
}

// ACH payment methods can only be added for these currencies.
private fun onCurrencySelected(
    navigationViewModel: NavigationViewModel,
    currencyString: String,
) {
    // Maps the string to a Currency; the add-ACH screen opens only for the listed currencies.
    val currency = CurrencyMapper.mapFromString(currencyString)
    // Any other currency leaves the navigation unchanged.
    when (currency) {
        Currency.USD,
        Currency.CAD,
        Currency.AUD,
        Currency.NZD,
        -> navigationViewModel.destination("add_new_ach_payment_method")
        else -> { /* do nothing */
        }
    }
}

/**
 * Writing this state recomposes the readers of PaymentViewModel.selectedPaymentMethod and restarts
 * the terms-link effect in PaymentViewLaunch.
 */
private fun selectPaymentMethod(
    selectedPaymentMethod: MutableState<PaymentMethodListItem?>,
    paymentMethod: PaymentMethodListItem,
) {
    selectedPaymentMethod.value = paymentMethod
}

/**
 * Preview with the app theme and no content inside.
 */
@Preview
@Composable
fun PaymentViewPreview() {
    ComponentPreviewWithUrTheme {
    }
}
