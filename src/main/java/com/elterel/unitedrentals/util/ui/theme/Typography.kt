/*
 * Defines two font families from bundled font resources, a Material 3 Typography built on the
 * Soleto family, and extensions that turn shared theme enums into Compose text styles. toTextStyle
 * picks a role style from themeTypo, or from LocalTextStyle when the role is null or unmapped. It
 * then passes the result through withFontWeight only when a non-Normal weight is asked for.
 * bolded, medium and italic each copy a style and change a single attribute.
 */
package com.elterel.unitedrentals.util.ui.theme

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontFamily
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo

/**
 * Registers seven weights from Thin to Black, each as an upright face and an italic face, 14
 * entries in all. The font matcher chooses among them by the weight and style of a TextStyle.
 */
val soletoFontFamily = FontFamily(
    Font(R.font.soleto_a_th, FontWeight.Thin, FontStyle.Normal),
    Font(R.font.soleto_a_thit, FontWeight.Thin, FontStyle.Italic),
    Font(R.font.soleto_a_lt, FontWeight.Light, FontStyle.Normal),
    Font(R.font.soleto_a_ltit, FontWeight.Light, FontStyle.Italic),
    Font(R.font.soleto_a_rg, FontWeight.Normal, FontStyle.Normal),
    Font(R.font.soleto_a_it, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.soleto_a_md, FontWeight.Medium, FontStyle.Normal),
    Font(R.font.soleto_a_mdit, FontWeight.Medium, FontStyle.Italic),
    Font(R.font.soleto_a_bd, FontWeight.Bold, FontStyle.Normal),
    Font(R.font.soleto_a_bdit, FontWeight.Bold, FontStyle.Italic),
    Font(R.font.soleto_a_xbd, FontWeight.ExtraBold, FontStyle.Normal),
    Font(R.font.soleto_a_xbdit, FontWeight.ExtraBold, FontStyle.Italic),
    Font(R.font.soleto_a_blk, FontWeight.Black, FontStyle.Normal),
    Font(R.font.soleto_a_blkit, FontWeight.Black, FontStyle.Italic),
)

/**
 * Registers only upright faces, one for each of the same seven weights used in soletoFontFamily,
 * and no italics.
 */
val prometoFontFamily = FontFamily(
    Font(R.font.prometo_a_th, FontWeight.Thin, FontStyle.Normal),
    Font(R.font.prometo_a_lt, FontWeight.Light, FontStyle.Normal),
    Font(R.font.prometo_a_rg, FontWeight.Normal, FontStyle.Normal),
    Font(R.font.prometo_a_md, FontWeight.Medium, FontStyle.Normal),
    Font(R.font.prometo_a_bd, FontWeight.Bold, FontStyle.Normal),
    Font(R.font.prometo_a_xbd, FontWeight.ExtraBold, FontStyle.Normal),
    Font(R.font.prometo_a_blk, FontWeight.Black, FontStyle.Normal),
)

/**
 * This is a getter, so every read builds a new Typography instance. Every role uses
 * soletoFontFamily and sets no fontWeight, so weight comes from any style merged later or from the
 * default. Roles that leave out letterSpacing or lineHeight keep TextStyle's unspecified values
 * for them.
 */
val material3Typography: Typography
    get() =
        Typography(
            displayLarge = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 60.sp,
                letterSpacing = (-1.5).sp,
            ),
            displayMedium = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 46.sp,
                letterSpacing = (-0.5).sp,
                lineHeight = 40.sp,
            ),
            displaySmall = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 48.sp,
                letterSpacing = 0.sp,
            ),
            headlineLarge = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 34.sp,
                letterSpacing = 0.25.sp,
            ),
            headlineMedium = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 24.sp,
                letterSpacing = 0.15.sp,
            ),
            headlineSmall = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 20.sp,
                letterSpacing = 0.15.sp,
            ),
            titleLarge = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                letterSpacing = 0.sp,
            ),
            titleMedium = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 16.sp,
                letterSpacing = 0.15.sp,
                lineHeight = 24.sp,
            ),
            titleSmall = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 14.sp,
            ),
            bodyLarge = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 16.sp,
                letterSpacing = 0.15.sp,
                lineHeight = 24.sp,
            ),
            bodyMedium = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 14.sp,
                letterSpacing = 0.25.sp,
                lineHeight = 20.sp,
            ),
            bodySmall = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 12.sp,
            ),
            labelLarge = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 14.sp,
                letterSpacing = 1.2.sp,
                lineHeight = 24.sp,
            ),
            labelMedium = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 12.sp,
                letterSpacing = 0.5.sp,
                lineHeight = 16.sp,
            ),
            labelSmall = TextStyle(
                fontFamily = soletoFontFamily,
                fontSize = 10.sp,
                letterSpacing = 0.5.sp,
                lineHeight = 16.sp,
            ),
        )

/**
 * The when has no else branch, so it only compiles while prometo is the sole SharedFontFamily
 * value. Adding a value means adding a branch here.
 */
@Composable
fun SharedFontFamily.toFontFamily() = when (this) {
    SharedFontFamily.prometo -> prometoFontFamily
}

/**
 * A null receiver falls to the else branch, so callers can pass an optional role. For example,
 * footnote with Bold returns themeTypo.labelMedium copied with FontWeight.Bold.
 */
@Composable
fun SharedThemeTypo?.toTextStyle(fontWeight: SharedFontWeight = SharedFontWeight.Normal): TextStyle {
    return when (this) {
        SharedThemeTypo.largeTitle -> themeTypo.headlineLarge
        SharedThemeTypo.title3 -> themeTypo.headlineSmall
        SharedThemeTypo.headline -> themeTypo.titleLarge
        SharedThemeTypo.subheadline -> themeTypo.titleMedium
        SharedThemeTypo.body -> themeTypo.bodyLarge
        SharedThemeTypo.callout -> themeTypo.bodyMedium
        SharedThemeTypo.footnote -> themeTypo.labelMedium
        SharedThemeTypo.caption1 -> themeTypo.bodySmall
        SharedThemeTypo.caption2 -> themeTypo.labelSmall
        // No mapped typo: fall back to the ambient text style
        else -> LocalTextStyle.current
    }.let { style ->
        if (fontWeight != SharedFontWeight.Normal) {
            style.withFontWeight(fontWeight)
        } else {
            style
        }
    }
}

/**
 * Every SharedFontWeight value has a branch, and each returns a copy that differs only in
 * fontWeight. Neither family here registers a SemiBold face, so for SemiBold the matcher picks
 * from the registered weights.
 */
fun TextStyle.withFontWeight(fontWeight: SharedFontWeight): TextStyle {
    return when (fontWeight) {
        SharedFontWeight.Black -> copy(fontWeight = FontWeight.Black)
        SharedFontWeight.Bold -> copy(fontWeight = FontWeight.Bold)
        SharedFontWeight.SemiBold -> copy(fontWeight = FontWeight.SemiBold)
        SharedFontWeight.Medium -> copy(fontWeight = FontWeight.Medium)
        SharedFontWeight.Normal -> copy(fontWeight = FontWeight.Normal)
    }
}

/**
 * Returns a copy with fontWeight forced to Bold. Size, spacing, family and style are all kept.
 */
fun TextStyle.bolded(): TextStyle {
    return copy(
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Returns a copy with fontWeight forced to Medium. All other attributes stay as they are.
 */
fun TextStyle.medium(): TextStyle {
    return copy(
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Only fontStyle changes in the copy. prometoFontFamily has no italic faces registered, while
 * soletoFontFamily has one at every weight.
 */
fun TextStyle.italic(): TextStyle {
    return copy(
        fontStyle = FontStyle.Italic,
    )
}
