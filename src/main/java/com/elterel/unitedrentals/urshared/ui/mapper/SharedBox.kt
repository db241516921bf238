/*
 * Renders a BoxViewData as a Compose Box whose padding, size, fill, clip, background and alignment
 * come from the view data's fields. SharedBox decides whether to wrap the box in an enter/exit
 * animation, based on whether animatedVisibility is set. BoxContent builds the modifier chain and
 * draws the content and items inside, passing the same onClick down to each.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun BoxViewData.SharedBox(
    modifier: Modifier,
    onClick: (String) -> Unit = {}
) {
    animatedVisibility?.let { animatedVisibility ->
        val isVisible = remember { mutableStateOf(animatedVisibility) }

        // The state is only seeded on first composition, so this effect copies each new
        // animatedVisibility into it, letting AnimatedVisibility animate the change.
        LaunchedEffect(animatedVisibility) {
            isVisible.value = this@SharedBox.animatedVisibility!!
        }

        AnimatedVisibility(
            visible = isVisible.value,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            this@SharedBox.BoxContent(modifier, onClick)
        }
    } ?: run {
        // Render without animation if animatedVisibility is null
        BoxContent(modifier, onClick)
    }
}

@Composable
private fun BoxViewData.BoxContent(
    modifier: Modifier,
    onClick: (String) -> Unit
) {
    // Width and height go through toInt before becoming dp; if neither is set, no size constraint
    // is added.
    val modifierSize = when {
        width != null && height != null -> Modifier.size(
            width = width!!.toInt().dp,
            height = height!!.toInt().dp
        )

        width != null -> Modifier.width(width!!.toInt().dp)
        height != null -> Modifier.height(height!!.toInt().dp)
        else -> Modifier
    }

    // Create composite modifier step by step
    val baseModifier = modifier
        .padding(start = paddingStart.dp, top = paddingTop.dp, end = paddingEnd.dp, bottom = paddingBottom.dp)
        .padding(horizontal = paddingHorizontal.dp, vertical = paddingVertical.dp)
        .padding(padding.dp)
        .then(modifierSize)
        .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
        .then(if (fillMaxHeight) Modifier.fillMaxHeight() else Modifier)
        .then(if (fillMaxSize) Modifier.fillMaxSize() else Modifier)
        .then(roundedCorners?.let { Modifier.clip(it.toRoundedCorners()) } ?: Modifier)
        .then(backgroundColor?.let { Modifier.background(it.toColor()) } ?: Modifier)

    val finalAlignment = contentAlignment.toAlignment()

    Box(
        modifier = baseModifier,
        contentAlignment = finalAlignment
    ) {
        // Content is drawn before items, so in the Box later children sit on top.
        content?.invoke(onClick = onClick)
        items?.forEach { it.invoke(onClick = onClick) }
    }
}
