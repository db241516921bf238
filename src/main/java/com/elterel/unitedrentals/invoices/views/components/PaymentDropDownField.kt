/*
 * Draws a payment dropdown field that only displays content: a surface box with a label, an
 * optional single line of prefix and suffix text, and an arrow icon, with a divider underneath.
 * The caller passes in the expanded flag and the width available for the text line. Nothing here
 * keeps that state or handles taps. The label changes style as soon as either text is non-empty.
 * The text line shrinks the prefix so the suffix keeps its full measured width.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Sets both texts, so the preview shows the selected label style and the text line, collapsed,
 * within 100dp.
 */
@Composable
internal fun PaymentDropDownFieldPreview() {
    ComponentPreviewWithUrTheme {
        PaymentDropDownField(
            modifier = Modifier,
            label = "Result",
            prefix = "Left Text",
            suffix = "Right Text",
            isExpanded = false,
            boxWidthDp = 100.dp
        )
    }
}

@Composable
fun PaymentDropDownField(
    modifier: Modifier,
    label: String,
    prefix: String,
    suffix: String,
    boxWidthDp: Dp,
    isExpanded: Boolean,
) {
    // The two Dp arguments round only the top corners and leave the bottom square where the
    // divider runs.
    Box(
        modifier = modifier
            .background(themeColor.surfaceContainer, RoundedCornerShape(4.dp, 4.dp)),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = spacing.medium,
                        vertical = spacing.small
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With fill set to false, this column takes only the width its content needs, up
                // to the space the weight allows, so long text cannot push the icon out of the
                // row.
                Column(modifier = Modifier.weight(1f, fill = false)) {
                    // The field counts as selected if either text has content; with both empty
                    // only the label is drawn.
                    val isItemSelected = prefix.isNotEmpty() || suffix.isNotEmpty()
                    // Print Label
                    Label(label, isItemSelected)
                    // Print two text container
                    if (isItemSelected) {
                        DoubleTextSingleLine(prefix, suffix, boxWidthDp)
                    }
                }
                DropDownIcon(isExpanded)
            }
            UrHorizontalDivider(
                modifier = Modifier.background(themeColor.outline)
            )
        }
    }
}

@Composable
private fun DropDownIcon(isExpanded: Boolean) {
    // The arrow points up while expanded and down otherwise; the empty content description gives
    // screen readers no text for it.
    val icon = if (isExpanded) {
        Icons.Default.ArrowDropUp
    } else {
        Icons.Default.ArrowDropDown
    }

    Icon(
        imageVector = icon,
        contentDescription = "",
        modifier = Modifier.padding(start = spacing.medium),
        tint = themeColor.outline
    )
}

@Composable
fun DoubleTextSingleLine(
    prefix: String,
    suffix: String,
    boxWidthDp: Dp
) {
    // Each composition resets this to the measured prefix width, and the overflow check below may
    // lower it.
    val prefixWidth = remember { mutableStateOf(0.dp) }

    // Measure prefix and suffix text width
    val prefixMaxWidth = prefix.width().maxIntrinsicWidth
    val suffixMaxWidth = suffix.width().maxIntrinsicWidth

    val prefixWidthText = with(LocalDensity.current) { prefixMaxWidth.toDp() }
    // The extra 6dp is added to the suffix's reserved width, so it sits to the right of the suffix
    // text.
    val suffixWidthText = with(LocalDensity.current) { suffixMaxWidth.toDp() } + 6.dp
    prefixWidth.value = prefixWidthText

    Box {
        // Need more space, reduce the prefix width
        if (boxWidthDp < prefixWidthText + suffixWidthText) {
            prefixWidth.value = boxWidthDp - suffixWidthText
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The ellipsis marks a prefix that was cut by the width check above.
            UrText(
                text = prefix,
                modifier = Modifier.width(prefixWidth.value),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The suffix always gets its measured width plus 6dp and has no ellipsis, so only the
            // prefix is ever shortened.
            UrText(
                text = suffix,
                modifier = Modifier.width(suffixWidthText),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun Label(label: String, isItemSelected: Boolean) {
    // A selected field shows the label in the smaller onSurface style; an empty field shows it in
    // the larger outline-coloured body style.
    UrText(
        text = label,
        color = if (isItemSelected) themeColor.onSurface else themeColor.outline,
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = if (isItemSelected) {
            themeTypo.labelMedium
        } else {
            themeTypo.bodyLarge
        }
    )
}
