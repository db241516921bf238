/*
 * Shows the screen for adding an ACH bank payment method, driven by state collected from
 * AddAchPaymentMethodViewModel. The composable collects the view model's create-ACH view data and
 * its currency. When the submit result is Success it shows a confirmation; otherwise it shows the
 * form, a progress bar while Loading, any submit error through the snackbar host, and a continue
 * button bound to the view data's save callback. One remembered Boolean flow is shared by the
 * form, the tap modifier and a LaunchedEffect, and emitting true on it clears keyboard focus.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.common.collect.ImmutableList
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.viewdata.AchTransactionType
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import kotlinx.coroutines.flow.MutableStateFlow
import android.content.DialogInterface
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.google.android.material.datepicker.MaterialDatePicker
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.invoices.payment.CreateAchViewData
import com.elterel.unitedrentals.invoices.viewdata.CreateAchUsdFields
import com.elterel.unitedrentals.util.FilterInputCharacters
import kotlin.Pair
import org.threeten.bp.LocalDate
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter

@Composable
fun AddAchPaymentMethodScreen(
    viewModel: AddAchPaymentMethodViewModel,
    modifier: Modifier = Modifier,
    finishAddingPaymentMethod: () -> Unit,
    snackbarHostState: SnackbarHostState
) {
    // Collection is lifecycle-aware: it pauses while the lifecycle is below STARTED and resumes
    // with the latest value.
    val createAchViewData by viewModel.createAchViewData.collectAsStateWithLifecycle()
    // The initial value is null until the flow first emits, so the line below falls back to a
    // default Currency instead of leaving the UI without one.
    val currencyState by viewModel.getCurrency().collectAsStateWithLifecycle(null)
    val currency = currencyState ?: Currency()
    val focusManager = LocalFocusManager.current

    Scaffold(
        modifier = modifier,
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        content = { paddingValues ->
            val activity = LocalActivity.current as FragmentActivity
            val remoteValidationErrors = remember {
                // remember keeps the same flow across recompositions, which also keeps the
                // LaunchedEffect keyed on it from restarting; the initial false clears nothing.
                MutableStateFlow(false)
            }
            val keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                },
                onNext = {
                    focusManager.moveFocus(FocusDirection.Down)
                }
            )

            LaunchedEffect(remoteValidationErrors) {
                // Runs for as long as this content stays composed. Only true clears focus, and
                // because a StateFlow skips values equal to the current one, a second true in a
                // row has no effect unless false is set in between.
                remoteValidationErrors.collect { clear ->
                    if (clear) {
                        focusManager.clearFocus()
                    }
                }
            }

            val transactionTypes = ImmutableList.copyOf(
                listOf(
                    Pair(
                        stringResource(R.string.invoice_add_payment_method_type_checking),
                        AchTransactionType.CHECKING
                    ),
                    Pair(
                        stringResource(R.string.invoice_add_payment_method_type_savings),
                        AchTransactionType.SAVING
                    )
                )
            )

            if (createAchViewData.submitResultState.value is PaymentViewData.Success) {
                // Success replaces the whole form, so the progress bar, error display and button
                // are no longer composed; the confirmation's callback ends the flow through
                // finishAddingPaymentMethod.
                AddedAchConfirmationView(paddingValues, currency, { finishAddingPaymentMethod() })
            } else {
                // The progress bar is drawn alongside the form, not in place of it, so the fields
                // stay composed while a submit is in flight.
                if (createAchViewData.submitResultState.value is PaymentViewData.Loading) {
                    CustomProgressBar()
                }

                // Invoked on every recomposition of the non-success branch; the view data and
                // currency decide what, if anything, reaches the snackbar.
                DisplayCreateAchErrorIfExists(createAchViewData, currency, snackbarHostState)

                // Filling the height with SpaceBetween pins the button box to the bottom while the
                // form column above takes the rest.
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives the scrollable form all height left after the button;
                    // clearFocusOnTap receives the same shared flow as the LaunchedEffect above.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = spacing.default, vertical = 0.dp)
                            .clearFocusOnTap(remoteValidationErrors)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The form receives the shared flow and the focus manager, so it can clear
                        // focus through either path.
                        AddPaymentMethodFormContent(
                            currency,
                            createAchViewData,
                            keyboardActions,
                            remoteValidationErrors,
                            transactionTypes,
                            activity,
                            focusManager
                        )
                    }
                    Box(contentAlignment = Alignment.BottomCenter) {
                        // isSaveEnabled is read when this composes, while onSave is wrapped in a
                        // lambda so the view data's callback runs only on click.
                        ContinueButton(createAchViewData.isSaveEnabled, { createAchViewData.onSave() })
                    }
                }
            }
        })
}
