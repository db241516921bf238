package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceContentMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceGroupingMode
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoicesUiState
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Chooses one screen per content mode; every user action leaves through a callback, and this
 * function changes no state itself.
 */
@Composable
private fun Content(
    uiState: SmartBriefingInvoicesUiState,
    modifier: Modifier = Modifier,
    onGroupingModeChanged: (SmartBriefingInvoiceGroupingMode) -> Unit,
    onInvoiceSelectionChange: (Invoice) -> Unit,
    onInvoiceClick: (Invoice) -> Unit,
    onBackToInvoicesClick: () -> Unit,
    onPayBarClick: () -> Unit,
    onPaymentSummaryPayNowClick: () -> Unit,
    onPaymentLoadingFinished: () -> Unit,
    onPaymentConfirmedDoneClick: () -> Unit
) {


    Surface(modifier = modifier
        .background(themeColor.surfaceContainer)
        .fillMaxWidth()
        .padding(horizontal = spacing.small, vertical = spacing.small )) {
        // The lambda reads its own contentMode argument, not uiState.contentMode, so during the
        // fade the outgoing screen keeps drawing the mode it was created for.
        AnimatedContent(
            targetState = uiState.contentMode,
            transitionSpec = {
                fadeIn() togetherWith fadeOut()
            },
            label = "SmartBriefingInvoiceContentAnimation"
        ) { contentMode ->
            val groupingModes = SmartBriefingInvoiceGroupingMode.values()

            when (contentMode) {
                // Both modes share one layout and differ only in isPaymentSummaryVisible;
                // switching between them still changes targetState, so the whole column
                // crossfades.
                SmartBriefingInvoiceContentMode.DEFAULT_LIST, SmartBriefingInvoiceContentMode.PAYMENT_SUMMARY -> {
                    Column(modifier = Modifier.fillMaxSize()) {
                        SmartBriefingInvoicesHeader(
                            invoices = uiState.invoices,
                            availableGroupingModes = groupingModes.toList(),
                            selectedGroupingMode = uiState.groupingMode,
                            isPaymentSummaryVisible = (contentMode == SmartBriefingInvoiceContentMode.PAYMENT_SUMMARY) ,
                            onPaymentSummaryPayNowClick = onPaymentSummaryPayNowClick,
                            onGroupingModeClicked = { clickedItemIndex ->
                                groupingModes.getOrNull(clickedItemIndex)?.let {
                                    // The header reports a position, which maps back through the
                                    // same values() order passed as availableGroupingModes; an
                                    // index outside that range is dropped, so only real modes
                                    // reach the callback.
                                    onGroupingModeChanged(it)
                                }
                            }
                        )
                        Divider()
                        // weight(1f) gives the list whatever height the header, dividers and pay
                        // bar leave, so those stay on screen while the list scrolls.
                        SmartBriefingInvoicesList(
                            modifier = Modifier.weight(1f),
                            invoices = uiState.invoices,
                            selectedInvoices = uiState.selectedInvoices,
                            onInvoiceSelectionChanged = onInvoiceSelectionChange,
                            onInvoiceClick = onInvoiceClick
                        )
                        Divider()
                        // The pay bar totals only the selected invoices, not the whole list.
                        SmartBriefingInvoicePayBar(
                            invoices = uiState.selectedInvoices,
                            onPayClicked = onPayBarClick
                        )
                    }
                }

                SmartBriefingInvoiceContentMode.PAYMENT_LOADING -> {
                    // The loading, confirmation and error screens use the same padding (top 2x,
                    // bottom 7x the component spacing), so their content stays in the same place
                    // across the crossfade.
                    SmartBriefingInvoicePaymentLoading(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                top = spacing.component * 2,
                                bottom =  spacing.component * 7,
                            )
                            ,
                        onLoadingFinished = onPaymentLoadingFinished,
                        paymentDone = uiState.paymentDone
                    )
                }

                SmartBriefingInvoiceContentMode.PAYMENT_CONFIRMED -> {
                    // This shows paidInvoices, which can differ from the current selection.
                    SmartBriefingInvoicePaymentConfirmation(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                top = spacing.component * 2,
                                bottom = spacing.component * 7,),
                        invoices = uiState.paidInvoices,
                        onDoneClicked = onPaymentConfirmedDoneClick
                    )
                }

                SmartBriefingInvoiceContentMode.PAYMENT_ERROR -> {
                    SmartBriefingInvoiceErrorAnimation(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                top = spacing.component * 2,
                                bottom =  spacing.component * 7,
                            ),
                        title = "Payment failed",
                        subtitle = "We were unable to process your request",
                        onBackToInvoicesClicked = onBackToInvoicesClick
                    )
                }
            }
        }
    }



}
