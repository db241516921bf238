/*
 * Shows one rental contract, either as a scrollable detail view or as a rendered PDF, with a
 * shared top bar, bottom bar and snackbar. ContractDetailsScreen takes the contract from the view
 * model or from saved navigation data, starts the view model once, and collects its StateFlows. It
 * shows a progress bar until both the contract details and the view data exist. After that, the
 * view model's currentView picks which content AnimatedContent shows. A back press from the PDF
 * view returns to the default view, and a back press from the default view leaves the screen.
 */
package com.elterel.unitedrentals.equipment.detail.contract.view

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.ValueWithHeader
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.getSavedData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.navigateSafely
import com.elterel.unitedrentals.equipment.detail.contract.ContractDetailsModel
import com.elterel.unitedrentals.equipment.detail.contract.ContractInfo
import com.elterel.unitedrentals.equipment.detail.contract.ContractPermissions
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetails
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetailsViewType
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractViewData
import com.elterel.unitedrentals.equipment.detail.contract.viewmodels.ContractDetailViewModel
import com.elterel.unitedrentals.equipment.detail.view.reservation.RentalRateRow
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentRates
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.ui.component.documents.PdfImagesView
import com.elterel.unitedrentals.util.extensions.sharePdf
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry composable for the contract screen. The view model comes from Koin unless the caller
 * passes one in.
 */
@Composable
fun ContractDetailsScreen(
    navController: NavHostController,
    currentTab: MainTab,
    contractViewModel: ContractDetailViewModel = koinViewModel(),
) {
    // This starts as null so the progress branch shows on the first frame. The effect below fills
    // it in.
    val contractDetails = remember { mutableStateOf<ContractDetails?>(null) }
    val equipmentRates = contractViewModel.equipmentRates.collectAsState()
    val contractViewData = contractViewModel.contractViewData.collectAsState()
    val currentView = contractViewModel.currentView.collectAsState()
    val activity = LocalActivity.current as MainActivity

    // Runs once while the screen stays in composition. If the view model already holds details,
    // they are reused and initContract is not called again. Only when they are missing are they
    // read from saved navigation data and passed to the view model.
    LaunchedEffect(Unit) {
        contractDetails.value = contractViewModel.contractDetails
        if (contractDetails.value == null) {
            contractDetails.value = navController.getSavedData(
                NavData.Contract(),
            )

            contractViewModel.initContract(
                contractDetails = contractDetails.value,
            )
        }
    }

    // Both values must be non-null before the real UI is built. If either is missing, the else
    // branch shows a full-screen progress bar.
    if (contractDetails.value != null && contractViewData.value != null) {
        // Notifies the view data first, then opens the rate calendar. Navigation happens only when
        // the contract has a transactionId. The !! relies on the check just above.
        val onRatesClicked: () -> Unit = {
            contractViewData.value!!.onRatesClick()
            contractDetails.value?.transactionId?.let { id ->
                navController.navigateSafely(NavigationRoutes.rateCalendar(id))
            }
        }
        // Remembered inside this branch, so the snackbar state is recreated if the screen falls
        // back to the progress branch.
        val snackbarHostState = remember { SnackbarHostState() }
        val pdfError = contractViewModel.pdfError.collectAsState()
        val pdfData = contractViewModel.pdfData.collectAsState()
        val mainActivity = LocalActivity.current as MainActivity

        // Shared by the system back button and the toolbar arrow. From DEFAULT it pops the back
        // stack. From any other view, such as PDF, it only switches back to DEFAULT.
        val onBack: () -> Unit = {
            when (currentView.value) {
                ContractDetailsViewType.DEFAULT -> navController.popBackStack()
                else -> {
                    contractViewModel.setViewState(ContractDetailsViewType.DEFAULT)
                }
            }
        }

        // Each emission logs the user out, for as long as this branch stays composed.
        LaunchedEffect(Unit) { // shared flow for this event
            contractViewModel.notAuthenticatedEvent.collect {
                mainActivity.logoutOnSessionExpired()
            }
        }

        BackHandler {
            onBack()
        }
        // Shows PDF loading errors. Dismissing the snackbar calls the view model's onBack.
        ShowErrorSnackBar(
            snackbarHostState = snackbarHostState,
            error = pdfError.value,
            onDismiss = contractViewModel::onBack,
        )
        // pdfData holds a pair: first feeds the PDF image view and second is what gets shared,
        // together with the view model's contract PDF text. The share callback does nothing while
        // pdfData is null.
        UrScaffold(
            topBar = { ContractDetailTopAppBar(onBack, pdfData, currentView) { pdfData.value?.let { activity.sharePdf(it.second, contractViewModel.getContractPdfText()) } } },
            bottomBar = { MainBottomBar(currentTab) },
            snackbarHost = { AlertSnackBar(snackbarHostState) },
            content = { paddingValues ->
                AnimatedContent(currentView.value) { contractDetailsViewType ->
                    when (contractDetailsViewType) {
                        // Before the PDF loads, PdfImagesView receives null.
                        ContractDetailsViewType.PDF -> {
                            Column(modifier = Modifier.padding(paddingValues)) {
                                PdfImagesView(pdfData.value?.first)
                            }
                        }

                        else -> {
                            // Every view type other than PDF falls through to the detail view.
                            // Padding comes after verticalScroll, so the scaffold insets scroll
                            // along with the content.
                            Column(
                                modifier = Modifier.verticalScroll(rememberScrollState()).padding(paddingValues)
                            ) {
                                contractViewData.value?.let { data ->
                                    ContractDetailsDefaultView(
                                        data,
                                        equipmentRates.value,
                                        onRatesClicked,
                                        navController,
                                    )
                                }
                            }
                        }
                    }
                }
            },
        )
    } else {
        FullScreenProgressBar()
    }
}

/**
 * Receives State holders rather than plain values, so the reads happen inside this composable.
 */
@Composable
private fun ContractDetailTopAppBar(
    onBack: () -> Unit,
    pdfData: State<Any?>,
    currentView: State<ContractDetailsViewType>,
    onShareClicked: () -> Unit,
) {
    // The share icon appears only in the PDF view and only after PDF data has arrived. For
    // example, in the PDF view with null data, no icon is shown.
    val showShare = pdfData.value != null && currentView.value == ContractDetailsViewType.PDF
    UrTopAppBar(
        title = stringResource(R.string.contract),
        actions = {
          if (showShare) {
              TopBarShareIcon(onShare = onShareClicked)
          }
        },
        onNavigationClick = onBack
    )
}

/**
 * Renders the contract rows from the view data and optional rates. If contractDetailsModel is
 * null, it renders nothing.
 */
@Composable
private fun ContractDetailsDefaultView(
    viewData: ContractViewData,
    equipmentRates: EquipmentRates?,
    onRatesClicked: () -> Unit,
    navController: NavHostController,
) {
    // Used in place of any empty name or PO number below.
    val unknown = stringResource(R.string.unknown)
    viewData.contractDetailsModel?.let { contractDetailsModel ->
        val contractInfo = contractDetailsModel.info
        Column(modifier = Modifier.padding(vertical = spacing.default)) {
            UrText(
                text = viewData.name.orEmpty(),
                modifier = Modifier.padding(horizontal = spacing.default).padding(bottom = spacing.micro),
                color = themeColor.onSurface,
                style = themeTypo.titleLarge.medium()
            )
            UrHorizontalDivider()
            // Combined with the id to give a value like "123456789 OPEN" for the preview's open
            // contract.
            val contractStatus =
                (if (contractInfo.isContractOpen) stringResource(R.string.open) else stringResource(R.string.closed)).uppercase()
            // The PDF button appears only when canViewPdf is true, and it calls the view data's
            // onViewPdfClick.
            FiledWithButton(
                stringResource(R.string.contract_id),
                "${contractInfo.id} $contractStatus",
                stringResource(R.string.equipment_contract_detail_view_contract_pdf).uppercase(),
                contractDetailsModel.permissions.canViewPdf,
                viewData.onViewPdfClick
            )
            UrHorizontalDivider()

            ValueWithHeader(
                stringResource(R.string.duration),
                contractInfo.duration,
                withDivider = true
            )
            // The edit screen receives the raw poNumber, which may be empty, not the substituted
            // "unknown" text shown here.
            FiledWithButton(
                stringResource(R.string.purchase_order),
                contractInfo.poNumber.ifEmpty { unknown },
                stringResource(R.string.edit).uppercase(),
                contractDetailsModel.permissions.canEditPo
            ) {
                navController.navigateSafely(NavigationRoutes.editPoTransaction(contractInfo.id, contractInfo.poNumber))
            }
            UrHorizontalDivider()

            // The whole rates row and its divider are skipped when rates are null. If
            // canDisplayRates is false, the row is still shown but gets no click handler.
            equipmentRates?.let { rates ->
                RentalRateRow(
                    rates.dayRate,
                    rates.weekRate,
                    rates.monthRate,
                    if (contractDetailsModel.permissions.canDisplayRates) onRatesClicked else null
                )
                UrHorizontalDivider()
            }
            ValueWithHeader(
                stringResource(R.string.ordered_by_search_view_hint),
                contractInfo.orderedByName.ifEmpty { unknown },
                withDivider = true,
            )
            ValueWithHeader(
                stringResource(R.string.equipment_contract_detail_header_requested_by),
                contractInfo.requestedByName.ifEmpty { unknown },
                withDivider = true
            )
            // Unlike the rows above, this one gets its own horizontal and vertical padding.
            ValueWithHeader(
                stringResource(R.string.equipment_contract_detail_header_approved_by),
                contractInfo.approvedByName.ifEmpty { unknown },
                modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.medium),
                withDivider = true
            )
        }
    }
}

/**
 * Lays out a header and value pair on the left with an optional text button on the right.
 * permissionGranted defaults to false, so the button shows only when a caller passes true.
 */
@Composable
fun FiledWithButton(
    title: String,
    value: String,
    buttonTitle: String,
    permissionGranted: Boolean = false,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.default)
            .padding(vertical = spacing.small),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ValueWithHeader(
            title,
            value,
            modifier = Modifier.padding(vertical = spacing.nano)
        )
        if (permissionGranted) {
            UrTextButton(buttonTitle, onClick)
        }
    }
}

@Preview
@Composable
private fun ContractDetailsDefaultViewPreview() {
    // Sample contract with all three permissions on, so the preview shows the PDF, Edit and rates
    // actions.
    val contractDetailsModel = ContractDetailsModel(
        info = ContractInfo(
            id = "123456789",
            isContractOpen = true,
            duration = "06/11/2026 - 06/18/2026",
            poNumber = "PO-4567",
            totalRentalAmount = "$1,500.00",
            orderedByName = "John Smith",
            requestedByName = "Jane Smith",
            approvedByName = "Alex Johnson"
        ),
        permissions = ContractPermissions(
            canDisplayRates = true,
            canEditPo = true,
            canViewPdf = true
        )
    )

    // A fixed DEFAULT view type; the preview never changes it.
    val currentView = MutableStateFlow(ContractDetailsViewType.DEFAULT)

    val contractViewData = ContractViewData(
        name = "19 ft Scissor Lift Electric",
        contractDetailsModel = contractDetailsModel,
        currentView = currentView,
        onViewPdfClick = { },
        onRatesClick = { },
    )

    // Rate values fill the rental rate row. Their presence makes the row and its divider show.
    val equipmentRates = EquipmentRates(
        name = "19 ft Scissor Lift Electric",
        dayRate = "$100.00",
        weekRate = "$500.00",
        monthRate = "$1,500.00",
    )

    // The preview's nav controller is created here with no routes added.
    ContractDetailsDefaultView(
        viewData = contractViewData,
        equipmentRates = equipmentRates,
        onRatesClicked = {},
        navController = rememberNavController(),
    )
}
