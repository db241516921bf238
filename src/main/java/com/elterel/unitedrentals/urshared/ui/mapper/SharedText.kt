/*
 * Renders a TextViewData as a horizontal row: an optional leading icon, the text, and an optional
 * trailing icon placed with SpaceBetween. Color, alignment, overflow, line limit, typography,
 * padding and upper-casing all come from the view data. When the data carries a valid highlight
 * range, buildHighlightedText turns the shown text into an AnnotatedString with a tinted
 * background span; otherwise plain text is drawn. UrTextIcon draws each icon from whichever of a
 * painter or an image vector is non-null, and both icons share one modifier and one tint.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.toColor
import com.elterel.unitedrentals.util.ui.theme.toTextStyle

@Composable
fun TextViewData.SharedText(
    modifier: Modifier = Modifier,
    overflow: TextOverflow? = null,
    contentDecoration: String? = null
) {

    // Both forms of each icon are resolved here and handed to UrTextIcon, which picks between
    // them.
    val leadingVector = leadingIcon.toImageVector()
    val leadingPainter = leadingIcon.toPainter()

    val trailingVector = trailingIcon.toImageVector()
    val trailingPainter = trailingIcon.toPainter()

    val iconColor = iconTint.toColor()

    // An overflow passed by the caller overrides the overflow stored in the view data.
    val textOverflow = overflow ?: this.overflow.toOverflow()

    // The leading and trailing icons share this modifier, so the trailing icon also gets end
    // padding of spacing.micro. Width and height are applied only when set; for example, iconWidth
    // 16 with a null iconHeight gives 16.dp wide and the icon's own height.
    val defaultIconModifier = Modifier
        .padding(end = spacing.micro)
        .let { base ->
            iconWidth?.let { base.width(it.dp) } ?: base
        }
        .let { base ->
            iconHeight?.let { base.height(it.dp) } ?: base
        }

    // Upper-casing happens before highlighting, so the highlight offsets index this string.
    val displayText = text.let {
        if (allCaps) {
            it.uppercase()
        } else it
    }

    // The outer row gets a bare Modifier; the caller's modifier is applied only to the text below.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UrTextIcon(
                imageVector = leadingVector,
                painter = leadingPainter,
                contentDecoration = contentDecoration,
                modifier = defaultIconModifier,
                iconTint = iconColor
            )

            // The padding layers add up. For example, paddingStart 4, paddingHorizontal 8 and
            // padding 2 give 14.dp of start inset, placed inside whatever the caller's modifier
            // already set.
            val textModifier = modifier
                .padding(
                    start = paddingStart.dp,
                    top = paddingTop.dp,
                    end = paddingEnd.dp,
                    bottom = paddingBottom.dp
                )
                .padding(
                    horizontal = paddingHorizontal.dp,
                    vertical = paddingVertical.dp
                )
                .padding(all = padding.dp)

            // The highlight background is the accent color at 30% opacity.
            val highlightedText = buildHighlightedText(
                data = this@SharedText,
                displayText = displayText,
                highlightColor = SharedThemeColor.accent.toColor().copy(alpha = 0.3f)
            )
            // A null result means there is no range or the range is unusable. Apart from the text
            // type, the two branches are identical.
            if (highlightedText != null) {
                // A null maxLines becomes Int.MAX_VALUE, so the line count is unlimited.
                Text(
                    text = highlightedText,
                    modifier = textModifier,
                    color = color.toColor(),
                    textAlign = textAlign.toTextAlign(),
                    overflow = textOverflow,
                    maxLines = maxLines ?: Int.MAX_VALUE,
                    style = typo.toTextStyle(fontWeight)
                )
            } else {
                Text(
                    text = displayText,
                    modifier = textModifier,
                    color = color.toColor(),
                    textAlign = textAlign.toTextAlign(),
                    overflow = textOverflow,
                    maxLines = maxLines ?: Int.MAX_VALUE,
                    style = typo.toTextStyle(fontWeight)
                )
            }
        }

        // This sits outside the inner row, so SpaceBetween pushes it to the far end when the row
        // has spare width.
        UrTextIcon(
            imageVector = trailingVector,
            painter = trailingPainter,
            contentDecoration = contentDecoration,
            modifier = defaultIconModifier,
            iconTint = iconColor
        )

    }
}

/**
 * Returns a copy of the display text with one background span, or null when no span can be
 * applied.
 */
private fun buildHighlightedText(
    data: TextViewData,
    displayText: String,
    highlightColor: Color
): AnnotatedString? {
    val highlightRange = data.highlightRange ?: return null
    val isRangeValid =
        highlightRange.start >= 0 &&
                highlightRange.end > highlightRange.start &&
                highlightRange.start < displayText.length &&
                highlightRange.end <= displayText.length
    // Offsets are checked against the text after any uppercasing, so they index the text as shown.
    // uppercase() can change the length (for example "ß" becomes "SS"), and then the same range
    // covers different letters. A range that is empty, reversed or past the end gives plain text
    // and never throws.
    if (!isRangeValid) return null
    // The end offset is exclusive. For example, start 2 and end 5 on "HELLO WORLD" tints "LLO".
    return buildAnnotatedString {
        append(displayText)
        addStyle(
            style = SpanStyle(background = highlightColor),
            start = highlightRange.start,
            end = highlightRange.end
        )
    }
}

@Composable
private fun UrTextIcon(
    imageVector: ImageVector?,
    painter: Painter?,
    contentDecoration: String?,
    modifier: Modifier,
    iconTint: Color?
) {
    // A null tint falls back to LocalContentColor from the surrounding composition.
    val resolvedTint = iconTint ?: LocalContentColor.current
    // A painter takes precedence over an image vector.
    painter?.let {
        // If both painter and imageVector are null, nothing is drawn and no space is taken.
        Icon(
            painter = it,
            contentDescription = contentDecoration,
            modifier = modifier,
            tint = resolvedTint
        )
    } ?: imageVector?.let {
        Icon(
            imageVector = it,
            contentDescription = contentDecoration,
            modifier = modifier,
            tint = resolvedTint
        )
    }
}
