/*
 * Renders the first step of a service request in Compose, where the user picks an issue, types a
 * description, attaches photos, and sees a footer with a tappable emergency phone number and a
 * Next button. RequestServiceFirstStep holds the screen-level state. It re-runs data.onValidate
 * whenever the selected issue or the typed text changes, and it decides which LiveData errors
 * reach the snackbar. It passes that state down to FirstStepContent, which stacks a scrolling body
 * above a fixed footer. The description field's focus goes through a debounced flow so that focus
 * can be cleared once it settles on false. getAnnotatedAdditionalInfoText builds the footer text,
 * and its character offsets are computed to match the exact joined string.
 */
package com.elterel.unitedrentals.requestservice.views

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldCharsLimitHint
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.TopBarCancel
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.requestservice.viewdata.EmergencyCallCenterPhone
import com.elterel.unitedrentals.requestservice.viewdata.FirstStepArguments
import com.elterel.unitedrentals.requestservice.viewdata.PhotoSelectorArguments
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceFirstStepValidationData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceIssueItem
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * Character cap passed to the description field's limit hint.
 */
private const val ISSUE_DESCRIPTION_MAX_CHARS = 80

/**
 * Preview wiring the screen with no issue selected and no-op navigation callbacks.
 */
@Composable
@Preview(showBackground = true)
fun RequestServiceFirstStepPreview() {
    RequestServiceFirstStep(
        selectedIssue = remember { mutableStateOf<RequestServiceIssueItem?>(null) },
        onIssueListClicked = {},
        data = getFistStepArgsPreview(),
        photoSelectorArguments = getPhotoSelectorArgsPreview(),
        onChangePage = {},
        onCancel = {},
    )
}

/**
 * Preview arguments. Validation returns true for any input, so Next becomes enabled after the
 * first validation effect runs. The error event is empty, so no snackbar appears.
 */
@Composable
private fun getFistStepArgsPreview() =
    FirstStepArguments(
        error = SingleLiveEvent(),
        onValidate = { true },
        additionalInfoText = remember { mutableStateOf("") },
        emergencyPhone = remember { mutableStateOf(EmergencyCallCenterPhone("1-555-010-0100", "15550100100")) },
    )

/**
 * Preview photo selector with an empty photo list, the add-photo button enabled, and callbacks
 * that do nothing.
 */
@Composable
private fun getPhotoSelectorArgsPreview(): PhotoSelectorArguments =
    PhotoSelectorArguments(
        selectedPhotos = remember { mutableStateListOf() },
        getPhotoUri = { Uri.EMPTY },
        onPhotoTaken = {},
        onOpenGallery = { "" },
        onPhotosSelected = {},
        onPhotoRemoved = {},
        onPermissionNotGranted = {},
        isAddPhotoButtonEnabled = remember { mutableStateOf(true) },
        onNoCamera = {},
        onNoGallery = {},
    )

/**
 * Screen entry point. Next enablement, the photo-dialog flag and the snackbar error live here, and
 * content composables receive them as state or callbacks.
 */
@Composable
fun RequestServiceFirstStep(
    selectedIssue: State<RequestServiceIssueItem?>,
    onIssueListClicked: () -> Unit,
    data: FirstStepArguments,
    photoSelectorArguments: PhotoSelectorArguments,
    onChangePage: () -> Unit,
    onCancel: () -> Unit,
) {
    // Starts false, so Next stays disabled until the first validation run finishes.
    val isNextButtonEnabled = remember { mutableStateOf(false) }
    // Keyed on both values, so any change to the selected issue or to a typed character restarts
    // the effect. For example, picking an issue while the text is empty re-validates with
    // additionalInfo set to "".
    LaunchedEffect(selectedIssue.value, data.additionalInfoText.value) {
        isNextButtonEnabled.value = data.onValidate(
            RequestServiceFirstStepValidationData(
                issueItem = selectedIssue.value,
                additionalInfo = data.additionalInfoText.value,
            ),
        )
    }
    // Set to true by the photo selector's onDialogOpened. It gates which errors are shown.
    val photoDialogWasOpened = remember { mutableStateOf(false) }
    // The LiveData error becomes State, so a new emission recomposes and restarts the effect
    // below.
    val error = data.error.observeAsState()
    val errorViewData = remember { mutableStateOf<ReportableErrorViewData?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }

    // An error reaches the snackbar only if the photo dialog was opened since the last shown
    // error. Resetting the flag means a later error needs another dialog opening. Errors that
    // arrive while the flag is false are not shown, and an identical key does not restart the
    // effect.
    LaunchedEffect(error.value) {
        if (error.value != null && photoDialogWasOpened.value) {
            errorViewData.value = error.value
            photoDialogWasOpened.value = false
        }
    }

    // System back does the same as the top bar's cancel action.
    BackHandler {
        onCancel()
    }

    // The indefinite duration keeps the snackbar up until dismissal. onDismiss clears
    // errorViewData so the snackbar gets no error to show.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = errorViewData.value,
        duration = SnackbarDuration.Indefinite,
        onDismiss = { errorViewData.value = null },
    )
    UrScaffold(
        snackbarHost = { AlertSnackBar(hostState = snackbarHostState) },
        topBar = {
            UrTopAppBar(
                title = stringResource(R.string.service_request_step1),
                actions = { TopBarCancel(onCancel = onCancel) },
            )
        },
    ) {
        // `it` is the scaffold's inner padding, which keeps content clear of the top bar.
        FirstStepContent(
            paddingValues = it,
            selectedIssue = selectedIssue,
            onIssueListClicked = onIssueListClicked,
            photoSelectorArguments = photoSelectorArguments,
            additionalInfo = data.additionalInfoText,
            onPhotoDialogOpened = { photoDialogWasOpened.value = true },
            isNextButtonEnabled = isNextButtonEnabled,
            onChangePage = onChangePage,
            emergencyPhone = data.emergencyPhone.value,
        )
    }
}

@Composable
private fun FirstStepContent(
    paddingValues: PaddingValues,
    selectedIssue: State<RequestServiceIssueItem?>,
    onIssueListClicked: () -> Unit,
    photoSelectorArguments: PhotoSelectorArguments,
    additionalInfo: MutableState<String>,
    onPhotoDialogOpened: () -> Unit,
    isNextButtonEnabled: State<Boolean>,
    onChangePage: () -> Unit,
    emergencyPhone: EmergencyCallCenterPhone,
) {
    val focus = LocalFocusManager.current
    // Holds whether the description field is focused. It is also handed to clearFocusOnTap on the
    // scrolling body.
    val keepFocus: MutableStateFlow<Boolean> = remember { MutableStateFlow(false) }
    // keepFocus is remembered, so this key stays stable and the collector is launched once per
    // composition entry.
    LaunchedEffect(keepFocus) {
        // debounce(100) emits only a value that holds for 100 ms, so a brief false followed
        // quickly by true does not clear focus. collectLatest drops stale handling when a newer
        // value arrives. Focus is cleared only when the settled value is false.
        keepFocus.debounce(100).collectLatest { shouldKeepFocus ->
            if (!shouldKeepFocus) {
                focus.clearFocus()
            }
        }
    }
    // SpaceBetween combined with the weighted inner column lets the body take the remaining height
    // and scroll, while the footer stays pinned below it.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(state = rememberScrollState())
                .clearFocusOnTap(keepFocus),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            FirstStepHeader()
            IssueSelectorView(
                selectedValue = selectedIssue,
                onListClicked = onIssueListClicked,
            )
            UrHorizontalDivider(
                modifier = Modifier.padding(start = spacing.default),
                alpha = 1f,
            )
            // `?.isInfoOptional != false` gives true when no issue is selected (null) or when the
            // issue marks info as optional. It gives false only when the issue explicitly requires
            // info, and that choice switches the placeholder.
            FirstStepDescriptionIssue(
                text = additionalInfo,
                isInfoOptional = selectedIssue.value?.isInfoOptional != false,
                onFocusChange = { state: FocusState -> keepFocus.value = state.isFocused },
            )
            PhotoSelectorView(
                arguments = photoSelectorArguments,
                onDialogOpened = onPhotoDialogOpened,
            )
        }
        // The footer sits outside the scrolling column, so the Next button and phone text remain
        // visible while the body scrolls.
        Box(contentAlignment = Alignment.BottomCenter) {
            FirstStepFooter(onChangePage, isNextButtonEnabled, emergencyPhone)
        }
    }
}

@Composable
private fun FirstStepFooter(
    onClick: () -> Unit,
    isNextEnabled: State<Boolean>,
    emergencyPhone: EmergencyCallCenterPhone,
) {
    Column(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = spacing.micro),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // The same tag is used to write the annotation and to look it up on click, so the two must
        // match.
        val makeCallTag = "MAKE_CALL"
        val annotatedClickableString = getAnnotatedAdditionalInfoText(makeCallTag, emergencyPhone)
        val context = LocalContext.current
        // On tap, the handler fetches annotations with makeCallTag that cover the tapped character
        // offset. Only offsets inside the phone number span return one, and its item is the dial
        // number. Taps elsewhere find nothing and do nothing.
        ClickableText(
            text = annotatedClickableString,
            modifier = Modifier
                .padding(horizontal = spacing.default, vertical = spacing.medium)
                .fillMaxWidth(),
            style = themeTypo.labelMedium.copy(color = themeColor.outline),
        ) { offset: Int ->
            annotatedClickableString
                .getStringAnnotations(
                    tag = makeCallTag,
                    start = offset,
                    end = offset,
                )
                .firstOrNull()
                ?.let { context.makeCall(it.item) }
        }

        UrHorizontalDivider()
        // Enablement comes from the validation effect in RequestServiceFirstStep, so Next follows
        // onValidate's latest result.
        UrButton(
            text = stringResource(R.string.next),
            onClick = onClick,
            modifier = Modifier
                .padding(horizontal = spacing.default, vertical = spacing.medium)
                .fillMaxWidth(),
            enabled = isNextEnabled.value,
        )
    }
}

/**
 * Builds "priority emergency display." and the offsets must mirror that template exactly. Example:
 * with priorityInfo of 10 chars, emergencyInfo of 20 and a 14-char display, the bold span is
 * 0..10, the outline span is 0..31, the phone span is 32..46, and the period sits at 46. Changing
 * separators in the template requires updating these sums.
 */
@Composable
private fun getAnnotatedAdditionalInfoText(
    makeCallTag: String,
    emergencyPhone: EmergencyCallCenterPhone,
): AnnotatedString {
    val priorityInfo = stringResource(
        R.string.service_request_step1_additional_information_please_note,
    )
    val emergencyInfo = stringResource(R.string.service_request_step1_after_hours_emergency_body)
    val startHintSection = 0
    val endHighlightPriorityInfo = priorityInfo.length

    // The +1 counts the single space between priorityInfo and emergencyInfo, so this value ends
    // right after emergencyInfo.
    val endSectionWithPriority = endHighlightPriorityInfo + 1 + emergencyInfo.length

    // The +1 skips the space before the displayed number.
    val startSectionWithEmergency = endSectionWithPriority + 1
    val endSectionWithEmergency = startSectionWithEmergency + emergencyPhone.display.length

    // The display form is what the user sees, while the click annotation below carries dialNumber.
    // The two can differ in formatting.
    val callAlternativePhoneString = "$priorityInfo $emergencyInfo ${emergencyPhone.display}."
    val annotatedClickableString = buildAnnotatedString {
        append(callAlternativePhoneString)
        // Highlight Title Text
        addStyle(
            SpanStyle(fontWeight = FontWeight.Medium),
            start = startHintSection,
            end = endHighlightPriorityInfo,
        )
        // Highlight phone Number
        addStyle(
            SpanStyle(color = themeColor.primary),
            start = startSectionWithEmergency,
            end = endSectionWithEmergency,
        )

        // Highlight Hint Text
        addStyle(
            SpanStyle(color = themeColor.outline),
            start = startHintSection,
            end = endSectionWithPriority,
        )
        // Tag the phone number with the number to dial
        addStringAnnotation(
            tag = makeCallTag,
            annotation = emergencyPhone.dialNumber,
            start = startSectionWithEmergency,
            end = endSectionWithEmergency,
        )
    }
    return annotatedClickableString
}

/**
 * Static title and subtitle at the top of the scrolling body.
 */
@Composable
private fun FirstStepHeader() {
    Column(
        modifier = Modifier.padding(
            start = spacing.default,
            top = spacing.default,
            end = spacing.default,
            bottom = spacing.large,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PrometoTitle(
            text = stringResource(R.string.service_request_step1_header),
            modifier = Modifier,
        )
        UrText(
            text = stringResource(R.string.service_request_step1_subtitle),
            modifier = Modifier,
            style = themeTypo.labelMedium.copy(color = themeColor.outline),
        )
    }
}

/**
 * The text state is shared with the parent, so edits here feed the validation effect directly.
 * Focus changes are forwarded to keepFocus.
 */
@Composable
private fun FirstStepDescriptionIssue(
    text: MutableState<String>,
    isInfoOptional: Boolean,
    onFocusChange: (FocusState) -> Unit,
) {
    // The optional placeholder is used when no issue is selected or the issue allows info to be
    // optional.
    val placeholderText = if (isInfoOptional) {
        stringResource(
            R.string.service_request_step1_more_info_placeholder_optional,
        )
    } else {
        stringResource(R.string.service_request_step1_more_info_placeholder)
    }
    Column(
        modifier = Modifier.padding(
            start = spacing.default,
            top = 0.dp,
            end = spacing.default,
            bottom = spacing.large,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed 104 dp height keeps the field's size stable inside the scroll column whatever
        // its content.
        OutlinedTextFieldCharsLimitHint(
            maxChars = ISSUE_DESCRIPTION_MAX_CHARS,
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = spacing.small,
                    end = 0.dp,
                    bottom = spacing.small,
                )
                .height(104.dp)
                .fillMaxWidth()
                .onFocusChanged { state -> onFocusChange(state) },
            placeholder = placeholderText,
            text = text,
        )
    }
}
