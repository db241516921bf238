/*
 * Shows a reservation for the user to verify, with its state held in a Koin-provided view model
 * and collected here as Compose State. VerifyReservationScreen starts the load, collects the view
 * model flows and hands them to scaffoldContent. scaffoldContent picks an error, progress or
 * content layout from the screen state. The content layout stacks the header, up to five items,
 * the order details, the branch and the jobsite in a scrolling list, with a verify button pinned
 * beneath it. A branch or jobsite tap writes into one remembered holder that the call-and-navigate
 * bottom sheet reads, and a verification success flag navigates to the confirmation route and is
 * then reset.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.VerifyReservationScreenState
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.detail.viewmodel.VerifyReservationViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import org.koin.androidx.compose.koinViewModel
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.formatPhoneNumber
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.toolbox.ToolboxTextWithPhone
import com.elterel.unitedrentals.util.extensions.makeCall
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.platform.LocalContext
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import android.content.Context
import androidx.compose.foundation.layout.Row
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import io.mockk.mockk

@Composable
fun VerifyReservationScreen(
    transactionWithLineId: String,
    transactionId: String,
    viewModel: VerifyReservationViewModel = koinViewModel(),
    navController: NavHostController,
    currentTab: MainTab,
) {
    // Keyed on transactionWithLineId, so the load runs once when the screen enters composition and
    // again only when that id changes, not on every recomposition.
    LaunchedEffect(transactionWithLineId) {
        viewModel.reservationsOnTransaction(transactionWithLineId)
    }

    val reservationsState = viewModel.reservations.collectAsState()
    // Only the first five reservations are drawn on this screen. The full list size still reaches
    // ItemsSection through reservationsState. For example, 8 reservations give 5 rows plus the
    // view-all button.
    val reservationList = reservationsState.value.take(5)
    val reservationData =
        viewModel.reservation.collectAsState()
    // Requires the screen to be hosted in MainActivity: any other host, or no activity, makes this
    // cast throw. The activity is later used to place the branch phone call.
    val activity = LocalActivity.current as MainActivity
    val branchInfo = viewModel.branchInfo.collectAsState()
    val jobsiteInfo = viewModel.jobsiteInfo.collectAsState()
    // Shared holder for the call-and-navigate sheet. It starts null, and the branch and jobsite
    // click handlers copy their CallAndNavigateData into it. It is remembered so a selection
    // survives recomposition.
    val selectedReservation = remember { mutableStateOf<CallAndNavigateData?>(null) }

    val isLoading = viewModel.isLoading.collectAsState()
    val error = viewModel.error.collectAsState()
    val verificationSuccess = viewModel.verificationSuccess.collectAsState()
    val screenData = viewModel.screenState.collectAsState()

    // Remembered so the same host, and any snackbar it is showing, is kept across recompositions.
    val snackBarHostState = remember { SnackbarHostState() }

    // Gets the view model's current error on each recomposition. Dismissing clears the error in
    // the view model, so the error is not shown again on the next pass.
    ShowErrorSnackBar(
        snackbarHostState = snackBarHostState,
        error = readError(error),
        onDismiss = { viewModel.clearError() },
    )

    // The effect key is the success flag itself, so the block reruns whenever the flag flips. It
    // navigates only on true. Resetting the flag afterward returns the key to false, so a later
    // success changes the key again and navigates once more.
    LaunchedEffect(readVerificationSuccess(verificationSuccess)) {
        if (readVerificationSuccess(verificationSuccess)) {
            val route =
                NavigationRoutes.verifyReservationConfirmation(
                    transactionWithLineId,
                    transactionId,
                )
            // navigateSafely comes from NavigationUtils and is brought into scope with with().
            with(NavigationUtils) { navController.navigateSafely(route) }
            viewModel.resetVerificationSuccess()
        }
    }

    // Back presses are ignored while a request is still loading.
    BackHandler {
        if (!readIsLoading(isLoading)) {
            // With no loading in progress, back simply pops this destination. While loading, the
            // handler still consumes the press, so nothing happens.
            navController.popBackStack()
        }
    }

    // The top bar, bottom bar and snackbar host are each supplied as slots. The body lambda gets
    // the scaffold's inner padding, and every content layout applies it.
    UrScaffold(
        topBar = {
            verifyReservationTopBar(transactionId, navController, screenData, isLoading)
        },
        bottomBar = { verifyReservationBottomBar(currentTab) },
        snackbarHost = { AlertSnackBar(snackBarHostState) },
    ) { innerPadding ->
        scaffoldContent(
            selectedReservation = selectedReservation,
            screenData = screenData,
            model = viewModel,
            activity = activity,
            reservationList = reservationList,
            reservationsState = reservationsState,
            branchInfo = branchInfo,
            jobsiteInfo = jobsiteInfo,
            controller = navController,
            transactionWithLineId = transactionWithLineId,
            transactionId = transactionId,
            reservationData = reservationData,
            innerPadding = innerPadding,
        )
    }
}

@Composable
private fun verifyReservationTopBar(
    transactionId: String,
    controller: NavHostController,
    screenData: State<VerifyReservationScreenState>,
    isLoading: State<Boolean>,
) {
    // The title is the capitalized resource string followed by " #" and the id; transactionId
    // "123" gives a title ending in " #123". In the Error state a null navigation handler is
    // passed instead of the pop lambda. The navigation action is disabled while loading.
    UrTopAppBar(
        title = stringResource(R.string.verify_reservation).capitalizeAllWord() +
            " #$transactionId",
        onNavigationClick =
            if (readScreenState(screenData) == VerifyReservationScreenState.Error) {
                null
            } else {
                { controller.popBackStack() }
            },
        isNavigationActionEnabled = !readIsLoading(isLoading),
    )
}

@Composable
private fun verifyReservationBottomBar(tab: MainTab) {
    // The bottom bar is given the tab the screen was opened from.
    MainBottomBar(currentTab = tab)
}

@Composable
private fun scaffoldContent(
    innerPadding: PaddingValues,
    reservationData: State<Transaction?>,
    screenData: State<VerifyReservationScreenState>,
    model: VerifyReservationViewModel,
    activity: MainActivity,
    reservationList: List<Transaction>,
    reservationsState: State<List<Transaction>>,
    jobsiteInfo: State<CallAndNavigateData?>,
    branchInfo: State<CallAndNavigateData?>,
    selectedReservation: MutableState<CallAndNavigateData?>,
    controller: NavHostController,
    transactionWithLineId: String,
    transactionId: String,
) {
    val paddingValues = innerPadding
    val transactionState = reservationData
    val screenStateHolder = screenData
    val callSheetState = selectedReservation
    //BOTTOM SHEET FOR CALL AND NAVIGATE
    CallAndNavigateBottomSheet(callSheetState)

    // Transitions between screen states are animated. The lambda's screenState parameter is the
    // target being drawn and may differ from the live value during the animation.
    AnimatedContent(
        targetState = screenState(screenStateHolder),
        label = "VerifyReservationContent"
    ) { screenState ->
        when (screenState) {
            is VerifyReservationScreenState.Error -> {
                // In the error layout the branch phone is formatted with the branch country code.
                // A missing transaction, branch or number leaves it null.
                val transaction = currentTransaction(transactionState)
                val formattedPhone = transaction?.branch?.phoneNumber?.let { number ->
                    number.formatPhoneNumber(currentTransaction(transactionState)?.branch?.countryCode)
                }

                // The error screen's action only clears the error in the view model. Any state
                // change that follows comes from the view model.
                VerifyReservationErrorScreen(
                    formattedPhone,
                    { model.clearError() },
                    paddingValues
                )
            }

            is VerifyReservationScreenState.Loading -> {
                // Loading and InitialLoading both draw the same full-screen progress bar.
                FullScreenProgressBar()
            }

            is VerifyReservationScreenState.Content -> {
                val transaction = currentTransaction(transactionState)
                VerifyReservationContent(
                    paddingValues = paddingValues,
                    model = model,
                    activity = activity,
                    transaction = transaction,
                    equipments = reservationList,
                    itemsState = reservationsState,
                    onViewAllItems = {
                        with(NavigationUtils) {
                            // The view-all route carries both ids, so the items screen can look up
                            // the same transaction.
                            controller.navigateSafely(
                                NavigationRoutes.verifyItems(transactionWithLineId, transactionId)
                            )
                        }
                    },
                    onJobsiteClick = { callSheetState.value = jobsiteInfo.value },
                    onBranchClick = { callSheetState.value = branchInfo.value },
                    onVerify = {
                        model.verifyReservation(
                            transactionId,
                            currentTransaction(transactionState)?.transSeqId.toString()
                        )
                    }
                )
            }

            is VerifyReservationScreenState.InitialLoading -> {
                FullScreenProgressBar()
            }
        }
    }

}

@Composable
private fun VerifyReservationContent(
    model: VerifyReservationViewModel,
    transaction: Transaction?,
    paddingValues: PaddingValues,
    activity: MainActivity,
    equipments: List<Transaction>,
    itemsState: State<List<Transaction>>,
    onJobsiteClick: () -> Unit,
    onBranchClick: () -> Unit,
    onViewAllItems: () -> Unit,
    onVerify: () -> Unit,
) {
    // Both dates are formatted by the view model from the transaction's start and return times. A
    // null transaction passes null to the formatter.
    val startDate = model.getFormattedDate(transaction?.startDateTime)
    val returnDate = model.getFormattedDate(transaction?.returnDateTime)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surface)
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the list all the height left over, which keeps VerifyButton fixed below
        // it instead of scrolling with the items.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(bottom = spacing.default)
        ) {
            // Each section is a single lazy item, so the five sections compose in this order as
            // the list scrolls.
            item {
                VerifyHeader(transaction)
            }

            item {
                reservationItemsSection(
                    equipments = equipments,
                    itemsState = itemsState,
                    onViewAllItems = onViewAllItems
                )
            }

            item {
                reservationDatesSection(
                    startDate = startDate,
                    returnDate = returnDate,
                    transaction = transaction
                )
            }

            item {
                branchSection(
                    model = model,
                    transaction = transaction,
                    onBranchClick = onBranchClick,
                    activity = activity
                )
            }

            item {
                jobsiteSection(
                    model = model,
                    transaction = transaction,
                    onJobsiteClick = onJobsiteClick
                )
            }
        }

        VerifyButton(
            onVerify = onVerify
        )
    }
}

@Composable
private fun LazyItemScope.reservationItemsSection(
    equipments: List<Transaction>,
    itemsState: State<List<Transaction>>,
    onViewAllItems: () -> Unit
) {
    // The rows come from the truncated list, but the count comes from the full collected list.
    // That count decides whether the view-all button appears.
    ItemsSection(equipments, itemsState.value.size, onViewAllItems)
}

@Composable
private fun LazyItemScope.reservationDatesSection(
    startDate: String,
    returnDate: String,
    transaction: Transaction?
) {
    // A missing PO becomes an empty string. The two delivery flags stay nullable, and null leaves
    // the matching note empty.
    OrderDetails(
        startDate,
        returnDate,
        transaction?.po ?: "",
        transaction?.equipmentDetails?.urDeliver,
        transaction?.additionalInfo?.urWillPickup
    )
}

@Composable
private fun LazyItemScope.jobsiteSection(
    model: VerifyReservationViewModel,
    transaction: Transaction?,
    onJobsiteClick: () -> Unit
) {
    val viewModel = model
    // The contact name joins first and last name with a space, and a missing part becomes empty. A
    // contact with first name Ann and no last name gives "Ann " with a trailing space.
    JobsiteSection(
        transaction?.jobsite?.name ?: "",
        transaction?.jobsite?.address?.twoLineComposite ?: "",
        viewModel.getMapUrl(transaction?.jobsite),
        "${transaction?.onsiteContact?.firstName ?: ""} ${transaction?.onsiteContact?.lastName ?: ""}",
        // An empty cell phone falls back to the office phone
        (transaction?.onsiteContact?.cellPhone?.takeIf { it.isNotEmpty() }
            ?: transaction?.onsiteContact?.officePhone?.takeIf { it.isNotEmpty() })
            ?.let { it.formatPhoneNumber(transaction?.branch?.countryCode) },
        transaction?.jobsite?.rollbackRequired,
        transaction?.jobsite?.accessRestrictions,
        viewModel.getFormattedTime(transaction?.jobsite?.earliestArrivalTime),
        viewModel.getFormattedTime(transaction?.jobsite?.latestArrivalTime),
        onJobsiteClick
    )
}

@Composable
private fun LazyItemScope.branchSection(
    model: VerifyReservationViewModel,
    transaction: Transaction?,
    onBranchClick: () -> Unit,
    activity: MainActivity
) {
    val viewModel = model
    // Unlike the jobsite contact, the branch phone is passed raw, not formatted. An empty string
    // becomes null, which hides the phone line.
    BranchSection(
        transaction?.branch?.name ?: "",
        viewModel.getMapUrl(transaction?.branch),
        transaction?.branch?.address?.twoLineComposite ?: "",
        transaction?.branch?.phoneNumber?.takeIf { it.isNotEmpty() },
        onBranchClick,
        remember(activity, transaction) {
            {
                // A missing branch phone hides the phone line, so this is not reached then. The lambda is
                // remembered per activity and transaction so a new one is created only when either
                // changes.
                activity.makeCall(transaction?.branch?.phoneNumber ?: "")
            }
        },
        painterResource(R.drawable.ic_ur_pin)
    )
}

@Composable
private fun VerifyHeader(transaction: Transaction?) {
    // The top and horizontal padding are applied as two separate padding modifiers.
    Box(
        modifier = Modifier
            .padding(
                top = spacing.default
            ).padding(
                horizontal = spacing.default
            ), contentAlignment = Alignment.TopStart
    ) {
        // The phone is formatted with the branch country code and is null when the branch has no
        // number. BranchSection instead gets the raw number, or null when it is missing or empty.
        ToolboxTextWithPhone(
            stringResource(R.string.please_review_your_order_details_below_at),
            stringResource(R.string.verify_order_reservation_header_note),
            transaction?.branch?.phoneNumber?.let { it.formatPhoneNumber(transaction.branch?.countryCode) })
    }
}

@Composable
private fun VerifyButton(onVerify: () -> Unit) {
    // The surface's shadow sets the pinned button apart from the list scrolling behind it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shadowElevation = 8.dp
    ) {
        // The button's padding comes before fillMaxWidth, so the button fills the width left
        // inside the spacing.
        UrButton(
            stringResource(R.string.verify_order_reservation_verify_button_title),
            onVerify,
            modifier = Modifier.padding(spacing.default).fillMaxWidth()
        )
    }
}

@Composable
fun OrderDetails(
    startDate: String,
    endDate: String,
    poNumber: String,
    urDeliver: Boolean?,
    urWillPickup: Boolean?,
) {

    // urDeliver picks the start note: true uses the deliver note, false uses the pickup-at-branch
    // text, and null gives an empty note.
    val rentalStartNote =
        when (urDeliver) {
            true -> stringResource(id = R.string.verify_order_reservation_details_rental_start_deliver_note)
            false -> stringResource(id = R.string.pickup_at_branch)
            else -> ""
        }
    // urWillPickup picks the end note the same way: true uses the pickup note, false uses the drop
    // note, and null leaves it empty.
    val rentalEndNote =
        when (urWillPickup) {
            true -> stringResource(id = R.string.verify_order_reservation_details_rental_est_pickup_note)
            false -> stringResource(id = R.string.verify_order_reservation_details_rental_est_drop_note)
            else -> ""
        }

    val startDateTitle = stringResource(id = R.string.equipment_extend_start_date)
    val estimatedRentalEndTitle = stringResource(id = R.string.rental_est_end)
    val poNumberTitle = stringResource(id = R.string.po_number)

    Column(
        modifier =
            Modifier
                .padding(start = spacing.default, top = spacing.default)
                .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A divider opens this section, which separates it from the items list above.
        UrHorizontalDivider()
        PrometoTitle(
            text = stringResource(id = R.string.order_details).uppercase(),
            modifier =
                Modifier
                    .padding(vertical = spacing.default)
                    .padding(bottom = spacing.small),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing.small),
        ) {
            UrText(
                text = labelWithValue(startDateTitle, startDate.plus(" $rentalStartNote")),
                style = themeTypo.bodyLarge,
            )
            UrText(
                text = labelWithValue(estimatedRentalEndTitle, endDate.plus(" $rentalEndNote")),
                style = themeTypo.bodyLarge,
            )
            // An empty PO string still draws the bold label and colon with nothing after them.
            UrText(
                text = labelWithValue(poNumberTitle, poNumber),
                style = themeTypo.bodyLarge,
            )
        }
    }
}

// Builds "label: value" with the label and colon in bold.
@Composable
private fun labelWithValue(
    label: String,
    value: String,
): AnnotatedString =
    buildAnnotatedString {
        pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
        append("$label: ")
        // Without this pop the value appended next would also be bold.
        pop()
        append(value)
    }

@Composable
private fun ItemsSection(
    items: List<Transaction>,
    totalItemsCount: Int,
    onViewAllItems: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrometoTitle(
            stringResource(R.string.verify_order_reservation_items_header_title).uppercase(),
            modifier = Modifier.padding(spacing.default)
        )
        // isLast is found by equality with the list's final element. An empty list draws no rows,
        // and last() is then never called.
        items.forEach { item ->
            VerifyReservationListItem(
                catClass = item.catClass,
                name = item.name,
                quantity = item.quantity.quantityOnRent,
                imagePath = item.imagePath,
                isLast = (item == items.last())
            )
        }
        // The view-all button is only offered when there are more than five items
        if (totalItemsCount > 5) {
            // The divider and view-all button are drawn together, so both appear or neither does.
            UrHorizontalDivider(
                modifier = Modifier
                    .padding(start = spacing.default)
                    .padding(vertical = spacing.medium)
            )
            UrTextButton(
                text = stringResource(R.string.verify_order_reservation_items_view_all_button_title),
                onClick = onViewAllItems,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = spacing.default)
            )
        }
    }
}

@Composable
fun JobsiteSection(
    name: String,
    address: String,
    mapImageUrl: String?,
    onsiteContactName: String?,
    onsiteContactPhone: String?,
    rollbackRequired: Boolean?,
    accessRestrictions: Boolean?,
    earliestArrival: String?,
    latestArrival: String?,
    onJobsiteClick: () -> Unit
) {
    // Read once here and passed down, so the contact phone tap can start a call without reading
    // the composition local again.
    val context = LocalContext.current
    UrHorizontalDivider(
        modifier = Modifier
            .padding(vertical = spacing.default)
            .padding(start = spacing.default)
    )
    Column(
        modifier = Modifier
            .clickable { onJobsiteClick() }
            .padding(horizontal = spacing.default)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrometoTitle(stringResource(R.string.jobsite).uppercase())
        JobsiteAddress(
            mapImageUrl,
            address,
            name,
            onsiteContactName,
            onsiteContactPhone,
            context
        )
        // A small gap separates the address row from the description rows.
        Spacer(modifier = Modifier.height(spacing.small))
        JobsiteDescription(
            rollbackRequired,
            accessRestrictions,
            earliestArrival,
            latestArrival
        )
    }
}

// Jobsite address row and jobsite description column of the verify-reservation screen.
// They rely on these members declared elsewhere in this file:
//
// private fun labelWithValue(label: String, value: String): AnnotatedString
// private fun JobsiteImage(mapImageUrl: String, address: String)
// private fun JobsiteImageDescription(name: String, address: String, onsiteContactName: String, onsiteContactPhone: String, context: Context)
@Suppress("LongParameterList")
@Composable
private fun JobsiteAddress(
    mapImageUrl: String?,
    address: String,
    name: String,
    onsiteContactName: String?,
    onsiteContactPhone: String?,
    context: Context,
) {
    Row(
        modifier =
            Modifier
                .padding(
                    vertical = spacing.default,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // JobsiteImage draws nothing when there is no map URL, and the description then starts at
        // the row's leading edge.
        JobsiteImage(mapImageUrl = mapImageUrl, address = address)
        JobsiteImageDescription(
            name = name,
            address = address,
            onsiteContactName = onsiteContactName,
            onsiteContactPhone = onsiteContactPhone,
            context = context,
        )
    }
}

@Suppress("LongMethod")
@Composable
private fun JobsiteDescription(
    rollbackRequired: Boolean?,
    accessRestrictions: Boolean?,
    earliestArrival: String?,
    latestArrival: String?,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.small),
        horizontalAlignment = Alignment.Start,
    ) {
        // The yes and no strings are resolved once and reused for both boolean rows.
        val yes = stringResource(R.string.yes)
        val no = stringResource(R.string.no)

        // A null flag hides the row entirely. Only true or false show "yes" or "no".
        if (rollbackRequired != null) {
            UrText(
                text =
                    labelWithValue(
                        stringResource(R.string.rollback_required),
                        if (rollbackRequired) yes else no,
                    ),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
            )
        }

        if (accessRestrictions != null) {
            UrText(
                text =
                    labelWithValue(
                        stringResource(R.string.jobsite_access_restrictions),
                        if (accessRestrictions) yes else no,
                    ),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
            )
        }

        // A null or empty arrival time hides its row. The same rule holds for the latest arrival
        // below.
        if (!earliestArrival.isNullOrEmpty()) {
            UrText(
                text =
                    labelWithValue(
                        stringResource(R.string.earliest_arrival_time),
                        earliestArrival,
                    ),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
            )
        }

        if (!latestArrival.isNullOrEmpty()) {
            UrText(
                text =
                    labelWithValue(
                        stringResource(R.string.latest_arrival_time),
                        latestArrival,
                    ),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
            )
        }
    }
}

// Jobsite name and address, followed by the onsite contact when a phone number is known.
// Tapping the phone number starts a call.
@Composable
private fun JobsiteImageDescription(
    name: String,
    address: String,
    onsiteContactName: String?,
    onsiteContactPhone: String?,
    context: Context
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // UrTextIfNotEmpty is given the empty name and address that the caller uses for missing
        // values.
        UrTextIfNotEmpty(
            text = name,
            color = themeColor.onSurface,
            style = themeTypo.bodyLarge.bolded()
        )
        UrTextIfNotEmpty(
            text = address,
            color = themeColor.onSurface,
            style = themeTypo.bodyLarge
        )
        // The onsite contact title, name and phone appear only when a phone number is present. A
        // name with no phone is not shown.
        if (!onsiteContactPhone.isNullOrEmpty()) {
            Spacer(Modifier.height(spacing.medium))
            UrText(
                text = stringResource(R.string.verify_order_reservation_jobsite_location_onsite_contact_title),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge.bolded()
            )
            // A null contact name becomes an empty string before it is handed to UrTextIfNotEmpty.
            UrTextIfNotEmpty(
                text = (onsiteContactName ?: ""),
                style = themeTypo.bodyLarge
            )
            UrTextIfNotEmpty(
                text = onsiteContactPhone,
                modifier = Modifier.clickable {
                    // The call uses the string exactly as displayed, which the caller formats with
                    // the branch country code.
                    context.makeCall(onsiteContactPhone)
                },
                color = themeColor.primary,
                style = themeTypo.bodyMedium.medium()
            )
        }
    }
}

// Branch section of the reservation screen: divider, map image with pin,
// branch label, address and an optional clickable phone line.
@Composable
private fun BranchSection(
    branchName: String,
    mapImageUrl: String,
    address: String,
    phoneNumber: String?,
    onEntireViewClick: (() -> Unit)?,
    onPhoneNumberClick: (() -> Unit)?,
    pinDrawable: Painter,
) {
    UrHorizontalDivider(
        modifier = Modifier
            .padding(vertical = spacing.default)
            .padding(start = spacing.default)
    )

    // The whole branch block is one tap target. A null onEntireViewClick makes the tap do nothing.
    Box(
        modifier =
            Modifier.clickable {
                onEntireViewClick?.invoke()
            }
    ) {
        Column(
            modifier =
                Modifier
                    .padding(start = spacing.default)
                    .padding(bottom = spacing.large + spacing.micro)
                    .fillMaxWidth()
        ) {
            PrometoTitle(text = stringResource(R.string.rental_branch))
            Row(
                modifier =
                    Modifier
                        .padding(top = spacing.default)
            ) {
                // Center alignment draws the pin over the middle of the 80 dp round map image.
                Box(contentAlignment = Alignment.Center) {
                    UrAsyncImage(
                        mapImageUrl,
                        address,
                        modifier =
                            Modifier
                                .clip(CircleShape)
                                .size(80.dp),
                        contentScale = ContentScale.Crop
                    )
                    Image(
                        painter = pinDrawable,
                        contentDescription = address,
                        modifier = Modifier
                            .width(21.dp)
                            .height(30.dp)
                    )
                }

                Column(
                    modifier = Modifier
                        .padding(start = spacing.default)
                ) {
                    // Branch name, address and phone are stacked in this order to the right of the
                    // map image.
                    UrText(branchName, color = themeColor.outline, style = themeTypo.labelMedium)
                    UrText(address, style = themeTypo.bodyLarge.bolded())
                    // A null number hides the phone line. In this screen that happens when the
                    // branch number is missing or empty.
                    if (phoneNumber != null) {
                        UrText(
                            phoneNumber,
                            color = themeColor.primary,
                            style = themeTypo.bodyMedium.medium(),
                            modifier = Modifier
                                .clickable {
                                    // This inner clickable sits inside the block's clickable, so a
                                    // tap on the number goes to the phone handler and not to
                                    // onEntireViewClick.
                                    onPhoneNumberClick?.invoke()
                                }
                        )
                    }
                }
            }
        }
    }
}

// Round map image of the jobsite with a pin drawn over its center; nothing is shown without a map URL.
@Composable
private fun JobsiteImage(mapImageUrl: String?, address: String?) {
    if (!mapImageUrl.isNullOrEmpty()) {
        Box(
            modifier = Modifier.padding(end = spacing.default),
            contentAlignment = Alignment.Center
        ) {
            UrAsyncImage(
                mapImageUrl,
                address,
                modifier = Modifier
                    .clip(CircleShape)
                    .size(80.dp),
                contentScale = ContentScale.Crop
            )
            // The jobsite pin drawable is used here, not the branch pin, at the same 21 by 30 dp
            // size.
            Image(
                painter = painterResource(R.drawable.ic_jobsite_pin),
                contentDescription = address,
                modifier = Modifier
                    .width(21.dp)
                    .height(30.dp)
            )
        }
    }
}

@Preview(name = "Pixel 6", group = "Mobile", device = Devices.PIXEL_6, showBackground = true)
@Preview(name = "Phone", group = "Mobile", device = Devices.PHONE, showBackground = true)
@Composable
fun JobsiteSectionPreview(){
    // With mapImageUrl null, the preview shows no map image, so only the text columns appear.
    JobsiteSection(
        name = "Sample Jobsite Name",
        address = "123 Main St, Springfield, USA",
        mapImageUrl = null,
        onsiteContactName = "John Doe",
        onsiteContactPhone = "1234567890",
        rollbackRequired = true,
        accessRestrictions = false,
        earliestArrival = "8:00 AM",
        latestArrival = "5:00 PM",
        onJobsiteClick = {}
    )

}

@Preview(name = "Pixel 6", group = "Mobile", device = Devices.PIXEL_6, showBackground = true)
@Preview(name = "Phone", group = "Mobile", device = Devices.PHONE, showBackground = true)
@Composable
fun OrderDetailsPreview() {
    // urDeliver true and urWillPickup false show the deliver note on the start date and the drop
    // note on the end date.
    OrderDetails(
        startDate = "07/08/2024, 2:30 PM",
        endDate = "07/15/2024, 10:00 AM",
        poNumber = "PO-12345",
        urDeliver = true,
        urWillPickup = false
    )
}

@Preview(name = "Pixel 6", group = "Mobile", device = Devices.PIXEL_6, showBackground = true)
@Preview(name = "Phone", group = "Mobile", device = Devices.PHONE, showBackground = true)
@Composable
fun VerifyReservationScreenPreview() {
    // A relaxed mock supplies default values for every Transaction property the item row reads.
    val list = listOf(mockk<Transaction>(relaxed = true))
    // A total of 10 is above five, so the preview also shows the divider and the view-all button
    // under the single row.
    ItemsSection(
        items = list,
        totalItemsCount = 10,
        onViewAllItems = {}
    )
}
@Preview(name = "Pixel 6", group = "Mobile", device = Devices.PIXEL_6, showBackground = true)
@Preview(name = "Phone", group = "Mobile", device = Devices.PHONE, showBackground = true)
@Composable
fun VerifyBoxTextWithPhonePreview(){
    // Calls the header composable with a sample phone number.
    ToolboxTextWithPhone(
        text = "To make changes, please contact your local branch at",
        alternativeText = "To make changes, please contact your local branch",
        phoneNumber = "800-555-0100"
    )
}

/**
 * Reading State.value during composition makes the calling composable recompose when the error
 * changes. The read helpers below work the same way.
 */
private fun readError(state: State<ReportableErrorViewData?>): ReportableErrorViewData? = state.value

private fun readIsLoading(state: State<Boolean>): Boolean = state.value

/**
 * Used by the top bar to choose whether a navigation handler is passed.
 */
private fun readScreenState(state: State<VerifyReservationScreenState>): VerifyReservationScreenState = state.value

/**
 * Used both as the effect key and as the check inside the effect.
 */
private fun readVerificationSuccess(state: State<Boolean>): Boolean = state.value

/**
 * Used as AnimatedContent's target, so each change of screen state starts a transition.
 */
private fun screenState(state: State<VerifyReservationScreenState>): VerifyReservationScreenState = state.value

/**
 * Read in several places, including the click lambdas, which see the value at tap time.
 */
private fun currentTransaction(state: State<Transaction?>): Transaction? = state.value
