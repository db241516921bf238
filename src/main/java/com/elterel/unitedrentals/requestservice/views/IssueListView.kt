/*
 * Lets the user pick an equipment issue for a service request. IssueSelectorView shows the current
 * choice, or a default label, and reports a tap so the caller can open
 * IssueSelectorListScreenView. The list screen turns three flows (data, loading, error) into
 * Compose State. IssueSelectorListScreenContent uses them to choose between a progress bar, an
 * empty message and the list, which IssueListItemView renders row by row. A tap passes two guards,
 * one per row and one per screen, before reaching onIssueSelected, so only the first tap is
 * reported while the screen stays composed.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceIssueItem
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlinx.coroutines.flow.StateFlow

@Composable
fun IssueSelectorView(
    selectedValue: State<RequestServiceIssueItem?>,
    onListClicked: () -> Unit,
) {
    // Read during composition so the fallback label follows the current string resources.
    val defaultText = stringResource(R.string.service_request_equipment_issue)
    // Keyed on the selected item, so the derived state is rebuilt when the selection changes. With
    // a null selection the row shows defaultText, uppercased below.
    val selectedText = remember(selectedValue.value) {
        derivedStateOf { selectedValue.value?.issueTitle ?: defaultText }
    }

    // The whole row is the tap target. A tap only calls onListClicked and never changes the
    // selection itself.
    Row(
        modifier = Modifier
            .padding(vertical = spacing.default)
            .fillMaxWidth()
            .clickable { onListClicked.invoke() },
        verticalAlignment = Alignment.Top
    ) {
        UrText(
            text = selectedText.value.uppercase(),
            modifier = Modifier.padding(horizontal = spacing.default),
            style = themeTypo.bodyMedium,
            color = themeColor.primary,
            fontWeight = FontWeight.Medium
        )

        // The weighted spacer takes the leftover width, pushing the picker icon to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.ic_picker_blue),
            contentDescription = "Select issue",
            modifier = Modifier.padding(top = spacing.small, end = spacing.default)
        )
    }
}

@Composable
fun IssueSelectorListScreenView(
    issueCodesEvent: StateFlow<RequestServiceViewData?>,
    issueCodeLoadingEvent: StateFlow<Boolean>,
    issueCodesErrorEvent: StateFlow<ReportableErrorViewData?>,
    selectedValue: State<RequestServiceIssueItem?>,
    onIssueSelected: (RequestServiceIssueItem) -> Unit,
    onBack: () -> Unit,

    ) {
    // The State objects, not their values, are passed down, so the child composable reads them and
    // recomposes when a flow emits.
    val issueCodes = issueCodesEvent.collectAsState()
    val issueCodeLoading = issueCodeLoadingEvent.collectAsState()
    val issueCodesError = issueCodesErrorEvent.collectAsState()
    val snackBarHolderState = remember { SnackbarHostState() }
    val isSelectionHandled = remember { mutableStateOf(false) }                                      // Prevents onIssueSelected from being invoked more than once

    // System back and the Cancel action in the top bar both end in onBack.
    BackHandler(onBack = { onBack() }) // Navigate back

    // The snackbar is requested only when loading has finished and no data arrived. The error
    // value is passed as it stands, even if null. Its dismissal is wired to onBack, and its
    // duration is Indefinite.
    if (!issueCodeLoading.value && issueCodes.value == null) {
        ShowErrorSnackBar(
            snackbarHostState = snackBarHolderState,
            error = issueCodesError.value,
            duration = SnackbarDuration.Indefinite,
            onDismiss = { onBack() },
        )
    }

    UrScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.service_request_equipment_issue),
                actions = {
                    val buttonText = stringResource(id = R.string.cancel).uppercase()
                    UrTextButton(
                        text = buttonText,
                        onClick = onBack,
                        enabled = true
                    )
                })
        },
        snackbarHost = {
            AlertSnackBar(snackBarHolderState)
        },
        content = { values ->
            IssueSelectorListScreenContent(
                paddingValues = values,
                issueCodesEvent = issueCodes,
                issueCodeLoadingEvent = issueCodeLoading,
                selectedValue = selectedValue,
                onIssueSelected = { item ->
                    if (!isSelectionHandled.value) {
                        // The flag is set before the callback and is remembered for the screen.
                        // Any later tap, including one from a different row whose own guard is
                        // still fresh, is therefore dropped.
                        isSelectionHandled.value = true
                        onIssueSelected(item)
                    }
                }
            )
        },
    )
}

/**
 * Loading is checked first, so the progress bar replaces everything else even if data is already
 * present.
 */
@Composable
fun IssueSelectorListScreenContent(
    paddingValues: PaddingValues,
    issueCodesEvent: State<RequestServiceViewData?>,
    issueCodeLoadingEvent: State<Boolean>,
    selectedValue: State<RequestServiceIssueItem?>,
    onIssueSelected: (RequestServiceIssueItem) -> Unit,
) {
    if (issueCodeLoadingEvent.value) {
        CustomProgressBar()
    } else {
        // A null value, a subtype other than IssueCodes, or an empty code list all fall to
        // EmptyView. For example, loading=false with null data shows EmptyView under the error
        // snackbar.
        issueCodesEvent.value?.let { issueCodes ->
            when (issueCodes) {
                is RequestServiceViewData.IssueCodes -> {
                    if (issueCodes.codes.isNotEmpty()) {
                        IssueSelectorListContent(paddingValues, issueCodes.codes, selectedValue, onIssueSelected)
                    } else {
                        EmptyView(paddingValues)
                    }
                }
                else -> {
                    EmptyView(paddingValues)
                }
            }
        } ?: EmptyView(paddingValues)
    }
}

@Composable
private fun EmptyView(paddingValues: PaddingValues) {
    // Fills the space inside the scaffold padding and centres the same string used as the screen
    // title, drawn in the outline colour.
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(paddingValues), contentAlignment = Alignment.Center) {
        UrText(
            text = stringResource(id = R.string.service_request_equipment_issue),
            style = themeTypo.bodyMedium,
            color = themeColor.outline
        )
    }
}

@Composable
fun IssueSelectorListContent(
    paddingValues: PaddingValues,
    list: List<RequestServiceIssueItem>,
    selectedValue: State<RequestServiceIssueItem?>,
    onIssueSelected: (RequestServiceIssueItem) -> Unit,
) {
    // The scaffold padding keeps the first rows clear of the top bar.
    LazyColumn(modifier = Modifier.padding(paddingValues)) {
        // Rows carry no key and the index is ignored. A row is highlighted when its item equals
        // selectedValue.value under ==, and with a null selection no row is highlighted.
        itemsIndexed(list) { _, item ->
            IssueListItemView(item, item == selectedValue.value, onIssueSelected)
            // A full-opacity divider follows every row, including the last one.
            UrHorizontalDivider(alpha = 1f)
        }
    }
}

@Composable
internal fun IssueListItemView(
    item: RequestServiceIssueItem,
    isSelected: Boolean,
    onClick: (RequestServiceIssueItem) -> Unit,
) {
    // Holds the latest item rather than a callback, so the click lambda always passes the item
    // this row currently shows.
    val currentOnClick by rememberUpdatedState(item)
    // A per-row guard that survives recomposition. After the first tap it disables the clickable
    // and blocks the handler.
    val hasClicked = remember { mutableStateOf(false) }

    // Modifier order matters here. The highlight is drawn before the vertical padding, so it
    // covers the padded height. The start padding comes last, so only the content is indented. The
    // issue title becomes the test tag, exposed as a resource id.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !hasClicked.value) {
                // The enabled flag only takes effect after recomposition. This check also drops a
                // second tap that arrives before then.
                if (!hasClicked.value) {
                    hasClicked.value = true
                    onClick(currentOnClick)
                }
            }
            .background(if (isSelected) themeColor.primary.copy(alpha = 0.08f) else Color.Transparent)
            .padding(vertical = spacing.medium)
            .height(IntrinsicSize.Min)
            .semantics { testTagsAsResourceId = true }
            .testTag(item.issueTitle)
            .padding(start = spacing.default),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Row(verticalAlignment = Alignment.Top) {
            UrText(
                text = item.issueTitle.uppercase(),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge,
            )

            Spacer(modifier = Modifier.weight(1f))
            // Only the selected row gets the check mark. fillMaxHeight works because the row's
            // height is set to its intrinsic minimum, which centres the icon vertically.
            if (isSelected) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(end = spacing.default),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_check),
                        contentDescription = ""
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun IssueListItemViewPreview() = ComponentPreviewWithUrTheme {}
