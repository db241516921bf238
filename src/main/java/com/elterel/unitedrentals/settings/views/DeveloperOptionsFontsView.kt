/*
 * Renders a developer screen for previewing text styles: sample text is drawn over a coloured
 * band, and a card below edits the text and picks its size, weight, text colour and background
 * colour. Each choice lives in a MutableState created in DeveloperOptionsFontsView and handed to a
 * generic StyleDropDown. StyleDropDown writes the picked option back into that state, which
 * recomposes the preview. DropDownLabel opens a menu by setting that dropdown's own expanded flag.
 * ColorHint and the per-item hex text appear only when the options are ColorStyle values.
 */
package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.settings.viewdata.AppStyleViewData
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import java.util.Locale

/**
 * Design-time preview of the whole screen; it takes no parameters because every option and state
 * is built inside DeveloperOptionsFontsView.
 */
@Preview
@Composable
fun DeveloperOptionsFontsViewPreview() {
    DeveloperOptionsFontsView()
}

@Composable
fun DeveloperOptionsFontsView() {
    // Makes the Column scrollable, so the large display sizes and the card still fit on short
    // screens.
    val scrollState = rememberScrollState()
    // These initial values are rebuilt on every recomposition, but remember below only uses them
    // on the first one, so later recompositions never reset a user's choice.
    val initialTextStyle = AppStyleViewData.FontSizeStyle(
        themeTypo.bodyLarge,
        "body1, 16sp"
    )
    val initialFontWeight = AppStyleViewData.FontWeightStyle(
        FontWeight.Normal,
        "Normal"
    )
    val initialColor = AppStyleViewData.ColorStyle(
        themeColor.onSurface,
        "Dark Grey"
    )
    val initialBackground = AppStyleViewData.ColorStyle(
        Color.Transparent,
        "Transparent"
    )

    // The five states are the only values shared between the preview and the controls; each
    // StyleDropDown mutates one of them directly.
    val textStyle = remember { mutableStateOf(initialTextStyle) }
    val fontWeight = remember { mutableStateOf(initialFontWeight) }
    val color = remember { mutableStateOf(initialColor) }
    val background = remember { mutableStateOf(initialBackground) }
    val sampleText = remember { mutableStateOf("United Rentals - sample text") }

    // Each option pairs a typography style with a display title; the last entry sets the third
    // flag, which makes the preview switch to PrometoTitle instead of using this style.
    val textStyleOptions = arrayOf(
        AppStyleViewData.FontSizeStyle(themeTypo.labelSmall, "overline, 10sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.labelMedium, "caption, 12sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.bodyMedium, "body2, 14.sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.bodyLarge, "body1, 16sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.titleMedium, "subtitle1, 17sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.headlineSmall, "h6, 20sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.headlineMedium, "h5, 24sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.headlineLarge, "h4, 34sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.displaySmall, "h3, 48sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.displayMedium, "h2, 60sp"),
        AppStyleViewData.FontSizeStyle(themeTypo.headlineSmall, "Prometo Title", true)
    )

    val fontWeightOptions = arrayOf(
        AppStyleViewData.FontWeightStyle(FontWeight.Normal, "Normal"),
        AppStyleViewData.FontWeightStyle(FontWeight.Medium, "Medium"),
        AppStyleViewData.FontWeightStyle(FontWeight.Bold, "Bold"),
        AppStyleViewData.FontWeightStyle(FontWeight.Black, "Black")
    )

    // The same array feeds both the text-colour and background dropdowns, so any entry can be used
    // for either role.
    val colorOptions = arrayOf(
        AppStyleViewData.ColorStyle(
            themeColor.primary,
            "Vibrant Blue - primary"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.primaryContainer,
            "Light Blue 8%"
        ),
        AppStyleViewData.ColorStyle(
            customLightColors.primaryHigh,
            "Deep Blue"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.onSurface,
            "Dark Grey"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.outline,
            "Mid Grey"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.surfaceVariant,
            "Light Grey"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.outline,
            "Shade"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.outlineVariant,
            "Charcoal"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.surfaceContainer,
            "Off White"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.onPrimary,
            "White"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.error,
            "Red, error"
        ),
        AppStyleViewData.ColorStyle(
            customLightColors.correct,
            "Green, correct"
        ),
        AppStyleViewData.ColorStyle(
            Color.Transparent,
            "Transparent"
        ),
        AppStyleViewData.ColorStyle(
            themeColor.surfaceContainer,
            "Off White"
        ),
        AppStyleViewData.ColorStyle(
            customLightColors.snackBarAction,
            "Snack bar action"
        ),
        AppStyleViewData.ColorStyle(
            customLightColors.correct,
            "Red, darker"
        )
    )

    // Transparent surface and column backgrounds let only the 40dp band below show a chosen
    // background colour.
    Surface(
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxHeight(),
        color = Color.Transparent,
    ) {
        Column(
            modifier = Modifier
                .background(Color.Transparent)
                .verticalScroll(scrollState)
        ) {
            // Box stacks its children, so the sample text is drawn on top of the 40dp band rather
            // than under it; text taller than 40dp extends past the band's bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(background.value.style)
                )

                // The Prometo branch ignores the chosen colour and weight, so those two dropdowns
                // have no visible effect while that size option is selected.
                if (textStyle.value.isPrometo) {
                    PrometoTitle(
                        text = sampleText.value,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    // Weight and centring are merged into a copy of the selected typography style,
                    // leaving the shared theme style unchanged.
                    UrText(
                        text = sampleText.value,
                        color = color.value.style,
                        modifier = Modifier
                            .fillMaxWidth(),
                        style = textStyle.value.style.copy(
                            fontWeight = fontWeight.value.style,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }

            // Elevation and horizontal padding set the control card apart from the preview band
            // above it.
            Card(
                modifier = Modifier
                    .background(Color.White)
                    .padding(horizontal = spacing.small),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 12.dp
                )
            ) {
                Column(
                    modifier = Modifier
                        .padding(spacing.medium)
                ) {
                    // Every keystroke replaces sampleText, which the preview above reads, so the
                    // sample text updates as the user types.
                    UrOutlinedTextField(
                        value = sampleText.value,
                        onValueChange = { sampleText.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = spacing.default)
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = spacing.default),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The type parameter T is inferred from the state, so only options of the
                        // matching AppStyleViewData subtype can be assigned.
                        StyleDropDown(
                            state = textStyle,
                            datas = textStyleOptions,
                            "Font size"
                        )

                        StyleDropDown(
                            state = fontWeight,
                            datas = fontWeightOptions,
                            "Weight"
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        StyleDropDown(
                            state = color,
                            datas = colorOptions,
                            "Text"
                        )

                        // Writes to the background state that the 40dp band reads, using the same
                        // colour list as the text colour dropdown.
                        StyleDropDown(
                            state = background,
                            datas = colorOptions,
                            "Background"
                        )
                    }
                }
            }
        }
    }
}

/**
 * Generic picker: it shows the current selection's title as a clickable label, opens a menu of all
 * options, and stores the clicked option into state. label defaults to empty, and then no caption
 * is drawn.
 */
@Composable
private fun <T : AppStyleViewData> StyleDropDown(
    state: MutableState<T>,
    datas: Array<T>,
    label: String = ""
) {
    // Each StyleDropDown instance keeps its own open/closed flag, so opening one menu leaves the
    // other three closed.
    val expanded = remember { mutableStateOf(false) }
    // Used both for the legend and for the highlighted byte pairs in each row, so the two always
    // use the same colour.
    val hintColor = themeColor.primaryContainer
    Column {
        DropDownLabel(
            expanded = expanded,
            state.value.title,
        )
        // Dismissing by tapping outside only closes the menu; the state keeps its previous value.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .padding(top = spacing.default),
            content = {
                Column {
                    // Placed above the items as a legend; it decides whether to draw anything from
                    // the runtime type of the current selection.
                    ColorHint(state = state, hintColor)

                    datas.forEach {
                        DropdownMenuItem(
                            text = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // For colour options this branch draws a 20dp swatch as a side
                                    // effect and yields the ARGB hex string; for other options it
                                    // yields an empty string, which suppresses the hex column
                                    // below.
                                    val hexColor = if (it is AppStyleViewData.ColorStyle) {
                                        Box(
                                            modifier = Modifier
                                                .background(it.style)
                                                .size(20.dp)
                                        )
                                        // toHexString drops leading zeros, so fully opaque colours
                                        // give eight digits, but Color.Transparent (ARGB 0) gives
                                        // just "0".
                                        Integer.toHexString(it.style.toArgb())
                                    } else ""

                                    UrText(
                                        text = it.title,
                                        modifier = Modifier
                                            .padding(spacing.small)
                                            .weight(1f),
                                    )

                                    if (hexColor.isNotEmpty()) {
                                        // Example: ARGB 0xFF2050A0 gives "ff2050a0", split into
                                        // ff, 20, 50, a0; pairs 0 and 2 (ff and 50) get hintColor,
                                        // giving "#FF2050A0" after upper-casing.
                                        val hexStyledHint = buildAnnotatedString {
                                            append("#")
                                            // Highlight every other byte (AA, GG) to match the ColorHint legend
                                            var chunkIndex = 0
                                            // chunked with a transform calls the lambda once per
                                            // two-character piece in order, so chunkIndex tracks
                                            // the piece's position; a final odd character forms
                                            // its own piece.
                                            hexColor.chunked(2) { colorPart ->
                                                when (chunkIndex % 2) {
                                                    0 -> {
                                                        withStyle(SpanStyle(color = hintColor)) {
                                                            append(colorPart)
                                                        }
                                                    }
                                                    else -> append(colorPart)
                                                }
                                                chunkIndex++
                                            }
                                        }

                                        // Upper-cases the hex digits so they match the upper-case
                                        // letters of the ColorHint legend.
                                        UrText(
                                            text = hexStyledHint.toUpperCase(),
                                            modifier = Modifier
                                                .padding(spacing.small)
                                                .weight(1f),
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }
                            },
                            onClick = {
                                state.value = it
                                expanded.value = false
                            }
                        )
                    }
                }
            }
        )
        // The caption below the picker is upper-cased with Locale.ROOT, so the result does not
        // depend on the device language.
        if (label.isNotEmpty()) {
            UrText(
                text = label.uppercase(Locale.ROOT),
                color = themeColor.outline,
                style = themeTypo.labelSmall
            )
        }
    }
}

/**
 * Draws an AARRGGBB legend, right-aligned, only when the current selection is a ColorStyle; for
 * size and weight pickers the else branch emits nothing.
 */
@Composable
private fun <T : AppStyleViewData> ColorHint(state: MutableState<T>, hintColor: Color) {
    when (state.value) {
        is AppStyleViewData.ColorStyle -> {
            // Alpha and green are styled with hintColor and red and blue are left plain, the same
            // alternation that the hex text on each menu row uses.
            val hexStyledHint = buildAnnotatedString {
                append("🌈🌈🌈 #")
                withStyle(SpanStyle(color = hintColor)) {
                    append("AA")
                }
                append("RR")
                withStyle(SpanStyle(color = hintColor)) {
                    append("GG")
                }
                append("BB 🌈🌈🌈")
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = spacing.large),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                UrText(
                    text = hexStyledHint
                )
            }
        }
        else -> {}
    }
}

/**
 * Clickable header for a dropdown: it shows the current title and an arrow, and tapping it only
 * sets expanded to true; closing is handled by the menu itself.
 */
@Composable
private fun DropDownLabel(
    expanded: MutableState<Boolean>,
    label: String
) {
    // The fixed 160dp width keeps both pickers in a row the same size whatever the length of their
    // titles.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .width(160.dp)
            .padding(end = spacing.small)
            .clickable {
                expanded.value = true
            }
            .background(themeColor.primaryContainer)
    ) {
        UrText(
            text = label,
            color = themeColor.onSurface,
            style = themeTypo.bodyMedium,
            modifier = Modifier.padding(spacing.default)
        )
        // An empty contentDescription marks the arrow as decorative, so accessibility services
        // read only the label text.
        Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = "")
    }
}
