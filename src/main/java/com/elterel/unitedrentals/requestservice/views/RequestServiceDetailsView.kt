/*
 * Renders the details of a submitted service request with Jetpack Compose. The first
 * RequestServiceDetailsScreen turns the LiveData in DetailsViewData into Compose State and works
 * out whether sharing is allowed. It then hands everything to the State-based overload, which
 * builds the scaffold with the share action, the snackbar host and back handling.
 * RequestServiceDetailsView shows either a progress bar or the success content, which stacks the
 * title, branch, issue, location and contact sections in a scrolling column above a close button.
 * The back press, the snackbar action and the close, share and call-branch buttons all report
 * through the DetailsCallbackArguments lambdas.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.UrTopAppBarIconButton
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.requestservice.RequestServiceViewDetailsModel
import com.elterel.unitedrentals.requestservice.viewdata.DetailsCallbackArguments
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceScreenData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.topAppBar

/**
 * Adapts the LiveData-backed view data to the State-based overload. observeAsState keeps each
 * LiveData observed while this composable is in composition. Until a LiveData emits, its start
 * value is used: null for data and error, false for loading.
 */
@Composable
fun RequestServiceDetailsScreen(
    data: RequestServiceScreenData.DetailsViewData
) {
    // Although it is remembered, this is overwritten on every recomposition by the assignment
    // below. It therefore always reflects the values observed in the current pass, never an
    // earlier one.
    var isShareEnabled by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val serviceRequest = data.data.observeAsState(null)
    val isDataLoading = data.isLoading.observeAsState(false)
    val error = data.error.observeAsState(null)
    // Sharing needs all three conditions at once. For example, a Success that arrives while
    // isLoading is still true keeps the share icon hidden until loading turns false. A non-null
    // error hides it even when Success data is present.
    isShareEnabled = !isDataLoading.value && error.value == null && serviceRequest.value is RequestServiceViewData.Success

    // The error snackbar is requested with indefinite duration for the current error value. Its
    // action lambda calls onCloseClicked, the same callback used by the back press and the close
    // button.
    ShowErrorSnackBar(
        hostState = snackbarHostState,
        errorToShow = error.value,
        duration = SnackbarDuration.Indefinite,
        action = { data.callbacks.onCloseClicked() }
    )

    // rememberUpdatedState wraps the plain Boolean in a State object that stays the same instance
    // across recompositions while its value follows isShareEnabled. This matches the
    // State<Boolean> parameter of the core overload.
    val isShareEnabledState = rememberUpdatedState(isShareEnabled)

    RequestServiceDetailsScreen(
        data = serviceRequest,
        isDataLoading = isDataLoading,
        isShareEnabled = isShareEnabledState,
        snackbarHostState = snackbarHostState,
        callbacks = data.callbacks
    )
}


/**
 * Overload for callers that already hold the view data as State. Loading is fixed at false and
 * share at true, so the progress bar is never shown from here and the share icon is always
 * offered. A fresh snackbar host is created locally.
 */
@Composable
fun RequestServiceDetailsScreen(
    data: State<RequestServiceViewData?>,
    callbacks: DetailsCallbackArguments
) {
    // Nothing in this function writes these states, so they keep their initial values for as long
    // as this composition lives.
    val isDataLoading = remember { mutableStateOf(false) }
    val isShareEnabled = remember { mutableStateOf(true) }
    val snackbarHostState = remember { SnackbarHostState() }

    RequestServiceDetailsScreen(
        data = data,
        isDataLoading = isDataLoading,
        isShareEnabled = isShareEnabled,
        snackbarHostState = snackbarHostState,
        callbacks = callbacks
    )
}


/**
 * Core screen; every input arrives as State. The topBar and content lambdas read .value inside
 * themselves, so they pick up new values when the states change.
 */
@Composable
fun RequestServiceDetailsScreen(
    data: State<RequestServiceViewData?>,
    isDataLoading: State<Boolean>,
    isShareEnabled: State<Boolean>,
    snackbarHostState: SnackbarHostState,
    callbacks: DetailsCallbackArguments
) {
    // Sends the system back press to onCloseClicked, so back and the close button lead to the same
    // callback.
    BackHandler(onBack = { callbacks.onCloseClicked.invoke() })

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = {},
                actions = {
                    if (isShareEnabled.value) {
                        // The share button is composed only while isShareEnabled holds true;
                        // otherwise the actions slot stays empty.
                        UrTopAppBarIconButton(
                            onClick = { callbacks.onShareClicked() },
                            icon = {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_share),
                                    contentDescription = stringResource(R.string.icon_share_content_description),
                                    tint = themeColor.primary
                                )
                            }
                        )
                    }
                }
            )
        },
        snackbarHost = { AlertSnackBar(snackbarHostState = snackbarHostState) }
    ) { paddingValues ->
        RequestServiceDetailsView(
            paddingValues = paddingValues,
            isLoading = isDataLoading,
            data = data,
            onCallBranchClicked = callbacks.onCallBranchClicked,
            onCloseClicked = callbacks.onCloseClicked
        )
    }
}

/**
 * Loading takes priority: while isLoading is true the progress bar fills the padded area, even if
 * data already holds a Success. When not loading, only a Success value produces content. Null or
 * any other RequestServiceViewData subtype leaves the area blank.
 */
@Composable
fun RequestServiceDetailsView(
    paddingValues: PaddingValues,
    isLoading: State<Boolean>,
    data: State<RequestServiceViewData?>,
    onCallBranchClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    Box(modifier = Modifier.padding(paddingValues)) {
        if (isLoading.value) {
            Box(
                    modifier = Modifier
                            .fillMaxSize()
            ) {
                CustomProgressBar()
            }
        } else {
            if (data.value != null) {
                // The value is copied into a local val so the is-check below can smart-cast it.
                // State.value is a property read that the compiler will not smart-cast.
                val successViewData = data.value
                if (successViewData is RequestServiceViewData.Success) {
                    RequestServiceDetailsSuccessView(successViewData, onCallBranchClicked, onCloseClicked)
                }
            }
        }
    }
}

@Composable
private fun RequestServiceDetailsSuccessView(
    data: RequestServiceViewData.Success,
    onCallBranchClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    // BoxWithConstraints exposes the incoming maxHeight. The inner column takes maxHeight minus
    // 80.dp. For example, 700.dp available gives a 620.dp scroll area and leaves 80.dp for the
    // close button.
    BoxWithConstraints {
        val maxHeight = maxHeight
        Column(verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxSize()) {
            // Scrollable details area, leaving room below for the close button
            Column(
                    modifier = Modifier
                            .height(maxHeight - 80.dp)
                            .padding(top = spacing.default)
                            .verticalScroll(rememberScrollState())
            ) {
            // Sections appear in this fixed order: title, branch, issue, equipment location,
            // contact. Every section except the title receives the same details model.
            RequestServiceDetailsTitleView(data.details.serviceRequestId)
            ServicingBranchView(data.details, onCallBranchClicked)
            RequestServiceDetailsServiceIssue(data.details)
            RequestServiceDetailsEquipmentLocation(data.details)
            RequestServiceDetailsContactInformation(data.details)
        }
        // CloseButton sits outside the scrolling column, so scrolling the details never moves it.
        CloseButton(onCloseClicked)
        }
    }
}

@Composable
private fun RequestServiceDetailsTitleView(serviceId: String?) {
    // A null or empty id selects the generic submitted heading. Any other value selects the banner
    // that shows the confirmation number.
    if (!serviceId.isNullOrEmpty()) {
        RequestServiceDetailsTitleWithIdView(serviceId)
    } else {
        RequestServiceDetailsTitleSubmittedView()
    }
}

@Composable
private fun RequestServiceDetailsTitleSubmittedView() {
    Column(
            modifier = Modifier
                    .padding(start = spacing.default, end = spacing.default, bottom = spacing.small)
    ) {
        UrText(
                text = stringResource(R.string.service_request_confirmation_submitted),
                color = themeColor.primary,
                style = themeTypo.headlineSmall.bolded(),
                textAlign = TextAlign.Center)
        UrText(
                text = stringResource(R.string.service_request_confirmation_subtitle),
                modifier = Modifier.padding(top = spacing.micro),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium)
    }
}


@Composable
private fun RequestServiceDetailsTitleWithIdView(serviceId: String) {
    // Modifier order matters here. The first padding gives an outer margin, the background is then
    // drawn over the remaining width, and the final spacing.medium padding insets the icon and
    // text inside that tinted, rounded box. The tint is primary at 8% alpha.
    Row(
            modifier = Modifier
                    .padding(
                            start = spacing.default,
                            end = spacing.default,
                            bottom = spacing.default
                    )
                    .fillMaxWidth()
                    .background(
                            color = themeColor.primary.copy(alpha = 0.08f),
                            shape = RoundedCornerShape(8.dp),
                    )
                    .padding(spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,

            ) {
        Icon(contentDescription = "",
                painter = painterResource(id = R.drawable.ic_confirmation),
                tint = themeColor.primary
        )
        // serviceId is passed as the format argument of the confirmation-number string resource.
        UrText(
            stringResource(R.string.service_request_confirmation_number, serviceId),
            style = themeTypo.labelMedium.copy(color = themeColor.primary),
            modifier = Modifier.padding(start = spacing.medium)
        )
    }
}


@Composable
private fun ServicingBranchView(
    model: RequestServiceViewDetailsModel,
    onCallBranch: () -> Unit
) {
    // When branchIsAvailable is false, the whole section is omitted, including the call-branch
    // button.
    if (model.branchIsAvailable) {
        Column(modifier = Modifier.padding(horizontal = spacing.default)) {
            HeaderText(header = stringResource(R.string.service_request_servicing_branch_title))
            Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                            .padding(top = spacing.large, bottom = spacing.default)
                            .wrapContentHeight()
                            .fillMaxWidth()
            ) {
                // Children of a Box with Center alignment are stacked on a shared center. The 32dp
                // pin is declared after the 80dp circular map image, so it is drawn on top of it.
                Box(
                        contentAlignment = Alignment.Center
                ) {
                    UrAsyncImage(
                            imageUrl = model.roadMapUrl,
                            contentDescription = "",
                            modifier = Modifier
                                    .size(80.dp)
                                    .clip(CircleShape)
                    )
                    Image(
                            painter = painterResource(id = R.drawable.ic_ur_pin),
                            contentDescription = "",
                            modifier = Modifier.size(32.dp)
                    )
                }
                Column(
                        verticalArrangement = Arrangement.spacedBy(spacing.nano),
                        modifier = Modifier.padding(horizontal = spacing.default)
                ) {
                    // The branch type and both address lines are always shown, whether or not they
                    // are empty.
                    UrText(
                            text = model.branchType,
                            style = themeTypo.labelMedium.copy(color = themeColor.outline)
                    )
                    UrText(
                            text = model.branchAddress1,
                            style = themeTypo.bodyLarge,
                            color = themeColor.onSurface,
                            fontWeight = FontWeight.Bold
                    )
                    UrText(
                            text = model.branchAddress2,
                            style = themeTypo.bodyLarge,
                            color = themeColor.onSurface,
                            fontWeight = FontWeight.Bold
                    )
                }
            }
            // onCallBranch is passed through unchanged, so tapping this button goes straight to
            // the caller's onCallBranchClicked.
            UrOutlinedButton(
                    modifier = Modifier
                            .padding(top = 4.dp)
                            .fillMaxWidth(),
                    text = stringResource(R.string.call_branch),
                    onClick = onCallBranch
            )
        }
    }
}

@Composable
private fun HeaderText(modifier: Modifier = Modifier, header: String) {
    PrometoTitle(
            text = header,
            modifier = modifier
    )
}

@Composable
private fun RequestServiceDetailsServiceIssue(model: RequestServiceViewDetailsModel) {
    Column(
            Modifier.padding(
                    top = spacing.large,
                    start = spacing.default,
                    bottom = spacing.small
            )
    ) {
        HeaderText(header = stringResource(R.string.service_request_confirmation_service_issue))
        // The issue name is always shown, even when empty.
        UrText(
                text = model.issueName,
                modifier = Modifier.padding(
                        top = spacing.default,
                        bottom = spacing.default
                ),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge
        )
        // The divider and the extra details text appear only when details is non-empty.
        if (model.details.isNotEmpty()) {
            UrHorizontalDivider(alpha = 1f)
            UrText(
                    text = model.details,
                    modifier = Modifier.padding(top = spacing.default, bottom = spacing.default),
                    color = themeColor.onSurface,
                    style = themeTypo.bodyLarge
            )
        }
    }
}

@Composable
private fun RequestServiceDetailsEquipmentLocation(model: RequestServiceViewDetailsModel) {
    Column(modifier = Modifier.padding(top = spacing.large, bottom = spacing.default)) {
        HeaderText(
                modifier = Modifier.padding(horizontal = spacing.default),
                header = stringResource(R.string.service_request_confirmation_equipment_location)
        )
        Spacer(modifier = Modifier.height(spacing.default))
        SectionInfoText(text = model.equipmentAddress1)
        // The second address line and the divider above it are skipped when that line is empty.
        // City, state and zip always render with dividers between them, empty or not.
        if (model.equipmentAddress2.isNotEmpty()) {
            UrHorizontalDivider(modifier = Modifier.padding(horizontal = spacing.default), alpha = 1f)
            SectionInfoText(text = model.equipmentAddress2)
        }
        UrHorizontalDivider(modifier = Modifier.padding(horizontal = spacing.default), alpha = 1f)
        SectionInfoText(text = model.equipmentCity)
        UrHorizontalDivider(modifier = Modifier.padding(horizontal = spacing.default), alpha = 1f)
        SectionInfoText(text = model.equipmentStateDisplay)
        UrHorizontalDivider(modifier = Modifier.padding(horizontal = spacing.default), alpha = 1f)
        SectionInfoText(text = model.equipmentZip)
    }
}

@Composable
private fun SectionInfoText(text: String) {
    UrText(
        text = text,
        style = themeTypo.bodyLarge.copy(color = themeColor.onSurface),
        modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.medium)
    )
}

@Composable
private fun RequestServiceDetailsContactInformation(model: RequestServiceViewDetailsModel) {
    // The name comes from contactFromRequest, which receives the localized "you" string as an
    // argument. If contactFromRequest is null, or the call yields null, the model's contactName is
    // used instead.
    val contactName = model.contactFromRequest?.getContactName(stringResource(R.string.you_text))
        ?: model.contactName
    // The email is empty when contactFromRequest, contactPerson or email is null. An empty email
    // hides its row and divider below.
    val email = model.contactFromRequest?.contactPerson?.email ?: ""

    Column(modifier = Modifier.padding(top = spacing.large, bottom = spacing.small)) {
        HeaderText(
                modifier = Modifier.padding(horizontal = spacing.default),
                header = stringResource(R.string.service_onsite_contact)
        )
        Spacer(modifier = Modifier.height(spacing.default))
        SectionInfoText(text = contactName)

        if (email.isNotEmpty()) {
            UrHorizontalDivider(modifier = Modifier.padding(horizontal = spacing.default), alpha = 1f)
            SectionInfoText(text = email)
        }

        UrHorizontalDivider(modifier = Modifier.padding(horizontal = spacing.default), alpha = 1f)
        // The formatted phone number is always shown, after a divider.
        SectionInfoText(text = model.contactPhoneFormatted)
    }
}

@Composable
private fun CloseButton(
    onCloseClicked: () -> Unit
) {
    // The button fills the width left after spacing.default padding on every side.
    Column(modifier = Modifier.fillMaxWidth().padding(spacing.default),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        UrButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.close_label),
                onClick = onCloseClicked
        )
    }
}


@Composable
fun TopBarTitleCentered(title: String){
    // Shows the title with the topAppBar text style, centred.
    UrText(
            text = title,
            style = topAppBar,
            textAlign = TextAlign.Center,
    )
}

@Composable
@Preview
fun RequestServiceDetailsViewPreview() = ComponentPreviewWithUrTheme {
}
