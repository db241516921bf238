package com.elterel.unitedrentals.settings.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.themeColor

// Composables that display a copy button, and a copied confirmation, for a developer value.
@Composable
private fun CopyBox(isCopied: MutableState<Boolean>, onCopy: () -> Unit) =
    Box(modifier = Modifier.animateContentSize(), contentAlignment = Alignment.TopStart) {
        // Both rows sit at the box's top-start corner, so the two labels overlap in one place
        // instead of stacking.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Shown only while isCopied is true. The 300 ms fade-in is shorter than the 500 ms
            // fade-out, so during a switch both labels are briefly visible together.
            AnimatedVisibility(
                visible = isCopied.value,
                enter = fadeIn(animationSpec = tween(300)),
                exit = fadeOut(animationSpec = tween(500))
            ) {
                CopiedValue(isCopied, onCopy)
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This is the exact opposite of the first row's condition, so at rest exactly one
            // label shows.
            AnimatedVisibility(
                visible = !isCopied.value,
                enter = fadeIn(animationSpec = tween(300)),
                exit = fadeOut(animationSpec = tween(500))
            ) {
                CopyValue(isCopied, onCopy)
            }
        }
    }

/**
 * Uses the same icon as CopyValue, so only the label text and colour mark the copied state.
 */
@Composable
private fun CopiedValue(isCopied: MutableState<Boolean>, onCopy: () -> Unit) = CopyButton(
    Icons.Default.ContentCopy,
    stringResource(id = R.string.copied),
    customLightColors.correct,
    isCopied,
    onCopy,
)

@Composable
private fun CopyValue(isCopied: MutableState<Boolean>, onCopy: () -> Unit) = CopyButton(
    Icons.Default.ContentCopy,
    stringResource(id = R.string.copy),
    themeColor.outline.copy(alpha = 0.5f),
    isCopied,
    onCopy,
)
