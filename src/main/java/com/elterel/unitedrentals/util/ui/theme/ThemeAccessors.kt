/*
 * Gives the theme's colours, typography, spacing, component colours and styles under getter names.
 * The @Composable ones can be called only during composition. getCustomLightColors and getDeepBlue
 * carry no such annotation, so any code can call them.
 */
package com.elterel.unitedrentals.util.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.Typography
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// Getter-style names under which screens read the theme's properties.
@Composable fun getThemeColor(): ColorScheme = themeColor
@Composable fun getThemeTypo(): Typography = themeTypo
@Composable fun getSpacing(): Spacing = spacing
/**
 * No composition is needed here, so this returns the light palette whichever theme is active.
 */
fun getCustomLightColors(): CustomColors = customLightColors
fun getDeepBlue(): Color = DeepBlue
@Composable fun getFilterChipColors(): SelectableChipColors = filterChipColors
@Composable fun getOutlinedTextFieldColors(): TextFieldColors = outlinedTextFieldColors
@Composable fun getTopAppBarsDefaultColors(): TopAppBarColors = topAppBarsDefaultColors
@Composable fun getUrButtonContentPadding(): PaddingValues = urButtonContentPadding
/**
 * These three return the same styles as the TextStyles.kt properties of the same names, so the two
 * forms match.
 */
@Composable fun getTextButtonStyleLarge(): TextStyle = textButtonStyleLarge
@Composable fun getCustomSubtitle(): TextStyle = customSubtitle
@Composable fun getSmallHint(): TextStyle = smallHint

// Plain-function forms of the TextStyle helpers in Typography.kt.
fun bolded(typography: TextStyle): TextStyle = typography.bolded()
/**
 * Each returns what the TextStyle extension of the same name gives for the style passed in.
 */
fun medium(typography: TextStyle): TextStyle = typography.medium()

