/*
 * Derives text styles from the theme's typography and colours. Each getter reads the theme again
 * whenever composition reads it, so these styles follow the current theme.
 */
package com.elterel.unitedrentals.util.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

// Named styles some screens read next to themeTypo; each is a themeTypo style with a weight or colour.
val textButtonStyleLarge: TextStyle @Composable get() = themeTypo.labelLarge.bolded()
val body2Medium: TextStyle @Composable get() = themeTypo.bodyMedium.medium()
val overlineMedium: TextStyle @Composable get() = themeTypo.labelSmall.medium()
/**
 * bodySmall keeps its size and weight, and its colour is onSurface at 60% opacity.
 */
val caption60: TextStyle @Composable get() = themeTypo.bodySmall.copy(color = themeColor.onSurface.copy(alpha = 0.6f))
val textFieldError: TextStyle @Composable get() = themeTypo.bodySmall.copy(color = themeColor.error)
val textFieldInfo: TextStyle @Composable get() = themeTypo.bodySmall.copy(color = themeColor.outline)
val customSubtitle: TextStyle @Composable get() = themeTypo.titleMedium.medium()
/**
 * labelSmall as it is, with no change of weight or colour.
 */
val smallHint: TextStyle @Composable get() = themeTypo.labelSmall
val topAppBar: TextStyle @Composable get() = themeTypo.titleLarge.bolded()
