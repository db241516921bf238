/*
 * Renders a MenuViewData as a 56dp clickable header row with a dropdown anchored beneath it.
 * Whether the dropdown is open, and how it closes, come from the two composition locals rather
 * than from parameters. The header draws every item, and nested RowViewData children are laid out
 * in their own centered row. Image children inside those rows are drawn differently depending on
 * the open state. The dropdown lists only the ButtonViewData entries in content, and picking one
 * dismisses first and then forwards its url to onClick.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MenuViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

/**
 * Defaults to false, so unless an ancestor provides a value the dropdown stays closed and image
 * items keep their own rendering.
 */
val LocalMenuExpanded = staticCompositionLocalOf { false }
/**
 * Defaults to a no-op lambda, so without a provider neither an outside tap nor an item click
 * changes the open state.
 */
val LocalMenuDismiss = staticCompositionLocalOf { {} }

@Composable
fun MenuViewData.SharedMenu(
    onClick: (String) -> Unit
) {
    // Both values are read here from the nearest providers; with static locals, a new provided
    // value recomposes everything under that provider, including this menu.
    val expanded = LocalMenuExpanded.current
    val dismiss = LocalMenuDismiss.current

    // The Box is the anchor the DropdownMenu positions itself against, so the popup appears
    // relative to the header row.
    Box(Modifier) {
        // Clicks on the whole header go through onClickShared with this menu's url and the same
        // onClick callback that the items receive.
        Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = paddingHorizontal.dp)
                    .onClickShared(
                url = url,
                onClick = onClick
            ),
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both branches walk the same items in the same way; they differ only in how an
            // ImageViewData nested in a RowViewData is drawn.
            if (expanded) {
                // A top-level SpacerViewData gets weight(1f) and absorbs the row's leftover width,
                // pushing later items to the far end; every other item gets a plain Modifier.
                items.forEach {
                    when (it) {
                        is RowViewData -> {
                            Row (
                                horizontalArrangement = Arrangement.spacedBy(it.spacing.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                it.items.forEach {
                                    when (it) {
                                        is ImageViewData -> {
                                            // While open, the image's own content is not invoked;
                                            // a 40dp circle in the theme's primary color with a
                                            // 24dp menu icon is shown in its place, and
                                            // Color.Unspecified applies no tint to the icon.
                                            Box(
                                                modifier = Modifier
                                                    .size(40.dp)
                                                    .background(getThemeColor().primary, CircleShape),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Icon(
                                                    Icons.Default.Menu,
                                                    null,
                                                    modifier = Modifier.size(24.dp),
                                                    tint = Color.Unspecified
                                                )
                                            }
                                        }
                                        else -> it.invoke(
                                            Modifier,
                                            onClick
                                        )
                                    }
                                }
                            }
                        }
                        else -> it.invoke(
                            if (it is SpacerViewData)
                                Modifier.weight(1f) else Modifier,
                            onClick
                        )
                    }
                }
            }
            else {
                items.forEach {
                    when (it) {
                        is RowViewData -> {
                            Row (
                                horizontalArrangement = Arrangement.spacedBy(it.spacing.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                it.items.forEach {
                                    when (it) {
                                        is ImageViewData -> {
                                            // When closed, the image item draws itself inside a
                                            // centered 40dp box, the same slot size the circle
                                            // uses when open, so the row layout does not shift on
                                            // toggle.
                                            Box(
                                                modifier = Modifier.size(40.dp),
                                                contentAlignment = Alignment.Center
                                            ) { it.invoke(Modifier, onClick) }
                                        }
                                        else -> it.invoke(
                                            Modifier,
                                            onClick
                                        )
                                    }
                                }
                            }
                        }
                        else -> it.invoke(
                            if (it is SpacerViewData)
                                Modifier.weight(1f) else Modifier,
                            onClick
                        )
                    }
                }
            }
        }

        // The popup is fixed at 200dp wide on a white container and is moved 16dp right and 40dp
        // down from its default position against the Box.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = dismiss,
            modifier = Modifier.width(200.dp),
            offset = DpOffset(x = 16.dp, y = 40.dp),
            containerColor = Color.White
        ) {
            // Only ButtonViewData entries produce menu rows; any other type in content renders
            // nothing.
            content.forEach { item ->
                when (item) {
                    is ButtonViewData -> {
                        // dismiss runs before onClick, so the menu closes even when the button's
                        // url is null, in which case onClick is not called at all.
                        DropdownMenuItem(
                            text = {
                                Text(text = item.text)
                            },
                            onClick = {
                                dismiss()
                                item.url?.let { onClick(it) }
                            }
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}
