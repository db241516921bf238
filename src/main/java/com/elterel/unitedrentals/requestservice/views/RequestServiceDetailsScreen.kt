/*
 * Shows the details of one service request, built from three state flows: the request data, a
 * loading flag and an error. The screen composable collects these flows and works out when the
 * share action may appear. It also builds the share text from string resources and hands one close
 * callback to back handling, the error snackbar and the Done button. The content area shows a
 * progress bar while loading and draws the details only for Success data. The details view stacks
 * the title, servicing branch, issue, two contact sections and equipment location in a scrolling
 * column, with a Done button pinned at the bottom.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.requestservice.RequestServiceConfirmationViewData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.requestservice.viewdata.ShareRequestServiceViewData
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceDetailsViewModel
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import com.elterel.unitedrentals.util.extensions.shareText
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.DarkGrey
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel

/**
 * The loading and error flows default to fixed MutableStateFlows holding false and null. A caller
 * that passes only viewDataFlow therefore never sees the spinner or the error snackbar. The view
 * model comes from Koin unless one is passed in.
 */
@Composable
fun RequestServiceDetailsScreen(
    viewDataFlow: StateFlow<RequestServiceViewData?>,
    isLoadingFlow: StateFlow<Boolean> = MutableStateFlow(false),
    errorFlow: StateFlow<ReportableErrorViewData?> = MutableStateFlow(null),
    viewModel: RequestServiceDetailsViewModel = koinViewModel(),
    onClose: () -> Unit,
) {
    // collectAsState returns State holders rather than plain values, so the derived state and
    // click lambdas below read whatever value is current when they run, not the value at
    // composition time.
    val isLoading = isLoadingFlow.collectAsState()
    val error = errorFlow.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val viewData = viewDataFlow.collectAsState()

    // True only when all three hold: not loading, no error, and Success data. For example, loading
    // false, error null and Success give true and the share icon appears. Any non-null error hides
    // it, even when Success data is present. derivedStateOf recomputes only when one of the three
    // States it reads changes.
    val canShowSuccess = remember {
        derivedStateOf {
            isLoading.value.not() && error.value == null && viewData.value is RequestServiceViewData.Success
        }
    }

    // LocalActivity can be null. In that case the safe call makes sharing a no-op. The share
    // lambda is rebuilt only when the activity changes.
    val activity = LocalActivity.current
    // The share text is four formatted strings joined in a fixed order: equipment number,
    // confirmation number, service issue, description. An empty confirmation number is sent as
    // "Pending" and an empty description as "N/A". For example, confirmationNumber "" produces the
    // confirmation line with "Pending".
    val onShare = remember(activity) {
        { shareData: ShareRequestServiceViewData ->
            activity?.shareText(
                StringBuilder(
                    activity.getString(
                        R.string.service_request_id_share,
                        shareData.equipmentNumber,
                    )
                ).append(
                    activity.getString(
                        R.string.equipment_pickup_confirmation,
                        shareData.confirmationNumber.ifEmpty { "Pending" }
                    )
                ).append(
                    activity.getString(R.string.service_issue_share, shareData.serviceIssue)
                ).append(
                    activity.getString(
                        R.string.service_description_share,
                        shareData.issueDescription.ifEmpty { "N/A" },
                    )
                ).toString()
            )
        }
    }

    // Remembered against onClose so the same lambda instance goes to BackHandler, the snackbar and
    // the Done button. It is recreated only when the caller passes a different onClose.
    val onCloseClicked = remember(onClose) {
        { onClose() }
    }
    // Intercepts system back so that leaving the screen always goes through onClose.
    BackHandler(onBack = onCloseClicked)
    // The error snackbar is indefinite. Dismissing it closes the whole screen instead of leaving
    // the user on a half-loaded page.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = error.value,
        duration = SnackbarDuration.Indefinite,
        onDismiss = onCloseClicked
    )

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = {
                    TopBarTitleCentered(title = stringResource(id = R.string.service_request))
                },
                actions = {
                    val onShareClick: () -> Unit =
                        remember(viewModel, viewData, onShare) {
                            {
                                // The lambda reads viewData.value at click time, so it shares the
                                // latest data. shareData may return null, and then the let block
                                // is skipped and nothing is shared. The icon itself is only
                                // composed while canShowSuccess is true.
                                viewModel.shareData(viewData.value)?.let { onShare(it) }
                            }
                        }
                    if (canShowSuccess.value) TopBarShareIcon(onShare = onShareClick)
                },
            )
        },
        snackbarHost = { AlertSnackBar(hostState = snackbarHostState) },
    ) { paddingValues ->
        RequestServiceDetailsContent(
            paddingValues = paddingValues,
            isLoading = isLoading,
            viewData = viewData.value,
            onCloseClicked = onCloseClicked,
            isCurrentUser = viewModel::isCurrentUser
        )
    }
}

/**
 * Receives the loading flag as a State and reads it inside this scope, so the flag changes
 * recomposition here. isCurrentUser is passed down unchanged to the contact sections.
 */
@Composable
fun RequestServiceDetailsContent(
    paddingValues: PaddingValues,
    isLoading: State<Boolean>,
    viewData: RequestServiceViewData?,
    onCloseClicked: () -> Unit,
    isCurrentUser: (OnSiteContactPersonDisplayModel) -> Boolean
) {
    Box(
        modifier = Modifier.padding(paddingValues),
    ) {
        val state = isLoading.value
        // The animated transition runs when the loading flag flips between true and false. When
        // not loading, any view data other than Success, including null, leaves the area empty.
        // Errors are surfaced only through the caller's snackbar.
        AnimatedContent(state) { loading ->
            if (loading) {
                FullScreenProgressBar()
            } else {
                when (viewData) {
                    is RequestServiceViewData.Success ->
                        RequestServiceDetailsSuccessView(viewData, onCloseClicked, isCurrentUser)

                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }
}

/**
 * A fillMaxSize Box layers the scrolling details under the Done button, which is aligned to the
 * Box's bottom edge.
 */
@Composable
private fun RequestServiceDetailsSuccessView(
    success: RequestServiceViewData.Success,
    onCloseClicked: () -> Unit,
    isCurrentUser: (OnSiteContactPersonDisplayModel) -> Boolean,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The 80 dp bottom padding leaves room beneath the scrolled content, where the pinned Done
        // button is drawn over the column.
        Column(modifier = Modifier
            .padding(bottom = 80.dp)
            .verticalScroll(rememberScrollState())
        ){
            Spacer(modifier = Modifier.height(spacing.default))
            // The title style depends on whether a service request id exists.
            RequestServiceDetailsTitleView(success.details.serviceRequestId)
            ServicingBranch(success.details)
            ServiceIssue(success.details.issueName, success.details.details)
            // The same section layout is used twice: once for the person who logged the request
            // (orderer) and once for the on-site contact. Each section is skipped when its person
            // is null.
            ContactSection(stringResource(R.string.service_request_log_contact_header), success.details.orderer, isCurrentUser)
            ContactSection(stringResource(R.string.service_request_contact_header), success.details.onsiteContact, isCurrentUser)
            EquipmentLocation(success.details)
        }
        // Passes this@Box so CloseButton can call BoxScope.align from outside the Box's content
        // lambda.
        CloseButton(this@Box, onCloseClicked)
    }
}

/**
 * A null or empty id shows the generic submitted header; any other id shows the confirmation
 * banner. For example, "" gives the submitted header and "12345" gives the banner.
 */
@Composable
private fun RequestServiceDetailsTitleView(serviceRequestId: String?) {
    if (serviceRequestId.isNullOrEmpty()) {
        RequestServiceDetailsTitleSubmittedView()
    } else {
        RequestServiceDetailsTitleWithIdView(serviceRequestId)
    }
}

@Composable
private fun RequestServiceDetailsTitleSubmittedView() {
    Column(
        modifier =
            Modifier.padding(
                start = spacing.default,
                end = spacing.default,
                bottom = spacing.small
            )
    ) {
        UrText(
            text = stringResource(R.string.service_request_submission_header),
            color = themeColor.primary,
            textAlign = TextAlign.Center,
            style = bolded(themeTypo.headlineSmall)
        )
        UrText(
            text = stringResource(R.string.service_request_confirmation_subtitle),
            color = themeColor.onSurface,
            style = themeTypo.bodyMedium,
            modifier = Modifier.padding(top = spacing.micro)
        )
    }
}

@Composable
private fun RequestServiceDetailsTitleWithIdView(serviceRequestId: String) {
    // Modifier order matters. The first padding leaves a margin outside the tinted rounded
    // background (primary at 8% alpha). The padding after background insets the icon and text
    // inside that tint.
    Row(
        modifier = Modifier
            .padding(start = spacing.default, end = spacing.default, bottom = spacing.default)
            .fillMaxWidth()
            .background(color = themeColor.primary.copy(alpha = 0.08f), shape = RoundedCornerShape(8.dp))
            .padding(spacing.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_confirmation),
            contentDescription = "",
            tint = themeColor.primary,
        )
        UrText(
            text = stringResource(R.string.service_request_confirmation_number, serviceRequestId),
            modifier = Modifier.padding(start = spacing.medium),
            style = themeTypo.labelMedium.copy(color = themeColor.primary)
        )
    }
}

/**
 * Emits nothing at all when branchIsAvailable is false, so there is no header and no call button
 * either.
 */
@Composable
private fun ServicingBranch(data: RequestServiceConfirmationViewData) {
    val context = LocalContext.current
    if (data.branchIsAvailable) {
        Column(modifier = Modifier.padding(horizontal = spacing.default)) {
            Header(title = stringResource(R.string.service_request_servicing_branch))
            // Remembered against context and data. Tapping the branch row opens directions using
            // the branch coordinates and the formatted address.
            val onClick =
                remember(context, data) {
                    {
                        context.navigateToDirection(
                            data.branchLatitude,
                            data.branchLongitude,
                            data.formatAddress()
                        )
                    }
                }
            Row(
                modifier =
                    Modifier
                        .padding(top = spacing.large, bottom = spacing.default)
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .clickable(onClick = onClick),
                verticalAlignment = Alignment.Top
            ) {
                // The Box centres the 32 dp pin image on top of the 80 dp circular map image.
                Box(contentAlignment = Alignment.Center) {
                    UrAsyncImage(
                        model = data.roadMapUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .size(80.dp)
                            .clip(CircleShape),
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_ur_pin),
                        contentDescription = "",
                        modifier = Modifier.size(32.dp),
                    )
                }
                // The branch type always goes through UrText. The three address lines go through
                // UrTextIfNotEmpty instead.
                Column(
                    modifier = Modifier.padding(horizontal = spacing.default),
                    verticalArrangement = Arrangement.spacedBy(spacing.nano)
                ) {
                    UrText(text = data.branchType, style = themeTypo.labelMedium.copy(color = themeColor.outline))
                    UrTextIfNotEmpty(
                        text = data.branchAddress1,
                        color = themeColor.onSurface,
                        fontWeight = FontWeight.Bold,
                        style = themeTypo.bodyLarge
                    )
                    UrTextIfNotEmpty(
                        text = data.branchAddress2,
                        color = themeColor.onSurface,
                        fontWeight = FontWeight.Bold,
                        style = themeTypo.bodyLarge
                    )
                    UrTextIfNotEmpty(text = data.branchCityState, color = themeColor.onSurface, fontWeight = FontWeight.Bold, style = themeTypo.bodyLarge)
                }
            }

            // Calls branchPhoneNumber through makeCall. The lambda is remembered against context
            // and data, like the row's click.
            UrOutlinedButton(
                text = stringResource(R.string.call_branch),
                onClick = remember(context, data) { { context.makeCall(data.branchPhoneNumber) } },
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * A thin wrapper that forwards the title and modifier to PrometoTitle, so every section heading
 * shares one style.
 */
@Composable
private fun Header(
    modifier: Modifier = Modifier,
    title: String,
) {
    PrometoTitle(
        text = title,
        modifier = modifier
    )
}

/**
 * The issue name and its divider always appear. The details paragraph and a second divider appear
 * only when details is not empty.
 */
@Composable
private fun ServiceIssue(
    issueName: String,
    details: String,
) {
    Column(
        modifier =
            Modifier.padding(
                start = spacing.default,
                top = spacing.large,
                bottom = spacing.small
            )
    ) {
        Header(title = stringResource(R.string.service_request_service_issue))
        UrText(
            text = issueName,
            modifier = Modifier.padding(top = spacing.default, bottom = spacing.default),
            color = themeColor.onSurface,
            style = themeTypo.bodyLarge
        )
        UrHorizontalDivider(alpha = 1f)
        if (details.isNotEmpty()) {
            UrText(
                text = details,
                modifier = Modifier.padding(top = spacing.default, bottom = spacing.default),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge
            )
            UrHorizontalDivider(alpha = 1f)
        }
    }
}

/**
 * Of the equipment address lines, only the second is hidden when empty. Line one, city, state and
 * zip always render, even if a value is empty.
 */
@Composable
private fun EquipmentLocation(data: RequestServiceConfirmationViewData) {
    Column(
        modifier =
            Modifier.padding(
                top = spacing.large,
                bottom = spacing.default
            )
    ) {
        Header(
            modifier = Modifier.padding(horizontal = spacing.default),
            title = stringResource(R.string.service_request_edit_location_navigation_title)
        )

        Spacer(modifier = Modifier.height(spacing.default))
        SectionInfoText(text = data.equipmentAddress1)
        SectionInfoText(text = data.equipmentAddress2, isVisible = data.equipmentAddress2.isNotEmpty())
        SectionInfoText(text = data.equipmentCity)
        SectionInfoText(text = data.getEquipmentStateDisplay())
        SectionInfoText(text = data.equipmentZip)
    }
}

/**
 * When isVisible is false, nothing is emitted, neither the text nor its divider. Each visible line
 * is followed by a divider inset by the default horizontal spacing.
 */
@Composable
private fun SectionInfoText(
    text: String,
    isVisible: Boolean = true
) {
    if (isVisible) {
        val style = themeTypo.bodyLarge.copy(color = themeColor.onSurface)
        UrText(text = text, modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.medium), style = style)
        UrHorizontalDivider(
            modifier = Modifier.padding(horizontal = spacing.default),
            alpha = 1f
        )
    }
}

/**
 * The early return on a null contact means neither the header nor any rows are drawn for that
 * section.
 */
@Composable
private fun ContactSection(
    headerTitle: String,
    contactPerson: OnSiteContactPersonDisplayModel?,
    isCurrentUser: (OnSiteContactPersonDisplayModel) -> Boolean
) {
    if (contactPerson == null) {
        return
    }

    val email = contactPerson.email
    Column(
        modifier = Modifier.padding(top = spacing.large, bottom = spacing.small)
    ) {
        Header(modifier = Modifier.padding(horizontal = spacing.default), title = headerTitle)

        Spacer(modifier = Modifier.height(spacing.default))
        // When isCurrentUser says this contact is the signed-in user, the name goes through
        // getContactNameWithYou with the localized "you" text. Otherwise it is the plain
        // contactName.
        SectionInfoText(text = if (isCurrentUser(contactPerson)) contactPerson.getContactNameWithYou(stringResource(R.string.you_text)) else contactPerson.contactName)
        SectionInfoText(text = contactPerson.phoneFormatted())
        // The phone line always shows. The email line is hidden when the email is empty.
        SectionInfoText(text = email, isVisible = email.isNotEmpty())
    }
}

/**
 * with(scope) brings BoxScope into reach so align(BottomCenter) can be used here. The surface
 * background is applied after the alignment, so scrolled content does not show through behind the
 * button.
 */
@Composable
private fun CloseButton(scope: BoxScope, onCloseClicked: () -> Unit){
    Box(
        modifier =
        with(scope) {
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        }
            .background(themeColor.surface),
        contentAlignment = Alignment.Center
    ) {
        UrButton(
            modifier = Modifier.fillMaxWidth().padding(spacing.default),
            text = stringResource(id = R.string.done),
            onClick = onCloseClicked
        )
    }
}

/**
 * Internal so other screens in the module can reuse it. The title uses the fixed DarkGrey colour
 * rather than a theme colour.
 */
@Composable
internal fun TopBarTitleCentered(title: String) {
    UrText(
        text = title,
        color = DarkGrey,
        textAlign = TextAlign.Center,
        style = themeTypo.headlineSmall
    )
}
