package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.eam.views.UnsavedChangesPopup
import com.elterel.unitedrentals.invoices.payment.CreateAchViewData
import com.elterel.unitedrentals.invoices.payment.PaymentViewData
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

@Composable
fun AddAchPaymentMethodScreen(data: CreateAchViewData, currency: Currency, onBackConfirmed: () -> Unit) {
	val state = remember { SnackbarHostState() }
	val manager = LocalFocusManager.current
	val title = currency.getTitle(data)
	// Focus is cleared before data.onBack, which receives onBackConfirmed to call if leaving goes
	// ahead.
	val onBack: () -> Unit = remember(manager, data, onBackConfirmed) {
		{
			manager.clearFocus()
			data.onBack(onBackConfirmed)
		}
	}

	val isConfirmed = remember { mutableStateOf(false) }
	// The flag is set before onBackConfirmed and data.onConfirmed run, so the next recomposition
	// returns early and the unsaved-changes popup and back handler are not composed again.
	val onConfirm: () -> Unit = remember(data, onBackConfirmed) {
		{
			isConfirmed.value = true
			onBackConfirmed()
			data.onConfirmed()
		}
	}

	// If user has entered values in the creation of an ACH, want this to allow
	// the screen to close naturally after confirmation without additional dialogs prompting.
	if (isConfirmed.value) return

	UnsavedChangesPopup(data.unsavedChangesActionState)

	BackHandler {
		// Once submission has succeeded, system back does nothing.
		if (data.submitResultState.value !is PaymentViewData.Success) {
			onBack()
		}
	}

	// A constant key runs onStart once each time this screen enters composition, not on every
	// recomposition.
	LaunchedEffect(true) {
		data.onStart()
	}

	UrScaffold(
		topBar = {
			UrTopAppBar(
				title = title,
				navigationIcon = { GetCancelAction(data, onBack) }
			)
		},
		snackBar = {
			AlertSnackBar(snackBar = state)
		},
	) { contentPadding ->
		AddAchPaymentMethodScreenContent(manager, data, currency, onConfirm, state, contentPadding)
	}
}

@Composable
private fun AddAchPaymentMethodScreenContent(
    manager: FocusManager,
    data: CreateAchViewData,
    currency: Currency,
    onConfirm: () -> Unit,
    snackbarHostState: SnackbarHostState,
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
) {
	val achPaymentRequest by data.achPaymentRequestInputs.collectAsState()

	Column(
		modifier
			.fillMaxWidth()
			.padding(bottom = paddingValues.calculateBottomPadding())
			.padding(horizontal = dimensionResource(R.dimen.default_margin)),
	) {
		// Only the exact code "USA" gets the USA form; every other code gets the Canadian one.
		if (currency.countryCode == "USA") {
			UsaView(data, achPaymentRequest, manager, onConfirm, snackbarHostState, paddingValues)
		} else {
			CadView(data, achPaymentRequest, manager, onConfirm, snackbarHostState, paddingValues)
		}
	}
}

@Composable
private fun Currency.getTitle(data: CreateAchViewData) =
	when(getTermsAndConditionsRes()) {
		null -> data.title
		TermsAndConditionsUsaKey -> "${data.title} $TITLE_SUFFIX_USA"
		TermsAndConditionsCanKey -> "${data.title} $TITLE_SUFFIX_CAN"
	}

@Composable
private fun GetCancelAction(data: CreateAchViewData, onBack: () -> Unit) {
	// The cancel icon passes onBack on, so it also clears focus.
	UrActionIcon(
		imageVector = data.cancelAction.icon,
		onClick = { data.cancelAction.onClick(onBack) },
		tint = UrAlias.TopAppBarIconColor.Universal.Default,
	)
}
