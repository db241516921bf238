/*
 * Compose screen for choosing which dashboard widgets are shown and in what order.
 * EditDashboardScreen reads EditDashboardViewModel's state, pops the back stack when the view
 * model signals close or the user leaves, and passes view-model methods down as callbacks.
 * EditDashboardScreenContent draws one LazyColumn with two sections: active rows, which can be
 * removed or dragged after a long press, and more rows, which can be added. Whenever
 * localWidgetsState holds a list, that list is shown in place of the view model's activeWidgets,
 * and every drag callback works through the same remembered state holders.
 * computeTargetActiveIndex turns a drag position in the list layout into an insertion index among
 * the active widgets.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material.icons.filled.RemoveCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.zIndex
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.DarkGrey
import com.elterel.unitedrentals.util.ui.theme.DeepBlue
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.topAppBarsDefaultColors

import kotlinx.coroutines.flow.collectLatest

import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun EditDashboardScreen(
    navController: NavController,
    viewModel: EditDashboardViewModel = koinViewModel()
) {
    // collectAsState recomposes the screen on every new EditDashboardState emitted by the view
    // model.
    val state by viewModel.uiState.collectAsState()
    val sharedText: SharedTextProvider = koinInject()

    // Keyed on Unit, so the collector starts once when the screen enters composition and lives
    // until it leaves; each closeScreen emission pops the back stack.
    LaunchedEffect(Unit) {
        viewModel.closeScreen.collectLatest {
            navController.popBackStack()
        }
    }

    // The close button and the system back gesture both end up here, so leaving by either path
    // calls saveOnClose before the screen is popped.
    fun doOnClose() {
        viewModel.saveOnClose()
        navController.popBackStack()
    }

    // Without this handler, system back would pop the screen directly and skip saveOnClose.
    BackHandler {
        doOnClose()
    }

    // onDefault is passed straight through, but the content only calls it after the user confirms
    // the revert dialog.
    EditDashboardScreenContent(
        uiState = state,
        sharedTextProvider = sharedText,
        onClose = { doOnClose() },
        onDefault = { viewModel.restoreToDefault() },
        onRemoveWidget = viewModel::removeWidget,
        onAddWidget = viewModel::addWidget,
        onReorderWidgets = viewModel::reorderWidgets,
        onMoveWidgetToActive = viewModel::moveWidgetToActive
    )
}

/**
 * Holds no view model, only state and callbacks, so the preview can drive it with a hand-built
 * EditDashboardState and no-op lambdas.
 */
@Composable
private fun EditDashboardScreenContent(
    uiState: EditDashboardState,
    sharedTextProvider: SharedTextProvider,
    onClose: () -> Unit,
    onDefault: () -> Unit,
    onRemoveWidget: (widget: DashboardComponent) -> Unit,
    onAddWidget: (widget: DashboardComponent) -> Unit,
    onReorderWidgets: (newList: List<DashboardComponent>) -> Unit,
    onMoveWidgetToActive: (fromWidget: DashboardComponent, toIndex: Int) -> Unit
) {

    val lazyListState = rememberLazyListState()
    val draggedWidgetState = remember { mutableStateOf<DashboardComponent?>(null) }
    val draggedWidget by draggedWidgetState
    var draggedIndex by remember { mutableStateOf<Int?>(null) }
    var targetIndex by remember { mutableStateOf<Int?>(null) }
    var dragOffsetY by remember { mutableFloatStateOf(0f) }


    var dropTarget by remember { mutableStateOf<DashboardComponent?>(null) }
    var autoScrollOffset by remember { mutableFloatStateOf(0f) }
    var touchOffset by remember { mutableStateOf(Offset.Zero) }

    // Null means the view model's list is shown; a non-null list is a local ordering that takes
    // precedence until it is cleared back to null.
    val localWidgetsState = remember { mutableStateOf<List<DashboardComponent>?>(null) }
    val localWidgets by localWidgetsState
    var isDragging by remember { mutableStateOf(false) }
    var draggedMoreWidget by remember { mutableStateOf<DashboardComponent?>(null) }
    var dragPosition by remember { mutableStateOf(Offset.Zero) }
    var moreTargetIndex by remember { mutableStateOf<Int?>(null) }

    val showRevertDialog = remember { mutableStateOf(false) }

    // Example: with localWidgets null and activeWidgets [A, B, C], current is [A, B, C]; once
    // localWidgetsState holds [B, A, C], rows show in that order even though the view model still
    // has [A, B, C].
    val current = localWidgets ?: uiState.activeWidgets
    // rememberUpdatedState gives drag callbacks created earlier a holder that always returns the
    // latest uiState, so a gesture already in progress reads current lists rather than the ones
    // captured when it began.
    val originalListState = rememberUpdatedState(newValue = uiState)
    // The long-press drag of an active row (DragStart/DragChange/DragEnd): its state holders.
    val longPressedItem = remember { mutableStateOf<DashboardComponent?>(null) }
    val draggedItemIndex = remember { mutableStateOf<Int?>(null) }
    val initialDragIndex = remember { mutableStateOf<Int?>(null) }
    // Added to dragOffset.y when the dragged row is translated, on top of the raw finger movement.
    val visualOffsetAdjustment = remember { mutableFloatStateOf(0f) }
    val dragOffset = remember { mutableStateOf(Offset.Zero) }
    val isDraggedToMoreWidgets = remember { mutableStateOf(false) }
    // Every active row writes its pixel height here from onSizeChanged, so the value is the height
    // of whichever row reported last.
    val measuredItemHeight = remember { mutableFloatStateOf(0f) }

    // Drawn only while showRevertDialog is true; the top bar merely sets that flag.
    ConfirmDialog(showRevertDialog = showRevertDialog, onDefault = onDefault)

    // The default action is disabled while isLoading is true, so a revert cannot be requested
    // while the progress bar is showing.
    UrScaffold(
        topBar = {
            EditDashboardTopBar(
                onClose = onClose,
                onDefault = { showRevertDialog.value = true },
                defaultEnabled = !uiState.isLoading
            )
        }
    ) { pv ->
        Box(modifier = Modifier.fillMaxSize().padding(pv)) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(themeColor.surface),
                state = lazyListState
            ) {
                // Header items get automatic keys that never match a widget name, so they are
                // skipped when rows are matched by key.
                item {
                    SectionHeader(title = stringResource(R.string.active_widgets))
                }
                // Keys are item.name, so names must be unique across both lists. LazyColumn
                // rejects duplicate keys, and computeTargetActiveIndex finds rows by these same
                // keys.
                itemsIndexed(
                    items = current,
                    key = { _, item -> item.name }
                ) { i, item ->
                    val onDragStart = rememberOnDragStart(item, localWidgetsState, originalListState, longPressedItem,
                        draggedWidgetState, draggedItemIndex, initialDragIndex, visualOffsetAdjustment, dragOffset, isDraggedToMoreWidgets)
                    // The four drag handlers share the same holders, so what onDragStart records
                    // is what onDrag updates and what onDragEnd or onDragCancel later clears.
                    val onDrag = rememberOnDragChange(dragOffset, measuredItemHeight, draggedItemIndex, initialDragIndex,
                        localWidgetsState, originalListState, isDraggedToMoreWidgets, visualOffsetAdjustment)
                    val onDragEnd = rememberOnDragEnd(item, onRemoveWidget, onReorderWidgets, localWidgetsState, originalListState,
                        isDraggedToMoreWidgets, draggedWidgetState, draggedItemIndex, initialDragIndex, visualOffsetAdjustment,
                        longPressedItem, dragOffset)
                    val onDragCancel = rememberResetDragState(draggedWidgetState, draggedItemIndex, initialDragIndex,
                        visualOffsetAdjustment, longPressedItem, dragOffset, localWidgetsState, isDraggedToMoreWidgets)
                    // zIndex 1 for the dragged row draws it over its neighbours as it is
                    // translated across them; other rows stay at 0.
                    Box(
                        modifier = Modifier
                            .zIndex(if (draggedWidget == item) 1f else 0f)
                            .onSizeChanged { measuredItemHeight.floatValue = it.height.toFloat() }
                            .graphicsLayer {
                                // Only the row equal to draggedWidget is moved, and only visually;
                                // its slot in the list stays where it was until the list itself
                                // changes.
                                if (draggedWidget == item) translationY = dragOffset.value.y + visualOffsetAdjustment.floatValue
                            }
                            .pointerInput(item) {
                                // Arguments are positional and match
                                // detectDragGesturesAfterLongPress's order of onDragStart,
                                // onDragEnd, onDragCancel, onDrag; reordering them would route end
                                // and cancel to the wrong handlers. pointerInput(item) restarts
                                // the detector only when item changes.
                                detectDragGesturesAfterLongPress(onDragStart, onDragEnd, onDragCancel, onDrag)
                            }
                    ) {
                        // removeEnabled is always true here, and the remove icon calls
                        // onRemoveWidget directly, whether or not a drag is under way.
                        ActiveWidgetItem(
                            title = item.name,
                            isHighlighted = draggedWidget == item,
                            removeEnabled = true,
                            onRemove = {
                                onRemoveWidget(item)
                            },
                        )
                    }
                }
                // When no widgets are left to add, both the header and the section are omitted.
                val more = uiState.moreWidgets
                if (more.isNotEmpty()) {
                    item {
                        SectionHeader(title = stringResource(R.string.more_widgets))
                    }
                    // More rows are never highlighted and have no drag handling; the add icon is
                    // their only action.
                    items(
                        items = more,
                        key = {
                            it.name
                        }
                    ) { item ->
                        MoreWidgetItem(
                            title = item.name,
                            isHighlighted = false,
                            onAdd = {
                                onAddWidget(item)
                            }
                        )
                    }
                }
            }

            // Drawn after the LazyColumn inside the same Box, so it sits over the list while
            // isLoading is true.
            FullScreenProgressBar(shouldShowProgressBar = uiState.isLoading)
        }
    }


}

/**
 * All three dialog actions clear the flag; only the first one, the yes button, also calls
 * onDefault, after the flag is cleared.
 */
@Composable
private fun ConfirmDialog(showRevertDialog: MutableState<Boolean>, onDefault: () -> Unit) {
    if (showRevertDialog.value) {
        YesNoDialog(
            dismissAction = { showRevertDialog.value = false },
            firstAction = {
                showRevertDialog.value = false
                onDefault()
            },
            secondAction = { showRevertDialog.value = false },
            secondText = stringResource(R.string.cancel),
            firstText = stringResource(R.string.yes),
            title = stringResource(R.string.revert_to_default),
            message = stringResource(R.string.revert_dashboard_to_default_message),
            inlineButtons = true
        )
    }
}

/**
 * The navigation icon calls onClose and the single text action calls onDefault; the title slot is
 * left empty.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EditDashboardTopBar(onClose: () -> Unit, onDefault: () -> Unit, defaultEnabled: Boolean = true) {
    TopAppBar(
        navigationIcon = {
            IconButton(onClick = onClose) {
                // contentDescription is null, so this icon has no spoken label.
                UrIcon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        },
        title = {},
        actions = {
            UrTextButton(
                text = stringResource(R.string.default_payment_method_hint).uppercase(),
                onClick = onDefault,
                enabled = defaultEnabled,
                textStyle = themeTypo.bodyLarge.medium()

            )
        },
        colors = topAppBarsDefaultColors
    )
}


/**
 * Header text with fixed padding, used above both sections.
 */
@Composable
internal fun SectionHeader(title: String) {
    UrText(
        text = title,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp),
        color = DeepBlue,
        style = themeTypo.titleMedium.bolded()
    )
}


/**
 * Both states are animated: when isHighlighted is true the row gets a tinted background, a 4 dp
 * shadow and a constant wiggle; when it turns false each of these animates back to its resting
 * value.
 */
@Composable
internal fun ActiveWidgetItem(
    title: String,
    isHighlighted: Boolean,
    removeEnabled: Boolean,
    onRemove: () -> Unit
) {

    val backgroundColor by animateColorAsState(
        targetValue = if (isHighlighted) themeColor.surfaceVariant else Color.Transparent,
        label = "backgroundColor"
    )

    val elevation by animateFloatAsState(
        targetValue = if (isHighlighted) 4f else 0f,
        label = "elevation"
    )

    val infiniteTransition = rememberInfiniteTransition(label = "wiggle")

    // Each branch returns a different State, so switching isHighlighted swaps the animation
    // source. The wiggle swings between -1 and 1 degrees, 120 ms each way, reversing without end.
    val rotation by if (isHighlighted) {
        infiniteTransition.animateFloat(
            initialValue = -1f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(120, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "wiggleRotation"
        )
    } else {
        // Smooth reset when dragging ends
        animateFloatAsState(
            targetValue = 0f,
            label = "resetRotation"
        )
    }
    // Shadow is applied before background so the elevation is drawn beneath the coloured fill.
    val animatedModifier = Modifier
        .fillMaxWidth()
        .shadow(elevation = elevation.dp)
        .background(backgroundColor)

    Column(
        modifier = animatedModifier
            .graphicsLayer {
                rotationZ = rotation
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With removeEnabled false, the click is disabled and the title drops to 0.65 alpha,
            // so the row still shows but cannot be removed.
            UrIcon(
                imageVector = Icons.Default.RemoveCircle,
                contentDescription = stringResource(R.string.dashboard_remove),
                modifier = Modifier
                    .size(22.dp)
                    .clickable(enabled = removeEnabled) { onRemove() },
                tint = customLightColors.redHigh,
                enabled = removeEnabled
            )
            Spacer(modifier = Modifier.width(18.dp))
            UrText(
                text = title,
                modifier = Modifier.weight(1f),
                color = DarkGrey.copy(alpha = if (removeEnabled) 1f else .65f),
                style = themeTypo.bodyLarge,
            )
            // Drag handle indicator (visual only)
            UrIcon(
                imageVector = Icons.Default.DragHandle,
                contentDescription = "Drag",
                modifier = Modifier.size(24.dp),
                tint = customLightColors.blueGrey,
                enabled = removeEnabled
            )
        }
        // The divider is hidden while the row is highlighted so no line is drawn across a row
        // lifted by its shadow.
        if (!isHighlighted) {
            UrHorizontalDivider()
        }
    }
}

/**
 * Same animation scheme as ActiveWidgetItem with its own labels; in this file it is always called
 * with isHighlighted false, so it stays still and keeps its divider.
 */
@Composable
internal fun MoreWidgetItem(
    title: String,
    isHighlighted: Boolean,
    onAdd: () -> Unit
) {

    val backgroundColor by animateColorAsState(
        targetValue = if (isHighlighted) themeColor.surfaceVariant else Color.Transparent,
        label = "moreBackgroundColor"
    )

    val elevation by animateFloatAsState(
        targetValue = if (isHighlighted) 4f else 0f,
        label = "moreElevation"
    )

    val infiniteTransition = rememberInfiniteTransition(label = "moreWiggle")

    val rotation by if (isHighlighted) {
        infiniteTransition.animateFloat(
            initialValue = -1f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(120, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "moreWiggleRotation"
        )
    } else {
        // Smooth reset when dragging ends
        animateFloatAsState(
            targetValue = 0f,
            label = "moreResetRotation"
        )
    }
    val animatedModifier = Modifier
        .fillMaxWidth()
        .shadow(elevation = elevation.dp)
        .background(backgroundColor)

    Column(
        modifier = animatedModifier
            .graphicsLayer {
                rotationZ = rotation
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The add icon is always clickable; there is no disabled state as there is for
            // removal.
            UrIcon(
                imageVector = Icons.Default.AddCircle,
                contentDescription = stringResource(R.string.dashboard_add),
                modifier = Modifier
                    .size(22.dp)
                    .clickable { onAdd() },
                tint = customLightColors.correct
            )
            Spacer(modifier = Modifier.width(18.dp))
            UrText(
                text = title,
                modifier = Modifier.weight(1f),
                color = DarkGrey,
                style = themeTypo.bodyLarge
            )
        }
        if (!isHighlighted) {
            UrHorizontalDivider()
        }
    }
}

/**
 * Maps a drag position to an insertion index in activeWidgets, or null when no active row can take
 * the drop. Rows are matched by item.name, the same key the LazyColumn uses. Example: dragged
 * row at offset 200, size 100, dragOffsetY -120 gives a center of 130. With visible active rows at
 * offsets 0 and 100, size 100 (mids 50 and 150), the first mid below the center is 150, so that
 * second row's index, 1, is returned.
 */
internal fun computeTargetActiveIndex(
    lazyListState: LazyListState,
    draggedKey: Any?,
    dragOffsetY: Float,
    activeWidgets: List<DashboardComponent>
): Int? {
    // An empty active list gives 0, meaning insert at the start, before any layout is consulted.
    if (activeWidgets.isEmpty()) return 0

    // layoutInfo covers only rows that are on screen, so rows scrolled out of view are never
    // candidates.
    val layoutInfo = lazyListState.layoutInfo

    // Dragged item snapshot
    val dragged = layoutInfo.visibleItemsInfo
        .firstOrNull { it.key == draggedKey }
        ?: return null

    // --- ONLY ACTIVE ITEMS MATTER ---
    val activeKeys = activeWidgets.map { it.name }.toSet()

    // visibleItemsInfo is in list order, so visibleActive runs top to bottom and may include the
    // dragged row itself.
    val visibleActive = layoutInfo.visibleItemsInfo
        .filter { it.key in activeKeys }

    // --- EDGE CASE: no active items visible ---
    if (visibleActive.isEmpty()) return null

    // Dragged center position
    val draggedCenter = dragged.offset + dragged.size / 2 + dragOffsetY

    // --- BELOW last active item -> no active target ---
    val lastActive = visibleActive.last()
    // Keys come from item.name, so a key that is not a String cannot belong to an active row and
    // yields null.
    val lastActiveKey = lastActive.key as? String ?: return null

    // indexOfFirst returns -1 when the key is missing from activeWidgets; the fallback return
    // handles that case.
    val lastActiveIndex = activeWidgets.indexOfFirst { it.name == lastActiveKey }

    // Dropping below the bottom edge of the last visible active row returns null even when more
    // active rows are scrolled off below it. Example: a row at offset 100 with size 100 has its
    // edge at 200, so a center of 200 or more returns null.
    if (draggedCenter >= lastActive.offset + lastActive.size) {
        return null
    }

    // --- Find first active item whose midpoint is AFTER draggedCenter ---
    for (item in visibleActive) {
        val key = item.key as? String ?: continue
        // The position comes from activeWidgets rather than from the lazy-list index, which would
        // also count the header item.
        val idx = activeWidgets.indexOfFirst { it.name == key }

        // size / 2 is integer division, so a size of 101 gives a mid 50 pixels below the row's
        // top.
        val mid = item.offset + (item.size / 2)
        // If no mid lies below the center, the center is in the lower half of the last visible
        // active row. Example: rows at 0 and 100, size 100, center 170: 170 is less than 200 but
        // not below either mid (50, 150), so the loop ends and lastActiveIndex + 1, that is 2, is
        // returned.
        if (draggedCenter < mid && idx >= 0) {
            return idx
        }
    }

    // After last active
    return if (lastActiveIndex >= 0) lastActiveIndex + 1 else activeWidgets.size
}


@PreviewLightDark
@Composable
private fun EditDashboardScreenPreview() {
    // Three active widgets and one more widget, so the preview shows both sections, each with its
    // header.
    val uiState = EditDashboardState(
        activeWidgets = listOf(
            DashboardComponent.EQUIPMENT_TILES,
            DashboardComponent.INVOICES,
            DashboardComponent.ALERTS
        ),
        moreWidgets = listOf(
            DashboardComponent.UPCOMING_EQUIPMENT
        ),
        isLoading = false
    )
    EditDashboardScreenContent(
        uiState = uiState,
        sharedTextProvider = object : SharedTextProvider {
            // Both text lookups return the key itself, so no translation source is needed to
            // render the preview.
            override fun getText(key: String): String = key
            override fun getTextPlural(key: String, quantity: Int): String = key
        },
        onClose = {},
        onDefault = {},
        onRemoveWidget = {},
        onAddWidget = {},
        onReorderWidgets = {},
        onMoveWidgetToActive = { _,_ -> }
    )
}
