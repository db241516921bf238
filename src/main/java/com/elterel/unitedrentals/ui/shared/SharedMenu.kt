/*
 * Draws a menu header row from the receiver's items and a dropdown of its content, both reading
 * the open flag and the dismiss callback from composition locals that an ancestor must provide.
 * The header row's branch is picked by that flag. The dropdown turns only ButtonViewData entries
 * into selectable entries. Picking one closes the menu, then hands the button's url to the same
 * onClick that the header row's children receive.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MenuViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * Shared primitive for [MenuViewData]. Renders the row layout and a [DropdownMenu] for content.
 * Open/close state is driven by [LocalMenuExpanded] and [LocalMenuDismiss].
 *
 * When expanded, image items inside nested rows are shown as a fixed icon on a primary-coloured
 * circle; when collapsed they are rendered as-is in a 40dp box.
 */
val LocalMenuExpanded = staticCompositionLocalOf { false }
/**
 * With no provider, the defaults keep the menu closed (false) and make dismissal do nothing. The
 * menu then only opens and closes if a caller provides both values. Because these are static
 * locals, changing a provided value recomposes everything under the provider.
 */
val LocalMenuDismiss = staticCompositionLocalOf<() -> Unit> { {} }

/**
 * As an extension on MenuViewData, paddingHorizontal, spacing, url, items and content all come
 * from the receiver; onClick is called with url strings.
 */
@Composable
fun MenuViewData.SharedMenu(onClick: (String) -> Unit) {
    // Both values are read once here, so the header row and the dropdown below always see the same
    // open state and the same dismiss callback.
    val expanded = LocalMenuExpanded.current
    val dismiss = LocalMenuDismiss.current

    // TopStart places the dropdown's anchor at the top-left of this box, so the dropdown offset is
    // measured from there.
    Box(contentAlignment = Alignment.TopStart) {
        // The row is fixed at 56dp tall, and a click on any part of it goes through onClickShared
        // with the menu's own url.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = paddingHorizontal.dp)
                .onClickShared(url, onClick = onClick),
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The two branches draw top-level items the same way and differ only for ImageViewData
            // found directly inside a RowViewData. An image placed straight in items is invoked
            // like any other item.
            if (expanded) {
                items.forEach { item ->
                    when (item) {
                        is RowViewData -> {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(item.spacing.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                item.items.forEach { child ->
                                    when (child) {
                                        is ImageViewData -> Box(
                                            modifier = Modifier
                                                .size(40.dp)
                                                .background(themeColor.primary, CircleShape),
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            // Unspecified tint keeps the drawable's own colours
                                            // instead of tinting it with the current content
                                            // colour.
                                            Icon(
                                                painter = painterResource(R.drawable.arrow_up_arrow_down_square_white),
                                                contentDescription = null,
                                                modifier = Modifier.size(24.dp),
                                                tint = Color.Unspecified,
                                            )
                                        }
                                        else -> child.invoke(onClick = onClick)
                                    }
                                }
                            }
                        }
                        else -> item.invoke(
                            modifier = if (item is SpacerViewData) Modifier.weight(1f) else Modifier,
                            onClick = onClick,
                        )
                    }
                }
            } else {
                // In both branches a top-level SpacerViewData gets weight(1f), so it takes all
                // leftover width and pushes the items after it to the row's far end.
                items.forEach { item ->
                    when (item) {
                        is RowViewData -> {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(item.spacing.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                item.items.forEach { child ->
                                    when (child) {
                                        is ImageViewData -> Box(
                                            modifier = Modifier.size(40.dp),
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            // The image draws itself, centred in a fixed 40dp box,
                                            // so its slot stays the same size as the circle used
                                            // when expanded.
                                            child.invoke(onClick = onClick)
                                        }
                                        else -> child.invoke(onClick = onClick)
                                    }
                                }
                            }
                        }
                        else -> item.invoke(
                            modifier = if (item is SpacerViewData) Modifier.weight(1f) else Modifier,
                            onClick = onClick,
                        )
                    }
                }
            }
        }

        // The dropdown is 200dp wide with a white background and is offset 16dp right and 40dp
        // down from the box's top-left. onDismissRequest runs on outside taps or back, and it only
        // closes the menu if the provided callback changes the flag.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = dismiss,
            modifier = Modifier.width(200.dp),
            offset = DpOffset(x = 16.dp, y = 40.dp),
            containerColor = Color.White,
        ) {
            // Any entry that is not a ButtonViewData is silently skipped. A button whose url is
            // null still closes the menu but never calls onClick.
            this@SharedMenu.content.forEach { item ->
                when (item) {
                    is ButtonViewData -> DropdownMenuItem(
                        text = { Text(item.text) },
                        onClick = {
                            dismiss()
                            item.url?.let(onClick)
                        },
                    )
                    else -> Unit
                }
            }
        }
    }
}
