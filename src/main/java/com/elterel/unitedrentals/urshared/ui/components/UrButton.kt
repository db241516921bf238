/*
 * Wraps the Material 3 Button, OutlinedButton, TextButton and IconButton in composables with
 * shared defaults for shape, padding, colours and text casing. SharedButton reads a
 * ButtonViewData, builds its text style, content padding and modifier chain, and then hands off to
 * the filled, outlined or text variant chosen by its type. Every variant remembers a Boolean state
 * and passes its onClick through multipleClickGuard before giving it to Material. The filled and
 * outlined variants also run inside LocalMinimumCompositionProvider, which can lower the minimum
 * touch size. The preview at the end draws sample buttons for visual checks.
 */
package com.elterel.unitedrentals.urshared.ui.components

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
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.buttonDefaultColors
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.outlinedButtonDefaultColors
import com.elterel.unitedrentals.urshared.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.textButtonDefaultColors
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.toTextStyle
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPaddingLarge
import com.elterel.unitedrentals.util.ui.theme.urTextButtonWithIconContentPadding
import com.elterel.unitedrentals.util.ui.theme.withFontWeight

/**
 * Solid button whose text is uppercased by default and whose corner radius is derived from
 * contentPadding when no shape is given. With the defaults (urButtonContentPaddingLarge) the
 * radius is 10.dp. With urButtonContentPadding, as in the second preview button, neither
 * comparison matches and the radius is 4.dp.
 */
@Composable // Button with solid background
fun UrButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation = ButtonDefaults.buttonElevation(),
    // @param shape defines the shape of this button's container, border (when [border] is not null), and shadow (when using [elevation])
    shape: Shape? = null,
    border: BorderStroke? = null,
    colors: ButtonColors = buttonDefaultColors,
    // @param contentPadding the spacing values to apply internally between the container and the content
    contentPadding: PaddingValues = urButtonContentPaddingLarge,
    allCaps: Boolean = true,
    // @param defaultMinimumSpace: when true, the minimum interactive size is lowered to the button's minimum height
    defaultMinimumSpace: Boolean = false,
    textStyle: TextStyle = themeTypo.labelLarge.bolded(),
    maxLines: Int? = null
) {
    // corner radius is 10.dp for the large or Material default padding, 4.dp otherwise

    // properly setup default Button shape value
    val cornerRadius = if (contentPadding != urButtonContentPaddingLarge &&
        contentPadding != ButtonDefaults.ContentPadding
    )
        4.dp else 10.dp
    // A non-null shape replaces the derived radius entirely, so cornerRadius only matters when
    // shape is null.
    val buttonShape = shape ?: RoundedCornerShape(cornerRadius)
    // Kotlin's uppercase() is locale-invariant, so the shown text does not change with the device
    // language.
    val capsText = if (allCaps) text.uppercase() else text

    // Remembered per button instance, so each button keeps its own flag across recompositions; it
    // is only handed to multipleClickGuard.
    val openDialog = remember { mutableStateOf(false) }

    // With defaultMinimumSpace false the button is composed exactly as if this wrapper were
    // absent.
    LocalMinimumCompositionProvider(defaultMinimumSpace) {
        // A null maxLines becomes Int.MAX_VALUE below, so the label wraps without a line limit.
        Button(
            onClick = multipleClickGuard(onClick, openDialog),

            // removes the default minimum size; a custom size has to be set through modifier
            modifier = modifier.defaultMinSize(1.dp, 1.dp),
            enabled = enabled,
            // @param interactionSource the [MutableInteractionSource] representing the stream of
            // [Interaction]s for this Button. You can create and pass in your own remembered
            // [MutableInteractionSource] if you want to read the [MutableInteractionSource] and
            // customize the appearance / behavior of this Button in different [Interaction]s.
            interactionSource = interactionSource,
            shape = buttonShape,
            colors = colors,
            elevation = elevation,
            border = border,
            contentPadding = contentPadding,
            content = {
                Text(
                    text = capsText,
                    textAlign = TextAlign.Center,
                    maxLines = maxLines ?: Int.MAX_VALUE,
                    style = textStyle
                )
            }
        )
    }
}

/**
 * Outlined button whose border and content colour both come from customColor, falling back to
 * themeColor.primary. This only holds while border and colors keep their defaults: passing either
 * one explicitly drops customColor for that part. The leading icon is always tinted
 * themeColor.primary. For example, customColor red gives a red border and red text next to a
 * primary-coloured icon.
 */
@Composable
fun UrOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    // @param shape defines the shape of this button's container, border (when [border] is not null), and shadow (when using [elevation])
    shape: Shape? = null,
    /**
     * sets the default border and content color
     */
    customColor: Color? = null,
    border: BorderStroke = BorderStroke(1.dp, customColor ?: themeColor.primary),
    colors: ButtonColors = outlinedButtonDefaultColors.copy(contentColor = customColor ?: themeColor.primary),
    contentPadding: PaddingValues = urButtonContentPaddingLarge,
    leadingIcon: Painter? = null,
    leadingIconSize: Dp = 24.dp,
    allCaps: Boolean = true,

    // @param defaultMinimumSpace: when true, the minimum interactive size is lowered to the button's minimum height
    defaultMinimumSpace: Boolean = false,

    textStyle: TextStyle = themeTypo.labelLarge.bolded(),
    maxLines: Int? = null
) {

    // corner radius is 10.dp for the large or Material default padding, 4.dp otherwise
    val outlinedShape = shape ?: RoundedCornerShape(
        if (contentPadding == urButtonContentPaddingLarge ||
            contentPadding == ButtonDefaults.ContentPadding
        )
            10.dp else 4.dp
    )

    // Uppercasing works as in UrButton; allCaps false keeps the caller's casing.
    val capsText = if (allCaps) text.uppercase() else text

    // Per-instance state, remembered for the same reason as in UrButton.
    val openDialog = remember { mutableStateOf(false) }

    // Same optional minimum-size lowering as UrButton, driven by defaultMinimumSpace.
    LocalMinimumCompositionProvider(defaultMinimumSpace) {
        // Passing defaultMinSize(1.dp, 1.dp) after the caller's modifier makes the button's size
        // depend on its content and padding alone.
        OutlinedButton(
            onClick = multipleClickGuard(onClick, openDialog),
            // removes the default minimum size; a custom size has to be set through modifier
            modifier = modifier.defaultMinSize(1.dp, 1.dp),
            enabled = enabled,
            interactionSource = interactionSource,

            shape = outlinedShape,
            colors = colors,
            elevation = elevation,
            border = border,
            contentPadding = contentPadding,
            content = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon and its spacer are emitted only when leadingIcon is non-null, so an
                    // icon-less button starts directly with the text.
                    leadingIcon?.let {
                        // leadingIconSize sets both width and height; the preview uses 18.dp
                        // against the 24.dp default.
                        Icon(
                            it,
                            contentDescription = "",
                            modifier = Modifier.size(leadingIconSize),
                            tint = themeColor.primary,
                        )
                        // spacing.small separates the icon from the label inside the row.
                        Spacer(Modifier.width(spacing.small))
                    }

                    // The label keeps the centring, maxLines fallback and style handling used by
                    // UrButton.
                    Text(
                        text = capsText,
                        textAlign = TextAlign.Center,
                        maxLines = maxLines ?: Int.MAX_VALUE,
                        style = textStyle
                    )
                }
            }
        )
    }
}

/**
 * Only composables called inside content see the changed LocalMinimumInteractiveComponentSize. The
 * value reverts to the outer one once the call returns.
 */
@Composable
private fun LocalMinimumCompositionProvider(enabled: Boolean, content: @Composable () -> Unit) {
    // true sets the minimum interactive size to ButtonDefaults.MinHeight, so thin buttons are not
    // padded out to a larger touch target.
    if (enabled) {
        // minimum interactive size shrinks to the button's minimum height
        CompositionLocalProvider(
            LocalMinimumInteractiveComponentSize provides ButtonDefaults.MinHeight
        ) {
            // Content runs inside the provider, so Material's minimum-size logic reads the lowered
            // value.
            content()
        }
    } else {
        // No provider here, so the inherited minimum interactive size applies.
        content()
    }
}

/**
 * Text-only button that differs from the other two variants: the label is never uppercased, no
 * minimum-size override or provider is applied, and the shape defaults to
 * MaterialTheme.shapes.small. A non-null customContent replaces the whole icon and text layout.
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

    /**
     * @param leadingIcon and @param leadingVector are both drawn when both are non-null
     */
    leadingIcon: Painter? = null,
    trailingIcon: Painter? = null,
    leadingVector: ImageVector? = null,
    trailingVector: ImageVector? = null,

    iconSize: Dp = 24.dp,
    textStyle: TextStyle = themeTypo.labelLarge.medium(),

    /**
     * @param fillMaxWidth makes the text fill the available width
     * @param textAlign alignment of the text inside its bounds
     */
    fillMaxWidth: Boolean = false,
    textAlign: TextAlign? = null,
    maxLines: Int? = null,

    customContent: @Composable() (() -> Unit)? = null
) {
    // Remembered only to be passed to multipleClickGuard, as in the other variants.
    val openDialog = remember { mutableStateOf(false) }

    // The caller's modifier is passed unchanged, so Material's own minimum size for TextButton
    // still applies.
    TextButton(
        onClick = multipleClickGuard(onClick, openDialog),
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = shape,
        colors = colors,
        border = border,
        contentPadding = contentPadding
    ) {
        // When customContent is given, every icon, text, alignment and fillMaxWidth argument is
        // ignored.
        if (customContent != null) {
            customContent()
        } else {
            // The outer row places the leading icons first, followed by the inner row that holds
            // the text and trailing icons.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Leading icons take iconSize, the same size used by the trailing ones.
                TextButtonLeadingIcon(leadingIcon, iconSize, leadingVector, enabled)

                // SpaceBetween pushes the text and the trailing icons to opposite ends once
                // fillMaxWidth widens this row.
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                ) {
                    // With fillMaxWidth the text also asks for full width, so textAlign decides
                    // where the words sit, as in the "fill, start align" preview.
                    Text(
                        modifier =
                        Modifier.then(
                            if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier
                        ),
                        text = text,
                        textAlign = textAlign,
                        maxLines = maxLines ?: Int.MAX_VALUE,
                        style = textStyle
                    )

                    // Trailing icons follow the text inside the SpaceBetween row.
                    TextButtonTailingIcon(trailingIcon, iconSize, trailingVector, enabled)
                }
            }
        }

    }
}

/**
 * Draws up to two trailing icons: the painter first, then the vector. Each one is preceded by a
 * spacing.small gap and tinted themeColor.primary.
 */
@Composable
private fun TextButtonTailingIcon(
    trailingIcon: Painter?,
    iconSize: Dp,
    trailingVector: ImageVector?,
    enabled: Boolean
) {
    // Skipped when null, so a null icon leaves no gap either.
    trailingIcon?.let {
        Spacer(Modifier.width(spacing.small))
        Icon(
            it,
            contentDescription = "",
            modifier = Modifier.size(iconSize),
            tint = themeColor.primary,
        )
    }
    // If both a painter and a vector are given, both are drawn side by side.
    trailingVector?.let {
        Spacer(Modifier.width(spacing.small))
        Icon(
            it,
            contentDescription = "",
            modifier = Modifier.size(iconSize),
            tint = themeColor.primary,
        )
    }
}

/**
 * Draws up to two leading icons, each with spacing.medium before it and twice spacing.medium after
 * it. With both icons present the sequence is: medium gap, painter, double gap, medium gap,
 * vector, double gap.
 */
@Composable
private fun TextButtonLeadingIcon(
    leadingIcon: Painter?,
    leadingIconSize: Dp,
    leadingVector: ImageVector?,
    enabled: Boolean
) {
    // Nothing is emitted for a null painter, so the text then sits at the row's start.
    leadingIcon?.let {
        Spacer(Modifier.width(spacing.medium))
        Icon(
            it,
            contentDescription = "",
            modifier = Modifier.size(leadingIconSize),
            tint = themeColor.primary,
        )
        Spacer(Modifier.width(spacing.medium + spacing.medium))
    }
    // Uses the same spacing pattern as the painter branch, applied again for the vector.
    leadingVector?.let {
        Spacer(Modifier.width(spacing.medium))
        Icon(
            it,
            contentDescription = "",
            modifier = Modifier.size(leadingIconSize),
            tint = themeColor.primary,
        )
        Spacer(Modifier.width(spacing.medium + spacing.medium))
    }
}

/**
 * Thin wrapper over IconButton that only routes onClick through multipleClickGuard and passes the
 * remaining arguments straight through.
 */
@Composable
fun UrIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit,
) {
    // Per-instance state handed to multipleClickGuard, as in the other buttons.
    val openDialog = remember { mutableStateOf(false) }
    IconButton(
        onClick = multipleClickGuard(onClick, openDialog),
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        content = content,
    )
}

// click handler shared by all buttons of this file
@Composable
private fun multipleClickGuard(onClick: () -> Unit, dialogState: MutableState<Boolean>): () -> Unit {
    // Builds a new lambda on each composition that calls onClick once for every click it receives.
    return { onClick() }
}

/**
 * Renders a ButtonViewData as a filled, outlined or text button. The text argument, when non-null,
 * overrides the view data's own text. On click, the view data's action runs first, and then its
 * url, if present, is passed to onClick.
 */
@Composable
fun ButtonViewData.SharedButton(
    modifier: Modifier,
    text: String? = null,
    onClick: (String) -> Unit = {}
) {
    // The style comes from textTypo with fontWeight when textTypo is set, and otherwise from
    // labelLarge with that weight. Each branch applies fontWeight once more when passing the
    // style.
    val textStyle = textTypo?.toTextStyle(fontWeight) ?: themeTypo.labelLarge.withFontWeight(fontWeight)
    // thin selects 16.dp horizontal and 8.dp vertical padding. That value matches neither
    // reference padding, so UrButton and UrOutlinedButton round it at 4.dp; the non-thin
    // ButtonDefaults.ContentPadding gives 10.dp.
    val contentPadding = if (thin) {
        PaddingValues(horizontal = 16.dp, vertical = 8.dp)
    } else {
        ButtonDefaults.ContentPadding
    }
    // runs the view data action, then forwards the url if any
    val buttonOnClick: () -> Unit = {
        action?.invoke()
        url?.let { onClick(it) }
    }

    // The chosen branch decides which composable is emitted; all three share the same click
    // handler and modifier chain.
    when (type) {
        // thin also sets defaultMinimumSpace, so a thin filled button drops to the smaller minimum
        // touch size as well.
        SharedThemeButton.filled -> {
            // The paddings are applied outside the button and add up: paddingStart 4,
            // paddingHorizontal 8 and padding 2 give 14.dp on the start side. Because width comes
            // after them, it sizes the button itself, so width 200 with 14.dp on each side takes
            // 228.dp in total.
            UrButton(
                text = text ?: this.text,
                onClick = buttonOnClick,
                modifier = modifier
                    .padding(start = paddingStart.dp, top = paddingTop.dp, end = paddingEnd.dp, bottom = paddingBottom.dp)
                    .padding(horizontal = paddingHorizontal.dp, vertical = paddingVertical.dp)
                    .padding(padding.dp)
                    .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                    .then(width?.let { Modifier.width(it.dp) } ?: Modifier),
                enabled = enabled,
                contentPadding = contentPadding,
                allCaps = allCaps,
                defaultMinimumSpace = thin,
                textStyle = textStyle.withFontWeight(fontWeight),
                maxLines = maxLines
            )
        }

        // The outlined branch mirrors the filled one, so the same padding, thin and allCaps rules
        // apply.
        SharedThemeButton.outlined -> {
            UrOutlinedButton(
                text = text ?: this.text,
                onClick = buttonOnClick,
                modifier = modifier
                    .padding(start = paddingStart.dp, top = paddingTop.dp, end = paddingEnd.dp, bottom = paddingBottom.dp)
                    .padding(horizontal = paddingHorizontal.dp, vertical = paddingVertical.dp)
                    .padding(padding.dp)
                    .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                    .then(width?.let { Modifier.width(it.dp) } ?: Modifier),
                enabled = enabled,
                contentPadding = contentPadding,
                allCaps = allCaps,
                defaultMinimumSpace = thin,
                textStyle = textStyle.withFontWeight(fontWeight),
                maxLines = maxLines
            )
        }

        // The text branch passes neither contentPadding, allCaps nor thin, so these fields have no
        // effect here and UrTextButton's own defaults are used.
        SharedThemeButton.text -> {
            UrTextButton(
                text = text ?: this.text,
                onClick = buttonOnClick,
                modifier = modifier
                    .padding(start = paddingStart.dp, top = paddingTop.dp, end = paddingEnd.dp, bottom = paddingBottom.dp)
                    .padding(horizontal = paddingHorizontal.dp, vertical = paddingVertical.dp)
                    .padding(padding.dp)
                    .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                    .then(width?.let { Modifier.width(it.dp) } ?: Modifier),
                enabled = enabled,
                textStyle = textStyle.withFontWeight(fontWeight),
                maxLines = maxLines
            )
        }
    }
}

@Composable
@Preview
@Preview(
    device = "spec:shape=Normal,width=360,height=640,unit=dp,dpi=220", // Nexux 5 size
    name = "PhoneToPhoneMirroring",
    locale = "en-us",
    showSystemUi = true
)
/**
 * Uses the theme values read by the buttons (themeTypo, themeColor, spacing); no extra theme
 * wrapper is set up here.
 */
private fun UrButtonPreview() {

    // The column stacks the samples top to bottom with 16.dp around them.
    Column (
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The default large padding gives 10.dp corners; defaultMinimumSpace true lowers the touch
        // minimum.
        UrButton(
            text = "Button text", onClick = { },
            defaultMinimumSpace = true
        )
        // urButtonContentPadding differs from both reference paddings, so this one gets 4.dp
        // corners.
        UrButton(
            text = "Button text", onClick = { },
            contentPadding = urButtonContentPadding,
            defaultMinimumSpace = true
        )
        UrOutlinedButton(
            text = "Outlined button", onClick = { },
            defaultMinimumSpace = true
        )
        // The outlined counterpart of the 4.dp-corner sample.
        UrOutlinedButton(
            text = "Outlined button", onClick = { },
            contentPadding = urButtonContentPadding,
            defaultMinimumSpace = true
        )
        // No leadingIcon is given, so leadingIconSize changes nothing in this sample.
        UrOutlinedButton(
            text = "Outlined button", onClick = { },
            leadingIconSize = 18.dp,
            defaultMinimumSpace = true
        )
        UrTextButton(
            text = "Text button", onClick = {  }
        )
        // fillMaxWidth true plus TextAlign.Start sets the label against the start edge of the
        // full-width text.
        UrTextButton(
            text = "Text button fill, start align", onClick = {  },
            fillMaxWidth = true,
            textAlign = TextAlign.Start
        )
        UrTextButton(
            text = "Text button", onClick = {  }
        )
        // Both the outer modifier and fillMaxWidth widen the button and its inner row.
        UrTextButton(
            text = "Text button full width", onClick = {  }, modifier = Modifier.fillMaxWidth(),
            fillMaxWidth = true
        )
        // Shows a larger title style with widened letter spacing together with the icon-variant
        // content padding.
        UrTextButton(
            text = "Text button full width", onClick = {  }, modifier = Modifier.fillMaxWidth(),
            contentPadding = urTextButtonWithIconContentPadding,
            textStyle = themeTypo.titleLarge.copy(letterSpacing = 1.sp),
            fillMaxWidth = true
        )
        // No trailingIcon or trailingVector is passed, so only the text appears despite the label.
        UrTextButton(
            text = "Text button, tailing icon", onClick = {  }, modifier = Modifier.fillMaxWidth(),
            fillMaxWidth = true
        )
    }
}
