/*
 * Renders a CardViewData as a Material3 card whose size, elevation, background color and padding
 * all come from the view data's fields. One remembered boolean is handed to both the copy/share
 * menu modifier and the click modifier, so both work on the same long-press flag. The card's
 * content gets the caller's onClick, so clicks inside the card reach the same handler.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.ui.shared.property.elevation
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun CardViewData.SharedCard(
    modifier: Modifier = Modifier,
    onClick: (String) -> Unit,
) {
    // Shared between the copy/share menu and the click handler
    val copyShareExpanded = remember {
        mutableStateOf(false)
    }

    Card(
        modifier = modifier
            .withCopyShareMenu(
                copyShareText?.let { text ->
                    CopyShareData(
                        text = text,
                        longPressedState = copyShareExpanded,
                    )
                }
            )
            .then(
                if (fillMaxWidth) {
                    // When fillMaxWidth is false, the empty Modifier leaves the chain unchanged.
                    Modifier.fillMaxWidth()
                } else {
                    Modifier
                }
            )
            .then(
                width?.let {
                    // Width and height are optional dp values, and a null value adds no size
                    // constraint.
                    Modifier.width(it.dp)
                } ?: Modifier
            )
            .then(
                height?.let {
                    Modifier.height(it.dp)
                } ?: Modifier
            )
            .onClickShared(
                url = url,
                longPressedState = copyShareExpanded,
                onClick = onClick
            ),
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = elevation.elevation()
        )
    ) {
        // The background is drawn before the padding, so the color fills the padded area. The
        // three padding calls add up: paddingStart 4, paddingHorizontal 8 and padding 2 give a
        // 14dp start inset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor.toColor())
                .padding(
                    start = paddingStart.dp,
                    top = paddingTop.dp,
                    end = paddingEnd.dp,
                    bottom = paddingBottom.dp,
                )
                .padding(
                    horizontal = paddingHorizontal.dp,
                    vertical = paddingVertical.dp,
                )
                .padding(
                    padding.dp
                )
        ) {
            // Nested components get the same onClick, so their clicks go through this card's
            // caller.
            content(
                onClick = onClick
            )
        }
    }
}
