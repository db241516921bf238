/*
 * Builds the app's button composables: filled, outlined, text and icon buttons that wrap the
 * Material 3 buttons and fill in app colors, padding, typography and shape. The filled, outlined
 * and text variants each remember a Boolean state and pass it both to the copy/share menu modifier
 * and to multipleClickGuard. A click that arrives while that state is true is dropped, and every
 * other click is routed through DoubleClickGuard. The filled and outlined variants can also raise
 * the minimum touch size through LocalMinimumCompositionProvider, and a preview at the end renders
 * sample configurations.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.util.DoubleClickGuard
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.buttonDefaultColors
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.outlinedButtonDefaultColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.textButtonDefaultColors
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPaddingLarge
import com.elterel.unitedrentals.util.ui.theme.urTextButtonWithIconContentPadding

/**
 * Filled button. Text is uppercased by default, and the shape follows the content padding unless a
 * shape is given. With copyShareData set, its copy carries this button's own long-press state, so
 * the menu and the click guard work on the same flag.
 */
@Composable
fun UrButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
    shape: Shape? = null,
    border: BorderStroke? = null,
    colors: ButtonColors = buttonDefaultColors,
    contentPadding: PaddingValues = urButtonContentPaddingLarge,
    allCaps: Boolean = true,
    defaultMinimumSpace: Boolean = false,
    textStyle: TextStyle = themeTypo.labelLarge.bolded(),
    copyShareData: CopyShareData? = null,
    maxLines: Int = Int.MAX_VALUE
) {
    // Shadows the parameter, so every later use of text, including the style modifier, sees the
    // final casing; for example "Button text" becomes "BUTTON TEXT".
    val text = if (allCaps) text.uppercase() else text
    // Paddings are compared with ==, so only the large app padding or the Material default padding
    // gives 10.dp corners. Any other padding, such as urButtonContentPadding in the preview, gives
    // 4.dp.
    val cornerRadius = if (contentPadding == urButtonContentPaddingLarge || contentPadding == ButtonDefaults.ContentPadding) {
        10.dp
    } else {
        4.dp
    }
    // A caller-supplied shape always wins, and cornerRadius is then unused.
    val buttonShape = shape ?: RoundedCornerShape(cornerRadius)
    // Derived from the same textStyle and colors the button uses, then attached to the label
    // through modifierButtonFontAndStyle together with the text.
    val buttonStyleString = getButtonStyleString(textStyle, colors)
    // Remembered once per call site and kept across recompositions. The click guard resets it to
    // false after every click.
    val buttonState: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Only when defaultMinimumSpace is true is the minimum interactive size inside this button set
    // to ButtonDefaults.MinHeight; otherwise the surrounding value applies.
    LocalMinimumCompositionProvider(defaultMinimumSpace) {
        // The copy/share modifier is added after the caller's modifier, and the 1.dp minimum size
        // comes last in that chain.
        Button(
            onClick = multipleClickGuard(onClick, buttonState),
            modifier = modifier.withCopyShareMenu(copyShareData?.copy(longPressedState = buttonState)).defaultMinSize(1.dp, 1.dp),
            enabled = enabled,
            shape = buttonShape,
            colors = colors,
            elevation = elevation,
            border = border,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
        ) {
            // The label is the only content, centered, with maxLines passed through; the default
            // Int.MAX_VALUE places no line limit.
            UrTextUnspecifiedTextColor(
                text = text,
                modifier = Modifier.modifierButtonFontAndStyle(text, buttonStyleString),
                textAlign = TextAlign.Center,
                maxLines = maxLines,
                style = textStyle
            )
        }
    }
}

/**
 * Outlined button. customColor only affects the default border and content color. If the caller
 * passes border or colors explicitly, customColor has no effect on them.
 */
@Composable
fun UrOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    shape: Shape? = null,
    customColor: Color? = null,
    border: BorderStroke? = BorderStroke(1.dp, customColor ?: themeColor.primary),
    colors: ButtonColors = outlinedButtonDefaultColors.copy(contentColor = customColor ?: themeColor.primary),
    contentPadding: PaddingValues = urButtonContentPaddingLarge,
    leadingIcon: Painter? = null,
    leadingIconSize: Dp = 24.dp,
    allCaps: Boolean = true,
    defaultMinimumSpace: Boolean = false,
    textStyle: TextStyle = themeTypo.labelLarge.bolded(),
    copyShareData: CopyShareData? = null,
    maxLines: Int = Int.MAX_VALUE,
    singleLine: Boolean = false
) {
    // Same casing and corner rule as UrButton: 10.dp for the large or Material default padding,
    // 4.dp for anything else.
    val text = if (allCaps) text.uppercase() else text
    val cornerRadius = if (contentPadding == urButtonContentPaddingLarge || contentPadding == ButtonDefaults.ContentPadding) {
        10.dp
    } else {
        4.dp
    }
    val buttonShape = shape ?: RoundedCornerShape(cornerRadius)
    val buttonStyleString = getButtonStyleString(textStyle, colors)
    val buttonState: MutableState<Boolean> = remember { mutableStateOf(false) }

    // When the button is disabled, the border is replaced with a 1.dp surfaceVariant stroke, even
    // if the caller passed a custom border or null.
    LocalMinimumCompositionProvider(defaultMinimumSpace) {
        // Prevent multiple clicks with a single visual touch
        OutlinedButton(
            onClick = multipleClickGuard(onClick, buttonState),
            modifier = modifier.withCopyShareMenu(copyShareData?.copy(longPressedState = buttonState)).defaultMinSize(1.dp, 1.dp),
            enabled = enabled,
            shape = buttonShape,
            colors = colors,
            elevation = elevation,
            border = if (enabled) border else BorderStroke(1.dp, themeColor.surfaceVariant),
            contentPadding = contentPadding,
            interactionSource = interactionSource
        ) {
            // Centers the optional icon and the label on one vertical axis.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Drawn only when leadingIcon is non-null, with an empty content description. Its
                // tint is primary when enabled and surfaceVariant when disabled, whatever
                // customColor is.
                leadingIcon?.let {
                    Icon(
                        leadingIcon,
                        "",
                        modifier = Modifier.size(leadingIconSize),
                        tint = if (enabled) themeColor.primary else themeColor.surfaceVariant,
                    )
                    // This gap exists only together with the icon, so a button without an icon has
                    // no leading space.
                    Spacer(Modifier.width(spacing.small))
                }
                // singleLine takes priority: with singleLine = true the label gets 1 line even if
                // maxLines is 3.
                UrTextUnspecifiedTextColor(
                    text = text,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.modifierButtonFontAndStyle(text, buttonStyleString),
                    maxLines = if (singleLine) 1 else maxLines,
                    style = textStyle
                )
            }
        }
    }
}

/**
 * Text button with no casing change, no padding-based corner rule and no minimum-size provider.
 * The shape defaults to the theme's small shape, and painter or vector icons can appear on either
 * side of the label.
 */
@Composable
fun UrTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = textButtonDefaultColors,
    contentPadding: PaddingValues = urButtonContentPaddingLarge,
    leadingIcon: Painter? = null,
    trailingIcon: Painter? = null,
    leadingVector: ImageVector? = null,
    trailingVector: ImageVector? = null,
    iconSize: Dp = 24.dp,
    textStyle: TextStyle = themeTypo.labelLarge.medium(),
    fillMaxWidth: Boolean = false,
    textAlign: TextAlign? = null,
    customContent: @Composable (() -> Unit)? = null,
    copyShareData: CopyShareData? = null,
    maxLines: Int = Int.MAX_VALUE
) {
    // Same long-press flag as the other variants; it is shared by the copy/share modifier and the
    // click guard.
    val buttonState: MutableState<Boolean> = remember { mutableStateOf(false) }
    val buttonStyleString = getButtonStyleString(textStyle, colors)
    TextButton(
        onClick = multipleClickGuard(onClick, buttonState),
        modifier = modifier.withCopyShareMenu(copyShareData?.copy(longPressedState = buttonState)),
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource
    ) {
        // A customContent lambda replaces the whole row, so text, icons, fillMaxWidth and
        // textAlign are all ignored.
        if (customContent != null) {
            customContent()
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Leading icons sit outside the inner row, so a fillMaxWidth inner row only spans
                // the space left after them.
                TextButtonLeadingIcon(leadingIcon, iconSize, leadingVector, enabled)
                // fillMaxWidth is applied to both this row and the label. SpaceBetween pushes the
                // trailing icon toward the end when width is left over.
                Row(
                    modifier = Modifier.then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // textAlign is passed through as given, including null.
                    UrTextUnspecifiedTextColor(
                        text = text,
                        modifier = Modifier
                            .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                            .modifierButtonFontAndStyle(text, buttonStyleString),
                        maxLines = maxLines,
                        textAlign = textAlign,
                        style = textStyle
                    )
                    // Trailing icons are inside the inner row, next to the label.
                    TextButtonTailingIcon(trailingIcon, iconSize, trailingVector, enabled)
                }
            }
        }
    }
}

/**
 * Draws up to two trailing icons: the painter first, then the vector. Each is independent, so
 * passing both shows both, each preceded by a small gap. Both are tinted primary, and enabled is
 * passed on to UrIcon.
 */
@Composable
private fun TextButtonTailingIcon(
    trailingIcon: Painter?,
    iconSize: Dp,
    trailingVector: ImageVector?,
    enabled: Boolean
) {
    // Inside run, this is the painter, passed as the icon source.
    trailingIcon?.run {
        Spacer(Modifier.width(spacing.small))
        UrIcon(
            this,
            "",
            modifier = Modifier.size(iconSize),
            tint = themeColor.primary,
            enabled = enabled
        )
    }
    // Inside run, this is the vector; it is checked separately from the painter, not as a
    // fallback.
    trailingVector?.run {
        Spacer(Modifier.width(spacing.small))
        UrIcon(
            this,
            "",
            modifier = Modifier.size(iconSize),
            tint = themeColor.primary,
            enabled = enabled
        )
    }
}

/**
 * Draws up to two leading icons, the painter and then the vector. Each has a medium gap before it
 * and a gap of twice that after it, so the label starts clear of the icon.
 */
@Composable
private fun TextButtonLeadingIcon(
    leadingIcon: Painter?,
    leadingIconSize: Dp,
    leadingVector: ImageVector?,
    enabled: Boolean
) {
    leadingIcon?.run {
        Spacer(Modifier.width(spacing.medium))
        UrIcon(
            this,
            "",
            modifier = Modifier.size(leadingIconSize),
            tint = themeColor.primary,
            enabled = enabled
        )
        // With medium spacing of 8.dp, this gap would be 16.dp; the value comes from the theme.
        Spacer(Modifier.width(spacing.medium + spacing.medium))
    }
    leadingVector?.run {
        Spacer(Modifier.width(spacing.medium))
        UrIcon(
            this,
            "",
            modifier = Modifier.size(leadingIconSize),
            tint = themeColor.primary,
            enabled = enabled
        )
        // Same spacing as the painter icon, so both kinds of icon line up the same way.
        Spacer(Modifier.width(spacing.medium + spacing.medium))
    }
}

/**
 * Wraps onClick so a click that ends a long press is swallowed. The copy/share menu receives
 * buttonState as longPressed, and the click is forwarded only while it is false. The lambda is
 * remembered per buttonState and onClick, so a new onClick instance gives a new wrapper.
 */
@Composable
private fun multipleClickGuard(
    onClick: () -> Unit,
    buttonState: MutableState<Boolean>
) =
    remember(buttonState, onClick) {
        {
            // Forwarded only while no long press is recorded. Every button using this guard shares
            // BUTTON_CLICK_KEY, so the double-click check spans all such buttons, not just one.
            if (!buttonState.value) {
                DoubleClickGuard.preventDoubleClick(DoubleClickGuard.BUTTON_CLICK_KEY) {
                    onClick()
                }
            }
            // Reset on every click, including a swallowed one. After a long press, the release
            // click is dropped and clears the flag, so the next tap goes through.
            buttonState.value = false
        }
    }


/**
 * Sets the minimum interactive size to ButtonDefaults.MinHeight for content when enabled;
 * otherwise content is composed unchanged.
 */
@Composable
private fun LocalMinimumCompositionProvider(enabled: Boolean, content: @Composable () -> Unit) {
    if (enabled) {
        CompositionLocalProvider(
            LocalMinimumInteractiveComponentSize provides ButtonDefaults.MinHeight,
            content = content
        )
    } else {
        content()
    }
}

/**
 * Icon button with the same click guard but no copy/share menu. No code here ever sets its flag to
 * true, so every click reaches DoubleClickGuard.
 */
@Composable
fun UrIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    // Prevent multiple clicks with a single visual touch
    val buttonState: MutableState<Boolean> = remember { mutableStateOf(false) }
    // The caller's modifier is passed through unchanged, and the content lambda is drawn as given.
    IconButton(
        onClick = multipleClickGuard(onClick, buttonState),
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        content = content
    )
}

/**
 * Preview covering the main combinations of the three text-bearing variants, laid out in a column.
 */
@Composable
@Preview
fun UrButtonPreview() {
    // Spaced 4.dp apart and aligned to the start, so differences in width and padding stay
    // visible.
    Column(modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start) {
        // This row shows the 10.dp corners for the large padding and the 4.dp corners for
        // urButtonContentPadding.
        UrButton(text = "Button text", onClick = {}, defaultMinimumSpace = true)
        UrButton(text = "Button text", onClick = {}, contentPadding = urButtonContentPadding, defaultMinimumSpace = true)
        // Outlined variants use the primary color by default, because no customColor is given.
        UrOutlinedButton(text = "Outlined button", onClick = {}, defaultMinimumSpace = true)
        UrOutlinedButton(
            text = "Outlined button",
            onClick = {},
            contentPadding = urButtonContentPadding,
            defaultMinimumSpace = true
        )
        // Shows an 18.dp leading icon, smaller than the 24.dp default.
        UrOutlinedButton(
            text = "Outlined button",
            onClick = {},
            leadingIcon = painterResource(id = R.drawable.ic_baseline_picture_as_pdf_24),
            leadingIconSize = 18.dp,
            defaultMinimumSpace = true
        )
        // Disabled, so both the border and the icon switch to surfaceVariant.
        UrOutlinedButton(
            text = "Outlined button",
            onClick = {},
            enabled = false,
            leadingIcon = painterResource(id = R.drawable.ic_baseline_picture_as_pdf_24),
            leadingIconSize = 18.dp,
            defaultMinimumSpace = true
        )
        // Plain text button with no icons and no width filling.
        UrTextButton(text = "Text button", onClick = {})
        // Shows start alignment, which only matters because fillMaxWidth gives the label extra
        // width.
        UrTextButton(
            text = "Text button fill, start align",
            onClick = {},
            fillMaxWidth = true,
            textAlign = TextAlign.Start
        )
        // A leading painter icon, with medium spacing before it and double spacing after it.
        UrTextButton(
            text = "Text button",
            onClick = {},
            leadingIcon = painterResource(id = R.drawable.ic_baseline_help_center_24)
        )
        // A full-width modifier on the button plus fillMaxWidth, so the inner row stretches after
        // the icon.
        UrTextButton(
            text = "Text button full width",
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = painterResource(id = R.drawable.ic_baseline_help_center_24),
            fillMaxWidth = true
        )
        // Shows the icon-specific padding with a larger title style; that padding does not change
        // the shape here, because text buttons use the theme shape.
        UrTextButton(
            text = "Text button full width",
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = painterResource(id = R.drawable.ic_baseline_help_center_24),
            contentPadding = urTextButtonWithIconContentPadding,
            textStyle = themeTypo.titleLarge.copy(letterSpacing = 1.sp),
            fillMaxWidth = true
        )
        // A trailing icon, placed inside the inner row after the label.
        UrTextButton(
            text = "Text button, tailing icon",
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            trailingIcon = painterResource(id = R.drawable.ic_call),
            fillMaxWidth = true
        )

    }
}
