/*
 * Renders a box described by BoxViewData as a Compose Box, wrapped in a fade-and-expand animation
 * when animatedVisibility is set. SharedBox only chooses whether to animate and then hands off to
 * BoxContent. BoxContent builds one modifier chain from padding, size, copy/share long press,
 * click, fill, clipping and background. It then draws the content, the items and an optional
 * progress bar. The same onClick is passed to every child, so nested components report to one
 * handler.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.ui.shared.property.toAlignment
import com.elterel.unitedrentals.ui.shared.property.toRoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun SharedBox(
    data: BoxViewData,
    modifier: Modifier,
    onClick: (String) -> Unit = {},
) {
    if (data.animatedVisibility != null) {
        // remember keeps only the first value across recompositions, so the LaunchedEffect keyed
        // on animatedVisibility is what copies later values in; without it the box would stay at
        // its initial visibility.
        var isVisible by remember { mutableStateOf(data.animatedVisibility!!) }
        LaunchedEffect(data.animatedVisibility) {
            isVisible = data.animatedVisibility!!
        }
        // Entering fades in while growing vertically, and exiting does the reverse.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            BoxContent(data, modifier, onClick)
        }
    } else {
        // Without animatedVisibility the box is always shown and never animates.
        BoxContent(data, modifier, onClick)
    }
}

@Composable
private fun BoxContent(data: BoxViewData, modifier: Modifier, onClick: (String) -> Unit) {
    // The same state object is given to both the copy/share menu and onClickShared, and it lives
    // per BoxContent.
    val isShareMenuOpen = remember { mutableStateOf(false) }
    val copyShareData = data.copyShareText?.let {
        CopyShareData(
            text = it,
            longPressedState = isShareMenuOpen
        )
    }
    // With both width and height set, size() applies them together; with only one set, width() or
    // height() applies it alone; with neither set, no size is forced. Example: width 100 and
    // height null gives only width(100.dp).
    val useFixedSize = data.width != null && data.height != null
    // The three padding calls add up: paddingStart 4, paddingHorizontal 8 and padding 2 give 14dp
    // on the start edge. Because padding comes before size, the size is measured inside the
    // padding.
    var boxModifier = modifier
        .padding(
            start = data.paddingStart.dp,
            top = data.paddingTop.dp,
            end = data.paddingEnd.dp,
            bottom = data.paddingBottom.dp
        ).padding(
            horizontal = data.paddingHorizontal.dp,
            vertical = data.paddingVertical.dp
        ).padding(data.padding.dp)
        .then(
            if (!useFixedSize) {
                Modifier
            } else {
                Modifier.size(
                    data.width!!.dp,
                    data.height!!.dp
                )
            }
        ).then(
            if (useFixedSize || data.width == null) {
                Modifier
            } else {
                Modifier.width(data.width!!.dp)
            }
        ).then(
            if (useFixedSize || data.height == null) {
                Modifier
            } else {
                Modifier.height(data.height!!.dp)
            }
        )
    // Being applied after padding and size, the long-press and click area covers the sized box but
    // not the outer padding.
    boxModifier = boxModifier.withCopyShareMenu(copyShareData)
        .onClickShared(
            url = data.url,
            longPressedState = isShareMenuOpen
        ) {
            onClick(it)
        }
    // Fill comes after any fixed size, and the earlier size constraint wins, so filling only
    // matters on an axis with no size set.
    boxModifier = boxModifier
        .then(if (!data.fillMaxWidth) Modifier else Modifier.fillMaxWidth())
        .then(if (!data.fillMaxHeight) Modifier else Modifier.fillMaxHeight())
        .then(if (!data.fillMaxSize) Modifier else Modifier.fillMaxSize())
    // Clipping is applied before the background, so the color is drawn inside the rounded shape.
    boxModifier = boxModifier
        .then(data.roundedCorners?.let {
            Modifier.clip(it.toRoundedCorners())
        } ?: Modifier)
        .then(data.backgroundColor?.let {
            Modifier.background(it.toColor())
        } ?: Modifier)
    Box(
        modifier = boxModifier,
        contentAlignment = data.contentAlignment.toAlignment(),
        content = {
            data.content?.also { it.invoke(onClick = onClick) }
            data.items?.forEach { it.invoke(onClick = onClick) }
            if (data.shimmer) {
                // Box stacks later children on top, so the progress bar is drawn over the content
                // and the items.
                CustomProgressBar()
            }
        }
    )
}
