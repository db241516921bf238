/*
 * Defines the app's light palette. Raw color constants feed the md_theme_light_* role aliases, and
 * those aliases build both DefaultLightColorScheme (through lightColorScheme) and
 * customLightColors for app-specific roles. The @Composable getters build Material 3 component
 * color sets by reading themeColor each time they are read in composition. toColor maps
 * SharedThemeColor values straight to constants or DefaultLightColorScheme entries, not to
 * themeColor, so its results stay tied to this light palette.
 */
package com.elterel.unitedrentals.util.ui.theme

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

/**
 * These seven colors are public. Every other constant in this file is private (file-only) or
 * internal (module-only), so code elsewhere reaches most of the palette only through the schemes,
 * getters and toColor.
 */
val DarkGrey = Color(0xFF21292F)
val DeepBlue = Color(0xFF000A50)
val MidGray = Color(0xFF666B71)
val MidGrayLow = Color(0xFF91969B)
val LightModeRed = Color(0xFFB70A00)
val LightBlueGrey = Color(0xFFBCCBDC)
val SelectionBlue = Color(0xFF709DFF)

private val OffWhite = Color(0xFFF4F4F5)
/**
 * Alpha that withDisableColor applies to disabled colors. Enabled colors get 1f instead.
 */
private const val DISABLED_ALPHA = 0.2f

private val RedSalmon = Color(0xFFE56874)

private val RedDeep = Color(0xFFA52834)

private val VibrantBlue = Color(0xFF0A14F5)

private val Charcoal = Color(0xFF6F8088)

private val LightBlue100 = Color(0xFF1E64FF)

private val LightBlue8 = Color(0xFFEDF3FF)

private val Black = Color(0xFF000000)

/**
 * The top byte 0x40 is the alpha, 64/255 ≈ 25% opaque black. It is used only as the scheme's
 * scrim.
 */
private val Black25 = Color(0x40000000)

private val LightGrey = Color(0xFFE7E9EB)

private val LightGreyLow = Color(0xFFF7F7F8)

private val White = Color(0xFFFFFFFF)

private val Shimmer = Color(0xFFEDF2F6)

private val Periwinkle = Color(0xFF767AD8)

private val DarkerRed = Color(0xFFB00020)

internal val BlueGrey = Color(0xFFA2B8CF)

private val DarkBackground = Color(0xFF2E3538)

internal val LightModeGreen = Color(0xFF008666)

private val LightModeYellow = Color(0xFFA85401)

internal val LightModeOrange = Color(0xFFB35900)

internal val LightModeYellowContainer = Color(0xFFFFE9D1)

internal val RoyalBlue = Color(0xFF0041CC)

private val Graphite = Color(0xFF323232)

/**
 * The invoice aging colors are private and reachable only through toColor. invoiceAging91to120 and
 * invoiceAging121Plus repeat the values of RedSalmon and RedDeep as separate constants, so editing
 * one does not change its twin.
 */
private val invoiceAging0to30 = Color(0xFFDDE0E2)

private val invoiceAging31to60  = Color(0xFFAEC1D5)

private val invoiceAging61to90 = Color(0xFF5C82AB)

private val invoiceAging91to120 = Color(0xFFE56874)
private val invoiceAging121Plus = Color(0xFFA52834)

private val invoiceCredits = Color(0xFF29CEA2)

/**
 * Several role aliases below chain onto each other: onPrimary = White, onSecondary = onPrimary,
 * onTertiary = onSecondary, onError = onTertiary, background = onError and surface = background.
 * All of them therefore resolve to White, and changing White or any link moves every role further
 * down the chain.
 */
private val md_theme_light_primary = VibrantBlue
private val md_theme_light_onPrimary = White
private val md_theme_light_primaryContainer = LightBlue8
private val md_theme_light_onPrimaryContainer = DeepBlue

private val md_theme_light_secondary = Periwinkle
private val md_theme_light_onSecondary = md_theme_light_onPrimary
private val md_theme_light_secondaryContainer = BlueGrey
private val md_theme_light_onSecondaryContainer = Color(0xFF1B0068)

private val md_theme_light_tertiary = DarkBackground

private val md_theme_light_onTertiary = md_theme_light_onSecondary
private val md_theme_light_tertiaryContainer = Black

private val md_theme_light_onTertiaryContainer = Color(0xFF30004A)

private val md_theme_light_error = LightModeRed

private val md_theme_light_errorContainer = Color(0xFFFFDAD6)

private val md_theme_light_onError = md_theme_light_onTertiary
private val md_theme_light_onErrorContainer = Color(0xFF410002)

private val md_theme_light_background = md_theme_light_onError

private val md_theme_light_onBackground = Color(0xFF1B1B1F)

private val md_theme_light_surface = md_theme_light_background

private val md_theme_light_onSurface = DarkGrey

private val md_theme_light_surfaceVariant = LightGrey

private val md_theme_light_surfaceContainer = OffWhite

/**
 * onSurfaceVariant is an alias of onSurface (DarkGrey). The scheme passes this alias for both
 * onSurface and onSurfaceVariant, so md_theme_light_onSurface is used only through it.
 */
private val md_theme_light_onSurfaceVariant = md_theme_light_onSurface
private val md_theme_light_outline = MidGray
private val md_theme_light_inverseOnSurface = Color(0xFFF3EFF4)

private val md_theme_light_inverseSurface = Graphite

private val md_theme_light_inversePrimary = Color(0xFFBEC2FF)

private val md_theme_light_surfaceTint = Color(0xFF323DFF)

private val md_theme_light_outlineVariant = Charcoal
private val md_theme_light_scrim = Black25

/**
 * onPrimary, onSecondary, onTertiary, onError, background and surface all receive
 * md_theme_light_surface, which is White through the alias chain above. Any role not named here
 * keeps lightColorScheme's own default.
 */
val DefaultLightColorScheme = lightColorScheme(
    primary = md_theme_light_primary,
    onPrimary = md_theme_light_surface,
    primaryContainer = md_theme_light_primaryContainer,
    onPrimaryContainer = md_theme_light_onPrimaryContainer,
    inversePrimary = md_theme_light_inversePrimary,
    secondary = md_theme_light_secondary,
    onSecondary = md_theme_light_surface,
    secondaryContainer = md_theme_light_secondaryContainer,
    onSecondaryContainer = md_theme_light_onSecondaryContainer,
    tertiary = md_theme_light_tertiary,
    onTertiary = md_theme_light_surface,
    tertiaryContainer = md_theme_light_tertiaryContainer,
    onTertiaryContainer = md_theme_light_onTertiaryContainer,
    background = md_theme_light_surface,
    onBackground = md_theme_light_onBackground,
    surface = md_theme_light_surface,
    onSurface = md_theme_light_onSurfaceVariant,
    surfaceVariant = md_theme_light_surfaceVariant,
    onSurfaceVariant = md_theme_light_onSurfaceVariant,
    surfaceTint = md_theme_light_surfaceTint,
    inverseSurface = md_theme_light_inverseSurface,
    inverseOnSurface = md_theme_light_inverseOnSurface,
    error = md_theme_light_error,
    onError = md_theme_light_surface,
    errorContainer = md_theme_light_errorContainer,
    onErrorContainer = md_theme_light_onErrorContainer,
    outline = md_theme_light_outline,
    outlineVariant = md_theme_light_outlineVariant,
    scrim = md_theme_light_scrim,
    surfaceContainer = md_theme_light_surfaceContainer
)

/**
 * Several entries point at shared values: badgeBackground and statusOverdue both follow
 * md_theme_light_error, and correct, statusDelivered and statusPickup all follow LightModeGreen, so
 * editing one of those constants moves every field that uses it.
 */
val customLightColors = CustomColors(
    primaryLow = LightBlue100,
    primaryHigh = md_theme_light_onPrimaryContainer,
    correct = LightModeGreen,
    shimmer = Shimmer,
    invoiceAgePillBg = md_theme_light_surfaceContainer,
    invoiceAgePillText = md_theme_light_onSurfaceVariant,
    invoiceAgePillDotMedium = RedSalmon,
    invoiceAgePillDotHigh = RedDeep,
    invoiceAgeFirstThresholdText = LightModeYellow,
    invoiceAgeFirstThresholdBg = LightModeYellowContainer,
    invoiceAgeSecondThresholdText = md_theme_light_error,
    invoiceAgeSecondThresholdBg = md_theme_light_errorContainer,
    invoiceAgeThirdThresholdBg = md_theme_light_error,
    invoiceFilterCounter = DarkerRed,
    badgeBackground = md_theme_light_error,
    statusDefault = RoyalBlue,
    statusDelivered = LightModeGreen,
    statusOverdue = md_theme_light_error,
    statusClosed = md_theme_light_onSurfaceVariant,
    statusPending = LightModeOrange,
    statusPickup = LightModeGreen,
    statusServiceRequested = LightModeOrange,
    snackBarAction = md_theme_light_secondary,
    warning = LightModeYellow
)

/**
 * copy keeps the RGB channels and replaces alpha outright. For example,
 * Black25.withDisableColor(false) gives fully opaque black, not 25% black, and any color with
 * isDisabled true ends at alpha 0.2.
 */
fun Color.withDisableColor(isDisabled: Boolean): Color = copy(alpha = if (isDisabled) DISABLED_ALPHA else 1f)


/**
 * The getter reruns on every read in composition, so chip colors follow the current themeColor.
 * Selected labels and leading icons use the private White constant instead, so they stay white
 * whatever themeColor supplies.
 */
val filterChipColors: SelectableChipColors
    @Composable get() = FilterChipDefaults.filterChipColors(
        containerColor = themeColor.primaryContainer,
        labelColor = themeColor.primary,
        disabledContainerColor = themeColor.surfaceVariant,
        disabledLabelColor = themeColor.outline,
        disabledLeadingIconColor = themeColor.outline,
        selectedContainerColor = themeColor.primary,
        selectedLabelColor = White,
        selectedLeadingIconColor = White,
    )

/**
 * Filled buttons take their container and content colors from themeColor's primary and onPrimary
 * roles. All other states, including disabled, keep ButtonDefaults' values.
 */
val buttonDefaultColors: ButtonColors
    @Composable get() = ButtonDefaults.buttonColors(
        containerColor = themeColor.primary,
        contentColor = themeColor.onPrimary,
    )


/**
 * Only contentColor is overridden. Container and disabled colors come from
 * ButtonDefaults.outlinedButtonColors.
 */
val outlinedButtonDefaultColors: ButtonColors
    @Composable get() = ButtonDefaults.outlinedButtonColors(
        contentColor = themeColor.primary,
    )

/**
 * Same pattern for text buttons: only contentColor changes, and everything else stays at library
 * defaults.
 */
val textButtonDefaultColors: ButtonColors
    @Composable get() = ButtonDefaults.textButtonColors(
        contentColor = themeColor.primary,
    )

/**
 * The opt-in covers the TopAppBarDefaults.topAppBarColors call, which is marked as experimental
 * Material 3 API. Only the container color is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
val topAppBarsDefaultColors: TopAppBarColors
    @Composable get() = TopAppBarDefaults.topAppBarColors(containerColor = themeColor.surfaceContainer)

/**
 * Text-button colors tinted with the error role rather than primary, for alert actions.
 */
val alertTextButtonColors: ButtonColors @Composable get() = ButtonDefaults.textButtonColors(contentColor = themeColor.error)

/**
 * Only the checked thumb, track and icon colors are set. Unchecked and disabled states keep
 * SwitchDefaults' colors.
 */
val switchColors: SwitchColors @Composable get() = SwitchDefaults.colors(
    checkedThumbColor = themeColor.onPrimary,
    checkedTrackColor = themeColor.primary,
    checkedIconColor = themeColor.primary
)

/**
 * The unfocused border, label and placeholder, and the disabled text, all use the outline role at
 * 0.8 alpha. Focused and error colors keep OutlinedTextFieldDefaults' values.
 */
val outlinedTextFieldColors: TextFieldColors
    @Composable get() = OutlinedTextFieldDefaults.colors(
        unfocusedBorderColor = themeColor.outline.copy(alpha = 0.8f),
        unfocusedLabelColor = themeColor.outline.copy(alpha = 0.8f),
        unfocusedPlaceholderColor = themeColor.outline.copy(alpha = 0.8f),
        disabledTextColor = themeColor.outline.copy(alpha = 0.8f)
    )

@Composable
fun SharedThemeColor?.toColor(): Color {
    val color = this
    return when (color) {
        SharedThemeColor.textPrimary -> DefaultLightColorScheme.onSurface
        SharedThemeColor.textSecondary -> DefaultLightColorScheme.outline
        SharedThemeColor.textTertiary -> MidGrayLow
        SharedThemeColor.accent -> DefaultLightColorScheme.primary
        SharedThemeColor.red -> LightModeRed
        // Same RGB as the red entry, but at 15% alpha, so the result blends with whatever lies
        // behind it.
        SharedThemeColor.lightRed -> LightModeRed.copy(alpha = 0.15f)
        // lightGray and invoiceAging0to30 return the same color.
        SharedThemeColor.lightGray -> invoiceAging0to30
        SharedThemeColor.white -> White
        SharedThemeColor.yellow -> LightModeYellow
        SharedThemeColor.orange -> LightModeOrange
        SharedThemeColor.green -> LightModeGreen
        SharedThemeColor.blue -> RoyalBlue
        SharedThemeColor.deepBlue -> DeepBlue
        SharedThemeColor.lightBlue -> LightBlue8
        SharedThemeColor.outline -> LightGrey
        SharedThemeColor.backgroundVariant -> LightGreyLow
        SharedThemeColor.blueGray -> BlueGrey
        SharedThemeColor.midGray -> MidGray
        SharedThemeColor.background -> DefaultLightColorScheme.surface
        SharedThemeColor.invoiceAging0to30 -> invoiceAging0to30
        SharedThemeColor.invoiceAging31to60 -> invoiceAging31to60
        SharedThemeColor.invoiceAging61to90 -> invoiceAging61to90
        SharedThemeColor.invoiceAging91to120 -> invoiceAging91to120
        SharedThemeColor.invoiceAging121Plus -> invoiceAging121Plus
        SharedThemeColor.invoiceCredits -> invoiceCredits
        // unspecified and the fallback branch both return the ambient content color. The fallback
        // covers null and any SharedThemeColor value not listed here.
        SharedThemeColor.unspecified -> LocalContentColor.current
        SharedThemeColor.offWhite -> OffWhite
        else -> LocalContentColor.current
    }
}
