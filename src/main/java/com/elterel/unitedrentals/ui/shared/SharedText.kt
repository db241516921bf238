/*
 * Renders a TextViewData as a row holding an optional leading icon, a text body and an optional
 * trailing icon, with the text shown in one of three modes. In markdown mode the text is parsed
 * into an AnnotatedString with bold, italic and mailto-link spans; the latest layout result is
 * stored from onTextLayout and read on tap to find the link under the finger and pass its address
 * to sendMail. Otherwise a valid highlightRange gives a background-tinted span, and failing that
 * the plain string is shown. Colors, fonts, padding, icon size, overflow and max lines are
 * resolved from the data first and shared by all three branches.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.ui.shared.property.toTextAlign
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextOverflow
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.util.extensions.sendMail
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.toColor
import com.elterel.unitedrentals.util.ui.theme.toFontFamily
import com.elterel.unitedrentals.util.ui.theme.toTextStyle
import kotlin.text.Regex

/**
 * The outer Row uses SpaceBetween, so the leading icon and text stay together at the start while
 * the trailing icon is pushed to the end; contentDecoration is passed to UrIcon for both icons.
 */
@Composable
fun TextViewData.SharedText(
    modifier: Modifier = Modifier,
    overflow: TextOverflow? = null,           // prevalece sobre data.overflow
    contentDecoration: String? = null,
) {
    // Resolve opcionales nullable a ImageVector/Painter
    val leadingVec  = leadingIcon.toImageVector()
    // Each icon is resolved in both vector and painter form; UrTextIcon draws the painter when
    // both are non-null.
    val leadingPainter = leadingIcon.toPainter()
    val trailingVec = trailingIcon.toImageVector()
    val trailingPainter = trailingIcon.toPainter()

    // colorIcon may be null, in which case UrTextIcon falls back to LocalContentColor.
    val colorIcon  = iconTint.toColor()
    val colorPrimary  = themeColor.primary

    val textColor = color.toColor()
    val fontFamily = this.fontFamily?.toFontFamily()
    val textStyle = typo.toTextStyle(fontWeight = fontWeight)

    // A non-null overflow argument wins; otherwise the data's SharedTextOverflow is mapped through
    // toOverflow.
    val textOverflow = overflow ?: this.overflow.toOverflow()
    Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // Both icons start from the same modifier: only an end gap of spacing.micro, so the
        // trailing icon also carries that gap.
        var modifierDimension: Modifier = Modifier.padding(
            start = 0.dp,
            top = 0.dp,
            end = spacing.micro,
            bottom = 0.dp
        )

        val finalText = if (allCaps) text.uppercase() else text
        // Size is chained after the padding, so the padding sits outside it: iconWidth 24 gives a
        // 24dp icon plus spacing.micro on its end.
        iconWidth?.let { modifierDimension = modifierDimension.width(it.toFloat().dp) }
        iconHeight?.let { modifierDimension = modifierDimension.height(it.toFloat().dp) }
        // Only the markdown branch below passes this to UrText.
        val modifierCopyShare = copyShareText?.let { CopyShareData(it) }
        // The three padding calls add up rather than replace each other: paddingStart 4,
        // paddingHorizontal 8 and padding 2 give a 14dp start inset.
        val modifierPadding = modifier
            .padding(start = paddingStart.dp, top = paddingTop.dp, end = paddingEnd.dp, bottom = paddingBottom.dp)
            .padding(horizontal = paddingHorizontal.dp, vertical = paddingVertical.dp)
            .padding(padding.dp)

        // Create highlighted text if highlight range is specified
        val highlightedAnnotatedString = buildHighlightedText(
            finalText = finalText,
            highlightColor = themeColor.primary.copy(alpha = 0.3f) // Light primary color for highlight
        )
        // The highlight is computed before this branching, but markdown takes priority, so it is
        // only shown when isMarkdown is false.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            UrTextIcon(leadingVec, leadingPainter, contentDecoration, modifierDimension, colorIcon)
            // Parse markdown (bold, italic and mailto links)
            if (isMarkdown) {
                // Captured during composition because the tap callback runs outside it, where
                // LocalContext cannot be read.
                val context = LocalContext.current
                // Null until the first layout pass, so taps that arrive before it are ignored.
                var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
                
                // Parse markdown and create annotated string
                val annotatedString = remember(finalText) {
                    // Rebuilt only when finalText changes.
                    buildMarkdownAnnotatedString(finalText, colorPrimary)
                }
                
                UrText(
                    text = annotatedString,
                    modifier = modifierPadding
                        .pointerInput(annotatedString) {
                            // pointerInput is keyed on annotatedString, so the gesture handler
                            // restarts with the new annotations when the text changes. It is
                            // chained after the padding, so tap offsets line up with the text
                            // layout's own coordinates.
                            detectTapGestures { offset ->
                                val layoutRes = textLayoutResult
                                if (layoutRes != null) {
                                    val offsetPosition = layoutRes.getOffsetForPosition(offset)
                                    val annotations = annotatedString.getStringAnnotations(
                                        tag = "mailto",
                                        start = offsetPosition,
                                        end = offsetPosition
                                    )
                                    // Only the first matching annotation is used; any exception
                                    // thrown by sendMail is swallowed so the tap never crashes the
                                    // screen.
                                    annotations.firstOrNull()?.let { annotation ->
                                        try {
                                            val email = annotation.item
                                            context.sendMail(email)
                                        } catch (e: Exception) {
                                            // Ignored
                                        }
                                    }
                                }
                            }
                        },
                    color = textColor,
                    fontFamily = fontFamily,
                    textAlign = textAlign.toTextAlign(),
                    textOverflow = textOverflow,
                    maxLines = maxLines ?: Int.MAX_VALUE,
                    style = textStyle,
                    copyShare = modifierCopyShare,
                    onTextLayout = { textLayoutResult = it }
                )
            } else if (highlightedAnnotatedString != null) {
                // Display highlighted text
                UrText(
                    text = highlightedAnnotatedString,
                    modifier = modifierPadding,
                    color = textColor,
                    fontFamily = fontFamily,
                    textAlign = textAlign.toTextAlign(),
                    textOverflow = textOverflow,
                    maxLines = maxLines ?: Int.MAX_VALUE,
                    style = textStyle
                )
            } else {
                // Regular text display
                UrText(
                    text = finalText,
                    modifier = modifierPadding,
                    color = textColor,
                    fontFamily = fontFamily,
                    textAlign = textAlign.toTextAlign(),
                    textOverflow = textOverflow,
                    maxLines = maxLines ?: Int.MAX_VALUE,
                    style = textStyle
                )
            }
        }
        // The trailing icon reuses the leading icon's size modifier and tint.
        UrTextIcon(trailingVec, trailingPainter, contentDecoration, modifierDimension, colorIcon)
    }
}

/**
 * Returns null when there is no range or it fails validation, so the caller falls back to plain
 * text. The range is treated as end-exclusive: for "Hello" (length 5), start 1 and end 3 highlight
 * "el", while end 6 or start equal to end are rejected.
 */
private fun TextViewData.buildHighlightedText(
    finalText: String,
    highlightColor: Color
): androidx.compose.ui.text.AnnotatedString? {
    // Check if highlight range is specified
    val highlightRange = this.highlightRange
    if (highlightRange == null) {
        return null
    }
    
    val start = highlightRange.start
    val end = highlightRange.end
    
    // Validate range
    if (start < 0 || end <= start || start >= finalText.length || end > finalText.length) {
        return null
    }
    
    return buildAnnotatedString {
        append(finalText)
        addStyle(
            style = SpanStyle(
                background = highlightColor
            ),
            start = start,
            end = end
        )
    }
}

@Composable
private fun UrTextIcon(
    imageVector: ImageVector?,
    painter: Painter?,
    contentDecoration: String?,
    modifier: Modifier,
    iconTint: Color?,
) {
    // The caller's tint wins; otherwise the ambient content color is used.
    val safeTint = iconTint ?: LocalContentColor.current
    // Painter takes precedence; when both are null nothing is drawn.
    if (painter != null) {
        UrIcon(painter, contentDecoration, modifier, safeTint)
    } else imageVector?.let {
        UrIcon(it, contentDecoration, modifier, safeTint)
    }
}

/**
 * Each SharedTextOverflow case maps to the TextOverflow of the same name.
 */
fun SharedTextOverflow.toOverflow() = when (this) {
    SharedTextOverflow.Clip -> TextOverflow.Clip
    SharedTextOverflow.Ellipsis -> TextOverflow.Ellipsis
    SharedTextOverflow.MiddleEllipsis -> TextOverflow.MiddleEllipsis
    SharedTextOverflow.Visible -> TextOverflow.Visible
    SharedTextOverflow.StartEllipsis -> TextOverflow.StartEllipsis
}

/**
 * The alternatives are tried in order at each position, so "**x**" is taken as bold before the
 * single-asterisk form is tried. Inner text cannot contain "*", link text cannot contain "]", and
 * the address cannot contain ")", so nested or unmatched markers are left as literal text.
 */
private val MARKDOWN_PATTERN = Regex("""(?:\*\*(?<bold>[^*]+)\*\*)|(?:\*(?<italic>[^*]+)\*)|(?:\[(?<linkText>[^\]]+)\]\(mailto:(?<email>[^)]+)\))""")

/**
 * Parses markdown syntax in text and converts it to an AnnotatedString with proper styling.
 * Supports:
 * - Links: `[text](mailto:email@example.com)` -> underlined text with a "mailto" annotation
 * - Bold: `**text**` -> bold text
 * - Italic: `*text*` -> italic text
 */
private fun buildMarkdownAnnotatedString(text: String, linkColor: Color): AnnotatedString {

    // Matches are walked from left to right. The gap before each match is copied verbatim and only
    // the inner text of the match is appended with its style, so the markers themselves are
    // dropped. For example, "Hi **Bob**!" becomes "Hi Bob!" with "Bob" bold over indices 3 to 6.
    return buildAnnotatedString {
        var lastIndex = 0
        val regex = MARKDOWN_PATTERN
        val matches = regex.findAll(text)
        
        matches.forEach { match ->
            // Add text before the match
            append(text.substring(lastIndex, match.range.first))
            
            val boldText = match.groups["bold"]?.value
            val italicText = match.groups["italic"]?.value
            val linkText = match.groups["linkText"]?.value
            val email = match.groups["email"]?.value
            
            when {
                // Bold: **text**
                boldText != null -> {
                    pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                    // try/finally keeps the style stack balanced, so a pushed style cannot leak
                    // onto the following text.
                    try {
                        append(boldText)
                    } finally {
                        pop()
                    }
                }
                // Italic: *text* (single asterisk)
                italicText != null -> {
                    pushStyle(SpanStyle(fontStyle = androidx.compose.ui.text.font.FontStyle.Italic))
                    try {
                        append(italicText)
                    } finally {
                        pop()
                    }
                }
                // Link: [text](mailto:email)
                linkText != null && email != null -> {
                    // The start is taken from the output length, not the source index, so the
                    // annotation covers exactly the visible link text that the tap handler
                    // hit-tests.
                    val annotationStart = length
                    pushStyle(
                        SpanStyle(
                            color = linkColor,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                    try {
                        append(linkText)
                    } finally {
                        pop()
                    }
                    // The annotation is added after pop because it is independent of the style
                    // stack and only needs the recorded bounds.
                    addStringAnnotation(
                        tag = "mailto",
                        annotation = email,
                        start = annotationStart,
                        end = length
                    )
                }
            }
            // range.last is inclusive, so adding one gives the first unread source index.
            lastIndex = match.range.last + 1
        }
        
        // Add remaining text
        if (lastIndex < text.length) {
            append(text.substring(lastIndex))
        }
    }
}
