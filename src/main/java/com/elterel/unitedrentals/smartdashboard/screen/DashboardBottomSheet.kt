/*
 * Shows the dashboard's modal bottom sheet for whichever entry is on top of a BottomSheetStack,
 * and picks the body view from that entry's contentType. DashboardBottomSheet reads the top entry
 * and builds a search query state for it, seeded from SharedDashboardViewModel or
 * DashboardViewModel. Each edit to the query is written back, so every entry keeps its own text.
 * BottomSheetHeader draws a back arrow when two or more entries are stacked, and a search field
 * for the searchable types; the arrow, system back and dismissal all go through popBottomSheet.
 * BottomSheetListStateProvider keeps one LazyListState per entry in DashboardViewModel so scroll
 * position can be restored. A debounced MutableStateFlow, shared with the header, decides when
 * focus is cleared.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.ui.shared.LocalLazyListStates
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedDashboardViewModel
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.medium
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlin.time.Duration.Companion.milliseconds

/**
 * Composes no sheet while the stack is empty; otherwise shows an always-expanded sheet whose
 * header and body follow the top entry and the smart briefing reset revision.
 */
@Composable
fun DashboardBottomSheet(
    navController: NavHostController,
    bottomSheetStack: BottomSheetStack,
    sharedDashboardViewModel: SharedDashboardViewModel,
    dashboardViewModel: DashboardViewModel,
) {
    // With skipPartiallyExpanded set, the sheet opens straight to full height and has no
    // half-height resting point.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Gap kept between the screen top and the sheet through Modifier.padding; it starts at 58.dp.
    var topPadding by remember { mutableStateOf(58.dp) }

    // Observe reset revision to trigger recomposition when smart briefing resets
    val smartBriefingResetRevision = dashboardViewModel.smartBriefingResetRevision.collectAsState()

    // The return comes after the remembered state above, so that state stays alive while the stack
    // is empty and is reused when entries are pushed again.
    if (bottomSheetStack.isEmpty()) {
        return
    }

    // Dismissing by swipe or scrim calls popBottomSheet rather than closing everything outright;
    // content window insets are zeroed so the sheet adds no system-bar padding of its own.
    ModalBottomSheet(
        onDismissRequest = {
            dashboardViewModel.popBottomSheet()
        },
        modifier = Modifier
            .padding(top = topPadding),
        sheetState = sheetState,
        containerColor = getThemeColor().surface,
        dragHandle = { BottomSheetDragHandle() },
        contentWindowInsets = { WindowInsets(0.dp, 0.dp, 0.dp, 0.dp) },
    ) {
        // Enabled only with two or more entries; with a single entry, system back is left to the
        // sheet's own back handling, which ends in onDismissRequest.
        var shouldBackHandlerBeEnabled = bottomSheetStack.count() > 1
        BackHandler(enabled = shouldBackHandlerBeEnabled) {
            dashboardViewModel.popBottomSheet()
        }
        // Shared by both clearFocusOnTap modifiers and the search field; remembering it keeps one
        // flow for the sheet's lifetime, so the LaunchedEffect keyed on it starts only once.
        val shouldKeepFocus = remember { MutableStateFlow(true) }
        val focusManager = LocalFocusManager.current
        LaunchedEffect(shouldKeepFocus) {
            // Debounce acts only on a value that holds for 100 ms, so a false quickly followed by
            // true (for example a tap that lands back on the field) never clears focus.
            shouldKeepFocus.debounce(100.milliseconds).collect { keepFocus ->
                if (!keepFocus) {
                    focusManager.clearFocus()
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .clearFocusOnTap(shouldKeepFocus)
                .background(getThemeColor().surface)
                .fillMaxSize(),
        ) {
            // The top entry, or null; a null entry gives a null type, so none of the typed
            // branches below match.
            val data = bottomSheetStack.peek()
            val type = data?.contentType
            // Include reset revision so search query updates when smart briefing resets
            val resetRevision = smartBriefingResetRevision.value

            // Initial search query for the current bottom sheet entry
            val searchQuery =
                remember(data, resetRevision) {
                    // Smart briefing list types seed from the shared view model's per-type fields,
                    // and every other type seeds from the per-entry store; null data gives "".
                    // Because the state is keyed on data, pushing a new entry and popping back to
                    // one that stored "pump" rebuilds the state with "pump", while typing within
                    // one entry reuses the same state.
                    val searchQueryString =
                        when (type) {
                            BottomSheetContentType.SMART_BRIEFING_EQUIPMENT_LIST ->
                                sharedDashboardViewModel.smartBriefingEquipmentSearchQuery
                            BottomSheetContentType.SMART_BRIEFING_MISSING_PO ->
                                sharedDashboardViewModel.smartBriefingMissingPoSearchQuery
                            else ->
                                data?.let { navigationData ->
                                    dashboardViewModel.getBottomSheetSearchQuery(navigationData)
                                } ?: ""
                        }
                    // Held as MutableState so the header's search field and
                    // EquipmentsAlertCategoryView read and show the same text.
                    mutableStateOf(searchQueryString)
                }

            // Writes the query to three places: local state, the per-entry store and the shared
            // per-type field. EQUIPMENT_ALERT_CATEGORY is written to the shared field here but
            // seeded from the per-entry store above.
            val updateSearchQuery: (String) -> Unit = { newQuery: String ->
                searchQuery.value = newQuery
                // Store in dashboard view model for each bottom sheet entry separately
                data?.let { navigationData ->
                    dashboardViewModel.setBottomSheetSearchQuery(navigationData, newQuery)
                }
                // Also update the per-type queries of the shared view model
                when (type) {
                    BottomSheetContentType.SMART_BRIEFING_EQUIPMENT_LIST ->
                        sharedDashboardViewModel.smartBriefingEquipmentSearchQuery = newQuery
                    BottomSheetContentType.SMART_BRIEFING_MISSING_PO ->
                        sharedDashboardViewModel.smartBriefingMissingPoSearchQuery = newQuery
                    BottomSheetContentType.EQUIPMENT_ALERT_CATEGORY -> sharedDashboardViewModel.equipmentAlertCategorySearchQuery = newQuery
                    else -> {
                        // do nothing, search is not necessary
                    }
                }
            }

            // Re-apply the current query when the entry or the reset revision changes
            LaunchedEffect(resetRevision, data) {
                // Runs after a new entry or a reset has re-seeded searchQuery, and copies that
                // value into the shared per-type fields. Popping back to an alert category entry
                // that stored "pump" therefore sets equipmentAlertCategorySearchQuery back to
                // "pump" instead of leaving the query from the entry just closed.
                updateSearchQuery(searchQuery.value)
            }

            // Only these three types get a search field; for all others the query state exists but
            // has no input.
            val isSearchAvailable =
                type == BottomSheetContentType.EQUIPMENT_ALERT_CATEGORY ||
                    type == BottomSheetContentType.SMART_BRIEFING_EQUIPMENT_LIST ||
                    type == BottomSheetContentType.SMART_BRIEFING_MISSING_PO
            // The two smart briefing types use the generic hint, and EQUIPMENT_ALERT_CATEGORY uses
            // the equipment name or ID hint; the hint is computed for non-searchable types too but
            // is not shown for them.
            val hint = if (type == BottomSheetContentType.SMART_BRIEFING_EQUIPMENT_LIST || type == BottomSheetContentType.SMART_BRIEFING_MISSING_PO) {
                stringResource(id = R.string.search)
            } else {
                stringResource(id = R.string.search_equipment_name_or_id)
            }

            // Header(type) is passed as extraContent, so its title shows only in the header branch
            // taken for searchable types or a stack of two or more entries.
            BottomSheetHeader(
                isSearchAvailable,
                hint,
                searchQuery,
                updateSearchQuery,
                shouldKeepFocus,
                dashboardViewModel,
                bottomSheetStack,
            ) {
                Header(type)
            }

            // With no top entry, only the header is drawn and the body stays empty.
            if (data != null) {
                // Wraps the body so each entry's list scrolls with its own stored LazyListState.
                BottomSheetListStateProvider(data, dashboardViewModel) {
                    when (type) {
                        // Only this view receives the entry's link, substituting an empty string
                        // when it is null, and the searchQuery state directly.
                        BottomSheetContentType.EQUIPMENT_ALERT_CATEGORY ->
                            EquipmentsAlertCategoryView(
                                navController,
                                sharedDashboardViewModel,
                                dashboardViewModel,
                                data.link ?: "",
                                searchQuery,
                            )

                        BottomSheetContentType.EQUIPMENT_ALERTS ->
                            EquipmentsAlertsView(
                                navController,
                                sharedDashboardViewModel,
                                dashboardViewModel,
                            )

                        BottomSheetContentType.UPCOMING_EQUIPMENT ->
                            UpcomingEquipmentView(
                                navController,
                                sharedDashboardViewModel,
                                dashboardViewModel,
                            )

                        BottomSheetContentType.SMART_BRIEFING_EQUIPMENT_LIST ->
                            SmartBriefingEquipmentListView(
                                navController,
                                sharedDashboardViewModel,
                                dashboardViewModel,
                            )

                        BottomSheetContentType.SMART_BRIEFING_MISSING_PO ->
                            SmartBriefingMissingPoListView(
                                navController,
                                sharedDashboardViewModel,
                                dashboardViewModel,
                            )

                        // Invoices and alerts entries show only the centred placeholder message.
                        BottomSheetContentType.SMART_BRIEFING_INVOICES,
                        BottomSheetContentType.SMART_BRIEFING_ALERTS,
                        -> SmartBriefingContentInProgress()

                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Centred placeholder text that fills the sheet body, padded by the default spacing.
 */
@Composable
private fun SmartBriefingContentInProgress() {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(getSpacing().default),
        contentAlignment = Alignment.Center,
    ) {
        UrText(
            text = stringResource(id = R.string.smart_briefing_content_in_progress),
            color = getThemeColor().onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = getThemeTypo().bodyLarge,
        )
    }
}

/**
 * Adds a centred smart briefing title above the search row for the two smart briefing list types;
 * for any other type it draws nothing.
 */
@Composable
private fun Header(type: BottomSheetContentType?) {
    if (type == BottomSheetContentType.SMART_BRIEFING_EQUIPMENT_LIST || type == BottomSheetContentType.SMART_BRIEFING_MISSING_PO) {
        UrText(
            text = stringResource(R.string.smart_briefing),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
            color = getThemeColor().onSurface,
            textAlign = TextAlign.Center,
            style = getThemeTypo().titleLarge.medium(),
        )
    }
}

/**
 * Pill-shaped drag handle in half-opacity onSurface colour with 16.dp vertical padding; the
 * Surface has no content of its own.
 */
@Composable
internal fun BottomSheetDragHandle() {
    Surface(
        modifier = Modifier.padding(vertical = 16.dp),
        shape = MaterialTheme.shapes.extraLarge,
        color = getThemeColor().onSurface.copy(alpha = 0.5f),
    ) {
    }
}

/**
 * Chooses between two layouts. A surface column holding extraContent, a back and search row, and a
 * divider is used when search is available or the stack holds more than one entry. Otherwise a
 * plain full-width row is drawn.
 */
@Composable
private fun BottomSheetHeader(
    isSearchAvailable: Boolean = false,
    hint: String,
    searchQuery: MutableState<String>,
    updateSearchQuery: (String) -> Unit,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    dashboardViewModel: DashboardViewModel,
    bottomSheetStack: BottomSheetStack,
    extraContent: @Composable () -> Unit = {},
) {
    if (isSearchAvailable || bottomSheetStack.count() > 1) {
        Surface(
            modifier =
                Modifier
                    .clearFocusOnTap(shouldKeepFocus)
                    .background(getThemeColor().surface)
                    .fillMaxWidth(),
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    extraContent()

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(getThemeColor().surface),
                    ) {
                        // The back arrow pops one entry. The weighted spacer after it pushes the
                        // search field to the row's end; without the arrow, the field starts at
                        // the row's start.
                        if (bottomSheetStack.count() > 1) {
                            UrIcon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                "",
                                tint = getThemeColor().onSurface,
                                modifier =
                                    Modifier
                                        .padding(start = getSpacing().default, bottom = getSpacing().micro)
                                        .clickable { dashboardViewModel.popBottomSheet() },
                            )
                            Spacer(modifier = Modifier.weight(1f))
                        }

                        if (isSearchAvailable) {
                            // Pressing done sets shouldKeepFocus to false; after the 100 ms
                            // debounce in DashboardBottomSheet this clears focus from the field.
                            val onClick = {
                                shouldKeepFocus.value = false
                            }
                            SearchQueryFieldView(
                                onDone = onClick,
                                onChange = updateSearchQuery,
                                searchQuery = searchQuery,
                                focusRequester = remember { FocusRequester() },
                                searchHintText = hint,
                                shouldKeepFocus = shouldKeepFocus,
                                padding = PaddingValues(horizontal = getSpacing().default, vertical = getSpacing().micro),
                            )
                        }
                    }

                    // Faint 1.dp outline-coloured line separating the header from the list below.
                    UrHorizontalDivider(
                        thickness = 1.dp,
                        color = getThemeColor().outline.copy(alpha = 0.2f),
                    )
                }
            },
        )
    } else {
        // Fallback row for a lone entry with no search; the weighted spacer makes it fill the full
        // width.
        Row(
            Modifier
                .fillMaxWidth()
                .background(getThemeColor().surface),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            if (bottomSheetStack.count() > 1) {
                UrIcon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    "",
                    tint = getThemeColor().primary,
                    modifier =
                        Modifier
                            .padding(start = getSpacing().default, bottom = getSpacing().micro)
                            .clickable { dashboardViewModel.popBottomSheet() },
                )
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Gives the content a LazyListState tied to the given entry, so returning to an entry can restore
 * where its list was scrolled.
 */
@Composable
private fun BottomSheetListStateProvider(
    data: BottomSheetNavigationData,
    viewModel: DashboardViewModel,
    content: @Composable () -> Unit,
) {
    // key(data) gives each entry its own composition group, so rememberLazyListState below yields
    // a fresh state per entry instead of one shared by all entries.
    key(data) {
        val fallbackState = rememberLazyListState()
        // A stored state always wins; on the first visit the fresh fallback is stored. For
        // example, if entry A is scrolled to item 20, then B is pushed (and stores its own state)
        // and then popped, A gets its stored state back, still at item 20.
        val listState =
            remember(data) {
                viewModel.getBottomSheetListState(data)
                    ?: fallbackState.also { viewModel.setBottomSheetListState(data, it) }
            }

        // The chosen state is provided through LocalLazyListStates as a single-entry map, and
        // content reads it from there rather than receiving it as a parameter.
        CompositionLocalProvider(LocalLazyListStates provides mapOf("" to listState), content = content)
    }
}
