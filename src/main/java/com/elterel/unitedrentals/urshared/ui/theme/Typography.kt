/*
 * Defines a Material 3 type scale and maps the shared typography and weight values onto Compose
 * text styles. toTextStyle picks a base style from themeTypo by typography case, falls back to
 * LocalTextStyle, and then applies any non-Normal weight through withFontWeight. The other
 * extensions return a copy of a TextStyle with one attribute changed and leave the receiver as it
 * was.
 */
package com.elterel.unitedrentals.urshared.ui.theme

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo

/**
 * This is a getter, so each read builds a new Typography. Each style sets only size, spacing and
 * sometimes line height, so every other attribute keeps TextStyle's unspecified defaults.
 */
val Material3Typography: Typography
  get()              = Typography(
    displayLarge     = TextStyle(fontSize = 60.sp, letterSpacing = (-1.5).sp),
    displayMedium    = TextStyle(fontSize = 46.sp, letterSpacing = (-0.5).sp, lineHeight = 40.sp),
    displaySmall     = TextStyle(fontSize = 48.sp, letterSpacing = 0.sp),
    headlineLarge    = TextStyle(fontSize = 34.sp, letterSpacing = 0.25.sp),
    headlineMedium   = TextStyle(fontSize = 24.sp, letterSpacing = 0.15.sp),
    headlineSmall    = TextStyle(fontSize = 20.sp, letterSpacing = 0.15.sp),

    titleLarge       = TextStyle(fontSize = 16.sp, letterSpacing = 0.sp, lineHeight = 24.sp),
    titleMedium      = TextStyle(fontSize = 16.sp, letterSpacing = 0.15.sp, lineHeight = 24.sp),
    titleSmall       = TextStyle(fontSize = 14.sp),

    bodyLarge        = TextStyle(fontSize = 16.sp, letterSpacing = 0.15.sp, lineHeight = 24.sp),
    bodyMedium       = TextStyle(fontSize = 14.sp, letterSpacing = 0.25.sp, lineHeight = 20.sp),
    bodySmall        = TextStyle(fontSize = 12.sp),

    labelLarge       = TextStyle(fontSize = 14.sp, letterSpacing = 1.2.sp, lineHeight = 24.sp),
    labelMedium      = TextStyle(fontSize = 12.sp, letterSpacing = 0.5.sp, lineHeight = 16.sp),
    labelSmall       = TextStyle(fontSize = 10.sp, letterSpacing = 0.5.sp, lineHeight = 16.sp)
)

/**
 * This must run inside composition because the fallback reads LocalTextStyle.current.
 */
@Composable
fun SharedThemeTypo?.toTextStyle(weight: SharedFontWeight = SharedFontWeight.Normal): TextStyle {
  // A null typo falls back to the current local text style
  val baseStyle = when (this) {
    SharedThemeTypo.largeTitle  -> themeTypo.headlineLarge
    SharedThemeTypo.title3      -> themeTypo.headlineSmall
    SharedThemeTypo.headline    -> themeTypo.titleLarge
    SharedThemeTypo.subheadline -> themeTypo.titleMedium
    SharedThemeTypo.body        -> themeTypo.bodyLarge
    SharedThemeTypo.callout     -> themeTypo.bodyMedium
    SharedThemeTypo.footnote    -> themeTypo.labelMedium
    SharedThemeTypo.caption1    -> themeTypo.bodySmall
    // The else branch covers null and every SharedThemeTypo value not listed above.
    SharedThemeTypo.caption2    -> themeTypo.labelSmall
    else                        -> LocalTextStyle.current
  }

  // A Normal weight skips the copy, so the base style keeps its own weight, even an unset one. For
  // example, callout with Normal returns bodyMedium unchanged, whereas withFontWeight(Normal)
  // would force FontWeight.Normal.
  return if (weight != SharedFontWeight.Normal)
    baseStyle.withFontWeight(fontWeight = weight)
  else
    baseStyle
}

fun TextStyle.medium(): TextStyle {
  return copy(fontWeight = FontWeight.Medium)
}

fun TextStyle.bolded(): TextStyle {
  return copy(fontWeight = FontWeight.Bold)
}

fun TextStyle.italic(): TextStyle {
  return copy(fontStyle = FontStyle.Italic)
}

/**
 * The when has no else, so as an expression it must stay exhaustive, and a new SharedFontWeight
 * value will not compile until it gets a branch. Each value maps to the Compose FontWeight of the
 * same name.
 */
fun TextStyle.withFontWeight(fontWeight: SharedFontWeight): TextStyle {
  return when (fontWeight) {
    SharedFontWeight.Black -> {
      copy(fontWeight = FontWeight.Black)
    }

    SharedFontWeight.Bold -> {
      copy(fontWeight = FontWeight.Bold)
    }

    SharedFontWeight.SemiBold -> {
      copy(fontWeight = FontWeight.SemiBold)
    }

    SharedFontWeight.Medium -> {
      copy(fontWeight = FontWeight.Medium)
    }

    SharedFontWeight.Normal -> {
      copy(fontWeight = FontWeight.Normal)
    }
  }
}
