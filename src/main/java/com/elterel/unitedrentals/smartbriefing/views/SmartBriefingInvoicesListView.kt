/*
 * Renders the invoice part of a smart briefing: a grouped, selectable invoice list with a pay bar,
 * then a payment summary, a timed loading screen and a confirmation screen. The public entry point
 * passes each new groups object to a Koin-provided view model, collects its UI state and turns
 * view model methods into callbacks. The stateless Content picks a screen from the state's content
 * mode and animates between screens. Selection and content mode come from the view model's state;
 * the composables here read it and report taps. Preview composables and builders of sample
 * invoices, payment methods and groups fill the end.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.smartbriefing.viewmodels.SmartBriefingInvoicesViewModel
import org.koin.androidx.compose.koinViewModel
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceContentMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroupingMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoicesUiState
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingCategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingSeverityBand
import com.elterel.unitedrentals.smartbriefing.viewdata.formatSmartBriefingCurrency
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.invoices.payment.PaymentMethodListItem
import com.elterel.unitedrentals.urshared.invoices.entity.getCurrencyCode
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import org.koin.compose.koinInject
import androidx.compose.animation.animateContentSize
import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.invoices.Discount
import com.elterel.unitedrentals.invoices.views.components.PaymentAmountAch
import com.elterel.unitedrentals.invoices.views.loaders.PaymentInProgressLoader
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.stringResource
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.invoices.payment.PaymentMethodDropDownArgs
import com.elterel.unitedrentals.invoices.viewdata.DebitPaymentMethodType
import com.elterel.unitedrentals.invoices.views.PaymentMethodDropDown
import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.material3.Icon
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import com.elterel.unitedrentals.util.ui.theme.bolded
import androidx.compose.foundation.border
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroup
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.ui.text.style.TextOverflow
import com.elterel.unitedrentals.customviews.compose.UrCheckbox
import com.elterel.unitedrentals.ui.shared.RenderAgingPill
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceAgingGroup
import com.elterel.unitedrentals.urshared.invoices.entity.AmountSummary
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceTypeWithCode
import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardId
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardType
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCardType
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.ContactInfo
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import kotlinx.datetime.LocalDate

/**
 * Time PaymentLoading waits before it calls its completion callback: 2_000 ms, or two seconds,
 * turned into a Duration with .milliseconds.
 */
private const val SMART_BRIEFING_PAYMENT_LOADING_DURATION_MS = 2_000L

/**
 * Public entry point: forwards to the view-model-backed Content with showPaymentSummaryOnPay set
 * to true. Pay Now in the list therefore asks for the in-sheet payment summary instead of calling
 * onPayNowClick at once. onPayNowClick fires from the summary's own Pay Now, and onDoneClick fires
 * after the confirmed screen's Done. No modifier or view model is passed, so the defaults apply,
 * including the Koin view model.
 */
@Composable
fun SmartBriefingInvoicesListView(
    groups: State<SmartBriefingGroups?>,
    onPayNowClick: (List<Invoice>) -> Unit = {},
    onDoneClick: () -> Unit = {},
    onInvoiceClick: (invoice: Invoice) -> Unit = {}
) =
    Content(
        groups = groups,
        onPayNowClick = onPayNowClick,
        onPaymentConfirmedDoneClick = onDoneClick,
        onInvoiceClick = onInvoiceClick,
        showPaymentSummaryOnPay = true
    )

// Loads the groups into the view model and wires the list to its callbacks.
@Composable
private fun Content(
    groups: State<SmartBriefingGroups?>,
    modifier: Modifier = Modifier,
    onPayNowClick: (List<Invoice>) -> Unit = {},
    onPaymentConfirmedDoneClick: () -> Unit = {},
    onInvoiceClick: (Invoice) -> Unit = {},
    showPaymentSummaryOnPay: Boolean = false,
    viewModel: SmartBriefingInvoicesViewModel = koinViewModel()
) {
    // Read on each composition; replacing groups.value recomposes this composable and gives the
    // effect below a new key. A null value skips setGroups, so the view model keeps whatever
    // groups it already had.
    val currentGroups = groups.value

    // Keyed on identity so a new groups instance always reloads, even if equal
    LaunchedEffect(System.identityHashCode(currentGroups)) {
        // Also runs on first composition, so non-null initial groups are loaded once without any
        // change being needed.
        currentGroups?.let { viewModel.setGroups(it) }
    }

    // The State object itself is kept, not only its value, so the remembered callbacks below can
    // read the newest state at the moment they fire.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState = uiStateState.value

    // Method references are remembered per view model, so the stateless Content gets the same
    // lambda instances across recompositions; a different view model yields fresh ones.
    val onGroupingModeChanged = remember(viewModel) { viewModel::onGroupingModeChanged }
    val onInvoiceSelectionChange = remember(viewModel) { viewModel::onInvoiceSelectionChange }
    val onShowInvoiceList = remember(viewModel) { viewModel::showInvoiceList }

    // Pay Now in the list. With showPaymentSummaryOnPay true it only asks the view model for the
    // summary; otherwise it passes the selection straight out. uiStateState.value is read at tap
    // time, not when the lambda is remembered, so invoices selected after the lambda was created
    // are still included.
    val onPayNow = remember(showPaymentSummaryOnPay, viewModel, onPayNowClick, uiStateState) {
        {
            if (showPaymentSummaryOnPay) {
                viewModel.showPaymentSummary()
            } else {
                onPayNowClick(uiStateState.value.selectedInvoices)
            }
        }
    }
    // Summary confirm: the caller gets the selected invoices first, and only then is the view
    // model told to show loading. Example: with two invoices checked, onPayNowClick receives that
    // two-item list, read from the state at the moment of the tap.
    val onPayNowWithLoading = remember(onPayNowClick, uiStateState, viewModel) {
        {
            onPayNowClick(uiStateState.value.selectedInvoices)
            viewModel.showPaymentLoading()
        }
    }
    // Bound to the loading screen's completion: PaymentLoading calls it when its timer ends, which
    // asks the view model for the confirmed screen.
    val onPaymentConfirmed = remember(viewModel) { viewModel::showPaymentConfirmed }
    // Done on the confirmed screen: the view model is updated first, then the caller's onDoneClick
    // runs.
    val onPaymentConfirmedDone = remember(viewModel, onPaymentConfirmedDoneClick) {
        {
            viewModel.onPaymentConfirmedDone()
            onPaymentConfirmedDoneClick()
        }
    }

    // Hands the state snapshot and every callback to the stateless overload, which reads nothing
    // from the view model directly.
    Content(
        state = uiState,
        onGroupingModeChange = onGroupingModeChanged,
        onInvoiceToggle = onInvoiceSelectionChange,
        onInvoiceClick = onInvoiceClick,
        onSummaryCancel = onShowInvoiceList,
        onPayClick = onPayNow,
        onSummaryConfirm = onPayNowWithLoading,
        onLoadingCancel = onPaymentConfirmed,
        onConfirmedDone = onPaymentConfirmedDone
    )
}

/**
 * Stateless renderer that chooses one of four screens from state.contentMode and reports every
 * user action through callbacks. onSummaryConfirm and onSummaryCancel go to PaymentSummary,
 * onLoadingCancel to PaymentLoading, and onConfirmedDone to PaymentConfirmed. The rest serve the
 * invoice list.
 */
@Composable
fun Content(
    state: SmartBriefingInvoicesUiState,
    onSummaryConfirm: () -> Unit,
    onSummaryCancel: () -> Unit,
    onLoadingCancel: () -> Unit,
    onConfirmedDone: () -> Unit,
    onGroupingModeChange: (SmartBriefingInvoiceGroupingMode) -> Unit,
    onPayClick: () -> Unit,
    onInvoiceClick: (Invoice) -> Unit,
    onInvoiceToggle: (Invoice) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().background(themeColor.surfaceContainer)) {
        // AnimatedContent animates whenever contentMode changes. During the transition both the
        // outgoing and the incoming screen are composed.
        AnimatedContent(
            targetState = state.contentMode
        ) { contentMode ->
            when (contentMode) {
                // List mode: header, grouped list and pay bar form one column, wrapped in a Box so
                // the loading overlay can be stacked on top.
                SmartBriefingInvoiceContentMode.LIST -> Box {
                    Column(modifier = Modifier.background(themeColor.surfaceContainer).fillMaxWidth()) {
                        Header(
                            unpaidCount = state.unpaidCount,
                            outstandingAmount = state.outstandingAmount,
                            groupingMode = state.groupingMode,
                            onGroupingModeChanged = onGroupingModeChange
                        )
                        Spacer(Modifier.height(spacing.small))

                        // The pay bar is aligned to the bottom of this Box and declared after the
                        // card, so it floats over the list's lower edge instead of sitting below
                        // it.
                        Box(contentAlignment = Alignment.TopStart) {
                            // Keyed on the whole group list. Any change to state.invoiceGroups,
                            // such as a regrouping, fades the old list out and the new one in over
                            // 180 ms instead of swapping it.
                            Crossfade(
                                targetState = state.invoiceGroups,
                                animationSpec = tween(durationMillis = 180),
                                label = "SmartBriefingInvoiceGroupsCrossfade"
                            ) { invoiceGroups ->
                                Card(
                                    // Bottom padding keeps the last rows clear of the pay bar.
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 2.dp).padding(bottom = 90.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = CardDefaults.cardColors(containerColor = themeColor.surface),
                                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
                                ) {
                                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                                        // An empty group list yields a single message item and no
                                        // headers, rows or dividers.
                                        if (invoiceGroups.isEmpty()) {
                                            item { smartBriefingInvoiceEmptyMessage() }
                                        } else {
                                            // Each group adds a header item, one item per invoice
                                            // and, unless it is the last group, a divider item.
                                            // Example: groups of 4 and 1 invoices give 2 headers,
                                            // 5 rows and 1 divider, 8 items in all.
                                            invoiceGroups.forEachIndexed { groupIndex, group ->
                                                item(key = "${group.id}:header") {
                                                    GroupHeader(group = group)
                                                    UrHorizontalDivider(
                                                        modifier = Modifier.padding(start = spacing.default)
                                                    )
                                                }

                                                // Row keys join the group id and the invoice's
                                                // composedId. The same invoice in two groups gets
                                                // two distinct keys, and rows keep their identity
                                                // when items above them change.
                                                itemsIndexed(
                                                    items = group.invoices,
                                                    key = { _, invoice -> "${group.id}:${invoice.invoiceId.composedId}" }
                                                ) { index, invoice ->
                                                    smartBriefingInvoiceItem(
                                                        index = index,
                                                        invoice = invoice,
                                                        groupInvoices = group.invoices,
                                                        state = state,
                                                        onInvoiceClick = onInvoiceClick,
                                                        onInvoiceToggle = onInvoiceToggle,
                                                        group = group
                                                    )
                                                }

                                                // groupIndex < lastIndex places dividers only
                                                // between groups. With 3 groups, a divider follows
                                                // groups 0 and 1, never the last.
                                                if (groupIndex < invoiceGroups.lastIndex) {
                                                    item(key = "${group.id}:group-divider") {
                                                        SmartBriefingInvoiceGroupDivider(
                                                            modifier = Modifier.padding(
                                                                top = spacing.large,
                                                                bottom = spacing.small
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Gets the current selection and the list's Pay Now callback; its
                            // count and total are recomputed from selectedInvoices on each state
                            // change.
                            InvoicePayBar(
                                modifier = Modifier.align(Alignment.BottomCenter),
                                selectedInvoices = state.selectedInvoices,
                                onPayNowClick = onPayClick
                            )
                        }
                    }
                    // Declared after the column in the same Box, so it is drawn above both the
                    // list and the pay bar.
                    if (state.isInvoiceContentLoading) {
                        InvoiceContentLoadingOverlay()
                    }
                }

                // Summary mode shows only the selected invoices and the state's payment methods.
                // Its Pay Now is wired to onSummaryConfirm, not onPayClick.
                SmartBriefingInvoiceContentMode.PAYMENT_SUMMARY ->
                    PaymentSummary(
                        selectedInvoices = state.selectedInvoices,
                        paymentMethods = state.paymentMethods,
                        onBackToInvoicesClick = onSummaryCancel,
                        onPayNowClick = onSummaryConfirm
                    )

                // PaymentLoading calls onLoadingCancel itself after its fixed delay; no other
                // place here invokes that callback.
                SmartBriefingInvoiceContentMode.PAYMENT_LOADING ->
                    PaymentLoading(onLoadingFinished = onLoadingCancel)

                // Confirmed mode: the only way out is Done, which calls onConfirmedDone.
                SmartBriefingInvoiceContentMode.PAYMENT_CONFIRMED ->
                    PaymentConfirmed(onDoneClick = onConfirmedDone)
            }
        }
    }
}

/**
 * Covers the list area with a translucent surface at 72 percent opacity and a centered thin
 * spinner while state.isInvoiceContentLoading is true.
 */
@Composable
private fun InvoiceContentLoadingOverlay() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surface.copy(alpha = 0.72f))
            // Swallows taps so the content underneath can't be used while loading
            .clickable(
                onClick = { }
            ),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = themeColor.primary,
            strokeWidth = 2.dp
        )
    }
}

/**
 * Title block for list mode: the invoices sheet title, a stats line, a fixed instruction and the
 * grouping pills below it.
 */
@Composable
private fun Header(
    unpaidCount: Int,
    outstandingAmount: Double,
    groupingMode: SmartBriefingInvoiceGroupingMode,
    onGroupingModeChanged: (SmartBriefingInvoiceGroupingMode) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.small)
    ) {
        // The stats line joins count and formatted amount with two spaces on each side of the
        // bullet. With unpaidCount 5 it starts "5 unpaid  •  ". The title tint comes from the high
        // severity band.
        SmartBriefingBottomSheetTitle(
            title = SmartBriefingCategory.INVOICES.sheetTitle,
            stats = "${unpaidCount} unpaid  •  ${formatSmartBriefingCurrency(outstandingAmount)} outstanding",
            description = "Select unpaid invoices to pay now",
            tintColor = SmartBriefingSeverityBand.HIGH.color()
        )

        Spacer(modifier = Modifier.height(spacing.small))
        GroupingPills(
            selectedGroupingMode = groupingMode,
            onGroupingModeChanged = onGroupingModeChanged
        )
    }
}

/**
 * Payment summary screen: totals the selected invoices, holds two expand flags, and lays out the
 * summary card above the Pay Now and Back buttons. In inspection mode, as in a preview,
 * copyShareTextBuilder defaults to null so no Koin lookup is attempted; otherwise it is injected.
 */
@Composable
private fun PaymentSummary(
    selectedInvoices: List<Invoice>,
    paymentMethods: List<PaymentMethodListItem>,
    onBackToInvoicesClick: () -> Unit,
    onPayNowClick: () -> Unit,
    copyShareTextBuilder: CopyShareTextBuilder? = if (LocalInspectionMode.current) null else koinInject()
) {
    val selectedCount = selectedInvoices.size
    // Calculate partial amounts for selected invoices
    val partialAmount = selectedInvoices.sumOf { it.amountSummary.balance }
    // The first selected invoice decides the currency code for the whole summary. An empty
    // selection falls back to "USD".
    val defaultCurrencyCode = selectedInvoices.firstOrNull()?.getCurrencyCode() ?: "USD"

    // Transaction details expanded state
    var isTransactionDetailsExpanded by remember { mutableStateOf(false) }
    // Payment methods expanded state
    var isPaymentMethodsExpanded by remember(selectedInvoices) { mutableStateOf(false) }

    // Of the two flags above, the transaction-details one survives a change of selection. The
    // payment-methods one is keyed on selectedInvoices, so it resets to collapsed whenever a
    // different list arrives.
    Column(
        Modifier
            .fillMaxWidth()
            .background(themeColor.surfaceContainer)
            .padding(horizontal = spacing.default, vertical = spacing.small),
        verticalArrangement = Arrangement.spacedBy(spacing.default),
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = themeColor.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            // Both toggles flip the local flags declared above, and the flags are passed down as
            // plain values. Expanding either part recomposes this summary from here.
            paymentSummaryCard(
                copyShareTextBuilder,
                defaultCurrencyCode,
                selectedCount,
                partialAmount,
                selectedInvoices,
                isTransactionDetailsExpanded,
                onTransactionDetailsToggle = {
                    isTransactionDetailsExpanded = !isTransactionDetailsExpanded
                },
                paymentMethods = paymentMethods,
                onPaymentMethodsToggle = {
                    isPaymentMethodsExpanded = !isPaymentMethodsExpanded
                },
                isPaymentMethodsExpanded = isPaymentMethodsExpanded
            )
        }

        // Action Buttons
        Column {
            // Enabled only when selectedCount is above 0, so onPayNowClick is offered only with at
            // least one invoice selected.
            UrButton(
                text = "Pay Now",
                onClick = onPayNowClick,
                enabled = selectedCount > 0,
                modifier = Modifier.fillMaxWidth(),
            )

            // Goes back to the list through onBackToInvoicesClick; nothing here changes the
            // selection.
            UrTextButton(
                text = "Back to invoices",
                onClick = onBackToInvoicesClick,
                modifier = Modifier.fillMaxWidth(),
                isUnderlined = true,
                alignment = TextAlign.Center,
            )
        }
    }
}

/**
 * Thin ColumnScope wrapper that forwards every argument by name to the components
 * PaymentSummaryCard and adds a full-width modifier. The text builder may be null, as it is in
 * previews.
 */
@Composable
private fun ColumnScope.paymentSummaryCard(
    transactionTextBuilder: CopyShareTextBuilder?,
    defaultCurrencyCode: String,
    selectedCount: Int,
    partialAmount: Double,
    invoices: List<Invoice>,
    isTransactionDetailsExpanded: Boolean,
    onTransactionDetailsToggle: () -> Unit,
    paymentMethods: List<PaymentMethodListItem>,
    onPaymentMethodsToggle: () -> Unit,
    isPaymentMethodsExpanded: Boolean
) = com.elterel.unitedrentals.smartbriefing.views.components.PaymentSummaryCard(
    defaultCurrencyCode = defaultCurrencyCode,
    selectedCount = selectedCount,
    partialAmount = partialAmount,
    invoices = invoices,
    isTransactionDetailsExpanded = isTransactionDetailsExpanded,
    onTransactionDetailsToggle = onTransactionDetailsToggle,
    paymentMethods = paymentMethods,
    isPaymentMethodsExpanded = isPaymentMethodsExpanded,
    onPaymentMethodsToggle = onPaymentMethodsToggle,
    transactionTextBuilder = transactionTextBuilder,
    modifier = Modifier.fillMaxWidth()
)

@Composable
private fun ColumnScope.PaymentSummaryCardContent(
    isExpanded: MutableState<Boolean>,
    paymentMethods: List<PaymentMethodListItem>,
    isPaymentMethodsExpanded: MutableState<Boolean>,
    totalBalance: String,
    selectedInvoicesCount: Int,
    selectedInvoicesBalance: Double,
    textBuilder: CopyShareTextBuilder,
    selectedInvoices: List<Invoice>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.surface)
            .animateContentSize()
            // Tapping the summary toggles the per-invoice breakdown
            .clickable { isExpanded.value = !isExpanded.value }
            .padding(horizontal = spacing.default)
    ) {
        PaymentAmountAch(
            paymentAmount = selectedInvoicesBalance.formatSmartBriefingCurrency(),
            selectedTotalAmount = selectedInvoicesBalance.formatSmartBriefingCurrency(),
            discountAmount = totalBalance,
            discount = Discount.NoAvailable,
            textBuilder = textBuilder,
            totalAmount = totalBalance
        )
        InvoicesToPayLine(selectedInvoicesCount)
        if (isExpanded.value) {
            UrHorizontalDivider(modifier = Modifier.padding(vertical = spacing.default))
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing.small)
            ) {
                selectedInvoices.forEach { invoice ->
                    InvoiceAmountLine(
                        invoice.invoiceId.composedId,
                        invoice.amountSummary.balance.formatSmartBriefingCurrency(),
                        totalBalance
                    )
                }
            }
        }
    }

    PaymentMethodsList(
        paymentMethods,
        isPaymentMethodsExpanded,
        totalBalance,
        selectedInvoicesCount
    )
}

/**
 * Loading screen with a fixed 320 dp height. LaunchedEffect(Unit) starts when this screen enters
 * composition and is cancelled if the screen leaves first. So onLoadingFinished runs at most once
 * per visit, and only after the full two seconds.
 */
@Composable
private fun PaymentLoading(onLoadingFinished: () -> Unit) {
    // Shows the loader for a fixed time, then reports completion
    LaunchedEffect(Unit) {
        delay(SMART_BRIEFING_PAYMENT_LOADING_DURATION_MS.milliseconds)
        onLoadingFinished.invoke()
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(320.dp)
            .background(themeColor.surfaceContainer),
        contentAlignment = Alignment.TopStart
    ) {
        PaymentInProgressLoader()
    }
}

/**
 * Confirmation screen: a 120 dp animation, the payment-confirmed message from resources, and a
 * full-width Done button that calls onDoneClick.
 */
@Composable
fun PaymentConfirmed(onDoneClick: () -> Unit) {
    // The raw resource is loaded asynchronously. composition.value stays null until loading
    // finishes, and the animation box is blank during that time.
    val composition =
        rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.money_complete_v1))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.surfaceContainer),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = spacing.extraLarge)
                .padding(spacing.default),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.size(120.dp),
                contentAlignment = Alignment.TopStart
            ) {
                LottieAnimation(
                    composition = composition.value
                )
            }
            UrText(
                text = stringResource(
                    id = R.string.invoice_paynow_payment_submit_payment_confirmed_message
                ),
                color = themeColor.onSurface,
                textAlign = TextAlign.Center,
                style = themeTypo.bodyMedium
            )
        }
        // The Done label is the shared string resource passed through capitalizing().
        UrButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing.default),
            text = stringResource(id = R.string.done).capitalizing(),
            onClick = onDoneClick,
        )
    }
}

@Composable
private fun PaymentMethodsList(
    paymentMethods: List<PaymentMethodListItem>,
    isSurchargeLoadingState: MutableState<Boolean>,
    currency: String,
    selectedCount: Int,
) {
    if (paymentMethods.isNotEmpty()) {
        val type = DebitPaymentMethodType.ACH

        PaymentMethodDropDown(
            PaymentMethodDropDownArgs(
                paymentMethodList = paymentMethods,
                onPaymentMethodSelected = { },
                onAddPaymentMethod = { },
                isSurchargeLoadingState = isSurchargeLoadingState,
                isSurchargePreviewLoaded = false,
                isAchSurchargeOverflowEnabled = false,
                debitPaymentMethodType = type,
                showDisabledDropDownErrorMessage = null,
                preSelectedPaymentMethod = paymentMethods.firstOrNull(),
                currency = CurrencyMapper.mapFromString(currency),
                numOfInvoicesSelected = selectedCount,
            )
        )
    } else {
        UrText(
            text = "No payment methods available",
            color = themeColor.onSurfaceVariant,
            style = themeTypo.bodyMedium
        )
    }
}

@Composable
private fun InvoicesToPayLine(selectedCount: Int) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UrText(
            text = "Invoices to pay",
            color = themeColor.onSurface,
            fontStyle = themeTypo.bodyMedium
        )

        Spacer(modifier = Modifier.weight(1f))

        UrText(
            text = "${selectedCount}",
            color = themeColor.primary,
            fontStyle = themeTypo.bodyMedium,
        )

        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowRight,
            contentDescription = null,
            tint = themeColor.primary
        )
    }
}

@Composable
private fun InvoiceAmountLine(invoiceNumber: String, amount: String, currency: String) {
    Row(
        modifier = Modifier
            .padding(horizontal = spacing.default)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        UrText(
            text = invoiceNumber,
            color = themeColor.onSurface,
            fontStyle = themeTypo.bodyMedium
        )

        Spacer(modifier = Modifier.weight(1f))

        UrText(
            text = amount,
            fontStyle = themeTypo.bodyMedium,
        )

        UrText(
            text = currency,
            fontStyle = themeTypo.labelSmall,
        )
    }
}

/**
 * Bottom bar in list mode: counts the selected invoices, totals their balances, and hands both
 * with the pay callback to InvoicePayBarContent.
 */
@Composable
private fun InvoicePayBar(
    modifier: Modifier = Modifier,
    selectedInvoices: List<Invoice>,
    onPayNowClick: () -> Unit,
) {
    // Count and total are recomputed from the list on every recomposition. The fold starts at 0.0,
    // so an empty selection totals zero; balances 19,420.00 and 7,250.12 give 26,670.12.
    val count = selectedInvoices.size
    // Total outstanding balance of the selected invoices
    val amount = selectedInvoices.fold(0.0) { acc, invoice ->
        acc + invoice.amountSummary.balance
    }

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(2.dp),
        colors = CardDefaults.cardColors(
            containerColor = themeColor.surface,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp,
        )
    ) {
        // The content gets the selected count, the total amount and the pay action.
        InvoicePayBarContent(count, amount, onPayNowClick)
    }
}

// Card content of the invoice pay bar: selection count and total on the left, pay button on the right.
@Composable
private fun InvoicePayBarContent(selectedCount: Int, selectedAmount: Double, onPayClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default),
        horizontalArrangement = Arrangement.spacedBy(spacing.default),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column whatever width the button leaves, so the button keeps
        // its own size.
        Column(modifier = Modifier.weight(1f)) {
            UrText(
                text = "$selectedCount selected",
                color = themeColor.onSurface,
                style = bolded(themeTypo.bodyMedium)
            )
            UrText(
                text = formatSmartBriefingCurrency(selectedAmount),
                color = themeColor.onSurfaceVariant,
                style = themeTypo.headlineSmall
            )
        }
        // Enabled only when at least one invoice is selected, matching the summary screen's Pay
        // Now.
        UrButton(
            text = "Pay Now",
            enabled = selectedCount > 0,
            onClick = onPayClick
        )
    }
}

/**
 * Shows one pill per SmartBriefingInvoiceGroupingMode entry, in declaration order. The pill equal
 * to selectedGroupingMode is highlighted. A tap reports that pill's mode even when it is already
 * selected. The row scrolls sideways so pills keep their size when they don't fit.
 */
@Composable
fun GroupingPills(
    selectedGroupingMode: SmartBriefingInvoiceGroupingMode,
    onGroupingModeChanged: (SmartBriefingInvoiceGroupingMode) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacing.small)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(spacing.small),
        verticalAlignment = Alignment.Top
    ) {
        SmartBriefingInvoiceGroupingMode.entries.forEach { mode ->
            GroupingPill(
                text = mode.label,
                selected = mode == selectedGroupingMode,
                onClick = { onGroupingModeChanged(mode) }
            )
        }
    }
}

/**
 * Modifier order matters here. clip comes before background and clickable, so the fill and the
 * touch ripple stay inside the 16 dp rounded shape. The border is drawn over that, and padding
 * comes last so it only pads the text. Selected pills use a primary fill with onPrimary text;
 * others use a primaryContainer fill with primary text.
 */
@Composable
private fun GroupingPill(text: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(
                if (selected) themeColor.primary else themeColor.primaryContainer
            )
            .clickable(onClick = onClick)
            .border(
                width = 0.5.dp,
                color = themeColor.primary.copy(0.15f),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(horizontal = spacing.default, vertical = spacing.small)
    ) {
        UrText(
            text = text,
            color = if (selected) themeColor.onPrimary else themeColor.primary,
            style = themeTypo.bodyMedium.bolded()
        )
    }
}

/**
 * Group title row: a 12 dp colored dot, the title in bold, and a line with the formatted group
 * amount and its invoice count.
 */
@Composable
private fun GroupHeader(group: SmartBriefingInvoiceGroup) {
    // Groups without their own color fall back to the outline color
    val dotColor = group.colorArgb?.let { Color(it) } ?: themeColor.outline
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.small)
    ) {
        // RoundedCornerShape(50) means a 50 percent corner radius, which turns the 12 dp square
        // into a circle.
        Box(
            modifier = Modifier
                .size(12.dp)
                .clip(RoundedCornerShape(50))
                .background(dotColor)
        )
        Column(modifier = Modifier.weight(1f)) {
            UrText(
                text = group.title,
                color = themeColor.onSurface,
                style = themeTypo.titleMedium.bolded()
            )
            // Singular only for exactly one: 1 gives "1 invoice", while 0 and 2 give "0 invoices"
            // and "2 invoices".
            val count = group.invoices.size
            UrText(
                text = "${formatSmartBriefingCurrency(group.amount)} • $count ${if (count == 1) "invoice" else "invoices"}",
                color = themeColor.onSurfaceVariant,
                style = themeTypo.bodySmall
            )
        }
    }
}

// This part of the file holds the InvoiceListItem composable, which lays out one
// selectable invoice row with its aging pill, labels, balance and checkbox.
// Used here, declared in other parts:
// @Composable private fun LabelValue(label: String, value: String, color: Color) (color is optional)
// private fun Invoice.invoiceTypeLabel(): String
// private fun String.smartBriefingInvoicePoLabel(): String

@Composable
internal fun InvoiceListItem(
    invoice: Invoice,
    isSelected: Boolean,
    onSelectionChange: () -> Unit,
    onInvoiceClick: () -> Unit
) {
    // One invoice row with two tap targets: the left column opens the invoice through
    // onInvoiceClick, and the right side with balance and checkbox toggles selection through
    // onSelectionChange.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.default)
            .padding(vertical = spacing.default),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(spacing.small)
    ) {
        // IntrinsicSize.Min makes this row as tall as its tallest child. The right-hand Box with
        // fillMaxHeight therefore spans the full row height, so the whole strip beside the details
        // toggles selection, not just the checkbox.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onInvoiceClick),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // No aging pill is drawn when cachedInvoiceRowData is null.
                invoice.cachedInvoiceRowData?.let { RenderAgingPill(it) }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacing.small),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    UrText(
                        text = invoice.invoiceId.composedId,
                        modifier = Modifier.weight(1f),
                        style = themeTypo.titleMedium,
                        color = themeColor.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                LabelValue(label = "Type:", value = invoice.invoiceTypeLabel())
                LabelValue(label = "Jobsite:", value = invoice.jobsite.name)
                // A blank PO shows "Missing PO" in the medium severity color; any other PO is
                // shown unchanged in onSurface. Example: "" gives "Missing PO", while "PO-99281"
                // stays "PO-99281".
                LabelValue(
                    label = "PO:",
                    value = invoice.po.smartBriefingInvoicePoLabel(),
                    valueColor = if (invoice.po.isBlank()) color(SmartBriefingSeverityBand.MEDIUM) else themeColor.onSurface
                )
            }

            // The Box and the checkbox both call onSelectionChange, so tapping either the amount
            // or the checkbox flips the same selection.
            Box(modifier = Modifier.fillMaxHeight().clickable(onClick = onSelectionChange), contentAlignment = Alignment.Center) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    UrText(
                        text = formatSmartBriefingCurrency(invoice.amountSummary.balance),
                        modifier = Modifier.padding(start = spacing.default),
                        style = bolded(themeTypo.titleMedium),
                        color = themeColor.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(Modifier.width(spacing.small))
                    UrCheckbox(
                        checked = isSelected,
                        enabled = true,
                        onCheckedChange = onSelectionChange
                    )
                }
            }
        }
    }
}

/**
 * One label/value line: the bold label is sized to its text, and after a 4 dp gap the value takes
 * the remaining width, cut to one line with an ellipsis. valueColor defaults to onSurface.
 */
@Composable
private fun LabelValue(
    label: String,
    value: String,
    valueColor: Color = themeColor.onSurface,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        UrText(
            text = label,
            style = themeTypo.bodySmall.bolded(),
            color = themeColor.onSurface,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(4.dp))
        UrText(
            text = value,
            modifier = Modifier.weight(1f),
            style = themeTypo.bodySmall,
            color = valueColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Prefers typeDescription. When that is blank it falls back to the name of type.type, and to an
 * empty string when type.type is null too.
 */
private fun Invoice.invoiceTypeLabel(): String {
    return typeDescription.takeUnless { it.isBlank() }
        ?: type.type?.name
        ?: ""
}

/**
 * Blank means empty or whitespace only, so "" and "  " both become "Missing PO"; any other text is
 * returned as is.
 */
private fun String.smartBriefingInvoicePoLabel(): String {
    return takeUnless { it.isBlank() } ?: "Missing PO"
}

/**
 * Preview of the summary screen with two sample invoices and two payment methods. Inspection mode
 * makes PaymentSummary skip its Koin injection.
 */
@LightDarkPreviews
@Composable
private fun PaymentSummaryPreview() {
    UrAppTheme {
        PaymentSummary(
            selectedInvoices = smartBriefingInvoicePaymentSummaryPreviewInvoices(),
            paymentMethods = smartBriefingPaymentMethodPreviewItems(),
            onBackToInvoicesClick = {},
            onPayNowClick = {},
        )
    }
}

/**
 * Preview of PaymentSuccessView with fixed title and message text and a no-op refresh.
 */
@LightDarkPreviews
@Composable
private fun PaymentConfirmedPreview() {
    UrAppTheme {
        PaymentSuccessView(
            title = "Payment Initiated",
            message = "Your payment is processing. Please refresh the page to see updated invoice statuses.",
            onRefresh = {},
        )
    }
}

/**
 * Full list preview. It builds a view model by hand instead of through Koin, seeds it with sample
 * invoice state and payment methods, then renders the stateful Content with that view model and
 * the sample groups.
 */
@LightDarkPreviews
@Composable
private fun SmartBriefingInvoicesListPreview() {
    UrAppTheme {
        // Remembered, so one view model instance serves every recomposition of the preview.
        val viewModel = remember {
            SmartBriefingInvoicesViewModel(GetCommonSourceUrlsUseCase(DefaultUrlSource()))
        }
        val groups = smartBriefingInvoicePreviewGroups()
        // Index of the default method in a combined order where ACH entries come first and cards
        // follow. It takes the first default ACH index, else the first default card index shifted
        // by the ACH count, else null. With the sample data the single ACH entry is default,
        // giving 0; if only the card were default, the result would be 0 + 1 = 1.
        val defaultPaymentMethodIndex =
            groups.achPaymentMethods.indexOfFirst { it.default }
                .takeIf { it >= 0 }
                ?: groups.ccPaymentMethods.indexOfFirst { it.default }
                .takeIf { it >= 0 }
                ?.plus(groups.achPaymentMethods.size)

        // Sample invoice state: one included id and one selected id, both present in the sample
        // groups, a search query matching a sample jobsite name, and the default index computed
        // above.
        viewModel.setInvoiceState(
            includedInvoiceIds = setOf("842912"),
            selectedInvoiceId = "842871",
            searchQuery = "North Yard",
            selectedPaymentMethodIndex = defaultPaymentMethodIndex,
        )
        // These are the same two lists the index above was computed from, so the index refers to
        // this ACH-then-card order.
        viewModel.setPaymentMethods(
            achPaymentMethods = groups.achPaymentMethods,
            ccPaymentMethods = groups.ccPaymentMethods,
            achPaymentAdded = true,
            ccPaymentAdded = false,
        )

        // groups is wrapped in a remembered MutableState, so the first groups instance is kept.
        // The identity-keyed effect in Content then sees a stable key and loads it once.
        Content(
            groups = remember { mutableStateOf<SmartBriefingGroups?>(groups) },
            modifier = Modifier.background(themeColor.surfaceLow),
            viewModel = viewModel,
        )
    }
}

/**
 * Sample groups: two aging buckets, the older with four invoices and the other with one, plus the
 * sample ACH and card lists. Invoice 842871 has a blank PO, so its row shows "Missing PO". The
 * three North Yard invoices share a PO and balance and differ in id, with 842914 also differing in
 * age.
 */
internal fun smartBriefingInvoicePreviewGroups(): SmartBriefingGroups {
    return SmartBriefingGroups(
        agingBuckets = listOf(
            SmartBriefingInvoiceAgingGroup(
                bucket = "days_121_plus",
                bucketLabel = "121+ days",
                invoices = listOf(
                    smartBriefingPreviewInvoice("842871", "Downtown Project", "", 58_210.45, 132),
                    smartBriefingPreviewInvoice("842912", "North Yard", "PO-99281", 19_420.00, 124),
                    smartBriefingPreviewInvoice("842913", "North Yard", "PO-99281", 19_420.00, 124),
                    smartBriefingPreviewInvoice("842914", "North Yard", "PO-99281", 19_420.00, 64),
                ),
            ),
            SmartBriefingInvoiceAgingGroup(
                bucket = "days_91_to_120",
                bucketLabel = "91-120 days",
                invoices = listOf(
                    smartBriefingPreviewInvoice("843105", "Airport Expansion", "PO-11824", 7_250.12, 64),
                ),
            ),
        ),
        achPaymentMethods = smartBriefingPreviewAchPaymentMethods(),
        ccPaymentMethods = smartBriefingPreviewCreditCards(),
    )
}

/**
 * Two sample invoices for the summary preview; their balances, 58,210.45 and 7,250.12, sum to
 * 65,460.57.
 */
internal fun smartBriefingInvoicePaymentSummaryPreviewInvoices(): List<Invoice> {
    return listOf(
        smartBriefingPreviewInvoice("842871", "Downtown Project", "", 58_210.45, 132),
        smartBriefingPreviewInvoice("843105", "Airport Expansion", "PO-11824", 7_250.12, 94),
    )
}

/**
 * Each list's first() throws if it is empty; both preview lists hold exactly one entry. The
 * "(Default)" text mirrors the ACH entry's default flag. Index 1 is the Visa item.
 */
internal fun smartBriefingPaymentMethodPreviewItems(): List<PaymentMethodListItem> {
    val ach = smartBriefingPreviewAchPaymentMethods().first()
    val creditCard = smartBriefingPreviewCreditCards().first()
    return listOf(
        PaymentMethodListItem(
            name = "Bank of America",
            description = "*1234 (Default)",
            paymentMethod = PaymentMethod.AchPaymentMethod(ach),
        ),
        PaymentMethodListItem(
            name = "Visa",
            description = "*1881",
            paymentMethod = PaymentMethod.CreditCardPaymentMethod(creditCard),
        ),
    )
}

/**
 * One sample ACH account in USD flagged as default, which is why the list preview's default index
 * comes out as 0.
 */
private fun smartBriefingPreviewAchPaymentMethods(): List<Ach> {
    return listOf(
        Ach(
            id = "1",
            customerId = "1196614",
            accountNumber = "*****0614",
            maskedAccountNumber = "************1234",
            currency = Currency.USD,
            displayName = "Bank of America",
            default = true,
            startDate = LocalDate(2024, 1, 1),
            endDate = LocalDate(2028, 12, 31),
            canUpdate = true,
        ),
    )
}

/**
 * One sample credit card in USD, not flagged default, so the list preview's default index falls on
 * the ACH entry.
 */
private fun smartBriefingPreviewCreditCards(): List<CreditCard> {
    return listOf(
        CreditCard(
            cardId = CardId("Z000004594"),
            cardDisplayName = "Corporate Visa",
            accountName = "Example Equipment Co",
            default = false,
            canUpdate = true,
            cardType = CardType("V", "Visa"),
            maskedCardNumber = "1881",
            expiryDate = LocalDate(2028, 12, 31),
            type = CreditCardType.Credit,
            currency = Currency.USD,
        ),
    )
}

/**
 * Builds an unpaid, payable, online-payable rental invoice in USD whose balance equals its total
 * amount. Only the id, jobsite name, PO, balance and age vary; the id goes into InvoiceId with a
 * fixed second part.
 */
private fun smartBriefingPreviewInvoice(
    id: String,
    jobsiteName: String,
    po: String,
    balance: Double,
    daysOld: Int,
): Invoice {
    return Invoice(
        invoiceId = InvoiceId(id, "1"),
        customerId = "1196614",
        branchId = "SAMPLE PLANT NORTH",
        jobsite = smartBriefingPreviewInvoiceJobsite(jobsiteName),
        po = po,
        poGroup = "Casey",
        amount = AmountSummary(
            balance = balance,
            totalAmount = balance,
            currency = Currency.USD,
        ),
        status = InvoiceStatus.Unpaid,
        type = InvoiceTypeWithCode("R", InvoiceType.Rental),
        typeDescription = "Rental",
        billingDate = LocalDate(2026, 5, 12),
        legalEntityCode = "OP",
        dueDate = null,
        daysOld = daysOld,
        canPayOnline = true,
        invoiceImageAvailable = false,
        payable = true,
        legalEntityCountry = "US",
    )
}

/**
 * Sample jobsite whose id is the name lowercased with spaces turned into underscores, so "North
 * Yard" becomes "north_yard"; only spaces are replaced. Address and location are fixed sample
 * values.
 */
private fun smartBriefingPreviewInvoiceJobsite(name: String): Jobsite {
    return Jobsite(
        id = name.lowercase().replace(" ", "_"),
        name = name,
        displayName = name,
        identifier = "",
        parentId = "",
        status = "",
        contactInfo = ContactInfo(),
        address = Address(
            line1 = "123 Main St",
            line2 = null,
            city = "Stamford",
            state = "CT",
            zipCode = "06902",
            country = "US",
        ),
        location = Location(latitude = 0.0, longitude = 0.0),
        accountId = null,
        region = null,
        district = null,
        branchId = null,
    )
}
