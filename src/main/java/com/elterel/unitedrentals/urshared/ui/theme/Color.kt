/*
 * Holds the app's fixed light palette and builds a Material 3 light color scheme and a custom
 * color set from it. It also exposes composable getters for chip and button colors. Raw palette
 * values feed the md_theme_light_* aliases, which are wired into DefaultLightColorScheme, and
 * customLightColors is built from the same values by position. toColor maps a SharedThemeColor
 * token either to a slot of that scheme or straight to a palette value. Top-level vals are set up
 * in declaration order, so each alias must come after the value it refers to.
 */
package com.elterel.unitedrentals.urshared.ui.theme

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

// Color palette
val DarkGrey = Color(0xFF21292F)
private val OffWhite = Color(0xFFF4F4F5)
val DeepBlue = Color(0xFF000A50)
val MidGray = Color(0xFF666B71)

private const val DISABLED_ALPHA = 0.2f

/**
 * The alpha is replaced, not multiplied. For example, a color at alpha 0.5 comes back at 0.2 when
 * disabled and at 1.0 when enabled, so any translucency it had is lost either way.
 */
fun Color.withDisableColor(isDisabled: Boolean): Color {
    return if (isDisabled) {
        this.copy(alpha = DISABLED_ALPHA)
    } else {
        this.copy(alpha = 1f)
    }
}

// Neutral Palette
private val VibrantBlue = Color(0xFF0A14F5)
private val Charcoal = Color(0xFF6F8088)
private val LightBlue100 = Color(0xFF1E64FF)
private val LightBlue8 = Color(0xFFEDF3FF)
private val Black = Color(0xFF000000)
/**
 * The leading byte of each literal is the alpha channel. Here it is below FF, so anything drawn
 * with this value, such as the scheme's scrim, is translucent.
 */
private val Black25 = Color(0x40000000)
private val LightGrey = Color(0xFFE7E9EB)
private val LightGreyLow = Color(0xFFF7F7F8)
private val White = Color(0xFFFFFFFF)
private val Shimmer = Color(0xFFEDF2F6)
private val SnackBarActionColor = Color(0xFF767AD8)
private val DarkerRed = Color(0xFFB00020)
private val BlueGrey = Color(0xFFA2B8CF)
private val DarkBackground = Color(0xFF2E3538)

// light theme color
internal val LightModeGreen = Color(0xFF008666)
val LightModeRed = Color(0xFFB70A00)
private val LightModeRedContainer = Color(0xFFFFD5D2)
private val LightModeYellow = Color(0xFFA85401)
internal val LightModeOrange = Color(0xFFB35900)
internal val LightModeYellowContainer = Color(0xFFFFE9D1)
internal val BlueColor = Color(0xFF0041CC)

/**
 * Status colors are chained aliases: pending follows serviceRequested and pickup follows
 * delivered. Changing LightModeOrange or LightModeGreen therefore moves both statuses in each
 * pair.
 */
private val colorStatusServiceRequested = LightModeOrange
private val colorStatusPending = colorStatusServiceRequested
private val colorStatusDelivered = LightModeGreen
private val colorStatusPickup = colorStatusDelivered
/**
 * Overdue feeds md_theme_light_error, which customLightColors passes in four of its positional
 * slots. Changing LightModeRed therefore recolors all of them.
 */
private val colorStatusOverdue = LightModeRed
private val snackbarBackground = Color(0xFF323232)

val md_theme_light_primary = VibrantBlue
val md_theme_light_onPrimary = White
val md_theme_light_primaryContainer = LightBlue8
val md_theme_light_onPrimaryContainer = DeepBlue
val md_theme_light_secondary = Color(0xFF767AD8)
/**
 * The alias chain runs onPrimary to onSecondary to onTertiary to onError to surface, and all of
 * them resolve to White.
 */
val md_theme_light_onSecondary = md_theme_light_onPrimary
val md_theme_light_secondaryContainer = BlueGrey
val md_theme_light_onSecondaryContainer = Color(0xFF1B0068)
val md_theme_light_tertiary = DarkBackground
val md_theme_light_onTertiary = md_theme_light_onSecondary
val md_theme_light_tertiaryContainer = Black
val md_theme_light_onTertiaryContainer = Color(0xFF30004A)
val md_theme_light_error = colorStatusOverdue
val md_theme_light_errorContainer = Color(0xFFFFDAD6)
val md_theme_light_onError = md_theme_light_onTertiary
val md_theme_light_onErrorContainer = Color(0xFF410002)
val md_theme_light_background = White
val md_theme_light_onBackground = Color(0xFF1B1B1F)
/**
 * DefaultLightColorScheme passes surface for onPrimary, onSecondary, onTertiary and onError.
 * Retargeting anything in this chain changes all those slots together.
 */
val md_theme_light_surface = md_theme_light_onError
val md_theme_light_onSurface = DarkGrey
val md_theme_light_surfaceVariant = LightGrey
val md_theme_light_surfaceContainer = OffWhite
/**
 * Equal to onSurface, that is DarkGrey. The scheme uses this single value for both onSurface and
 * onSurfaceVariant.
 */
val md_theme_light_onSurfaceVariant = md_theme_light_onSurface
val md_theme_light_outline = MidGray
val md_theme_light_inverseOnSurface = Color(0xFFF3EFF4)
val md_theme_light_inverseSurface = snackbarBackground
val md_theme_light_inversePrimary = Color(0xFFBEC2FF)
val md_theme_light_shadow = Black
val md_theme_light_surfaceTint = Color(0xFF323DFF)
val md_theme_light_outlineVariant = Charcoal
val md_theme_light_scrim = Black25

val LightBlueGrey = Color(0xFFBCCBDC)
val SelectionBlue = Color(0xFF709DFF)

// Default light Material color scheme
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
    background = md_theme_light_background,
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
    surfaceContainer = md_theme_light_surfaceContainer,
)

//Custom colors
val customLightColors = CustomColors(
    LightBlue100,
    DeepBlue,
    colorStatusPickup,
    Shimmer,
    LightModeYellow,
    LightModeYellowContainer,
    md_theme_light_error,
    LightModeRedContainer,
    md_theme_light_error,
    DarkerRed,
    md_theme_light_error,
    BlueColor,
    colorStatusPickup,
    md_theme_light_error,
    md_theme_light_onSurfaceVariant,
    colorStatusPending,
    colorStatusPickup,
    colorStatusPending,
    SnackBarActionColor,
    LightModeYellow
)

/**
 * FilterChipDefaults.filterChipColors is composable, so this getter is only usable inside
 * composition and reads themeColor anew on every access. Selected chips invert the unselected
 * pairing: primary becomes the container and the label turns White.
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

// Maps a shared theme color token to a Compose color.
@Composable
fun toColor(color: SharedThemeColor?): Color {
    // Scheme-slot tokens resolve against the fixed DefaultLightColorScheme rather than themeColor.
    // For example, textPrimary maps to onSurface, which is DarkGrey, and background maps to
    // surface, which is White.
    val colorScheme = DefaultLightColorScheme
    // The when has no else branch, so it must cover every SharedThemeColor value plus null. Adding
    // a token breaks compilation here until it is mapped.
    return when (color) {
        SharedThemeColor.textPrimary -> colorScheme.onSurface
        SharedThemeColor.textSecondary -> colorScheme.outline
        SharedThemeColor.accent -> colorScheme.primary
        SharedThemeColor.red -> LightModeRed
        SharedThemeColor.lightRed -> LightModeRedContainer
        SharedThemeColor.white -> White
        SharedThemeColor.yellow -> LightModeYellow
        SharedThemeColor.orange -> LightModeOrange
        SharedThemeColor.lightOrange -> LightModeYellowContainer
        SharedThemeColor.green -> LightModeGreen
        SharedThemeColor.blue -> BlueColor
        SharedThemeColor.deepBlue -> DeepBlue
        SharedThemeColor.lightBlue -> LightBlue8
        SharedThemeColor.outline -> LightGrey
        SharedThemeColor.backgroundVariant -> LightGreyLow
        SharedThemeColor.blueGray -> BlueGrey
        SharedThemeColor.midGray -> MidGray
        SharedThemeColor.lightGray -> Shimmer
        SharedThemeColor.background -> colorScheme.surface
        // The invoice-aging and credit colors are inline literals that appear nowhere else in the
        // palette. This mapping is their only definition.
        SharedThemeColor.invoiceAging0to30 -> Color(0xFFDDE0E2)
        SharedThemeColor.invoiceAging31to60 -> Color(0xFFAEC1D5)
        SharedThemeColor.invoiceAging61to90 -> Color(0xFF5C82AB)
        SharedThemeColor.invoiceAging91to120 -> Color(0xFFE56874)
        SharedThemeColor.invoiceAging121Plus -> Color(0xFFA52834)
        SharedThemeColor.invoiceCredits -> Color(0xFF29CEA2)
        SharedThemeColor.offWhite -> OffWhite
        // Unspecified and null fall back to LocalContentColor.current, the content color supplied
        // by the nearest ancestor. Reading that composition local is why this function has to be
        // @Composable.
        SharedThemeColor.unspecified, null -> LocalContentColor.current
    }
}

/**
 * Only the enabled container and content colors are set, to primary and onPrimary. Disabled colors
 * keep the ButtonDefaults values.
 */
val buttonDefaultColors: ButtonColors
    @Composable get() = ButtonDefaults.buttonColors(
        containerColor = themeColor.primary,
        contentColor = themeColor.onPrimary,
    )

/**
 * Only the content color is overridden, and the outlined border still comes from ButtonDefaults.
 */
val outlinedButtonDefaultColors: ButtonColors
    @Composable get() = ButtonDefaults.outlinedButtonColors(
        contentColor = themeColor.primary,
    )

/**
 * As with the outlined variant, only the content color is overridden, so the text button stays
 * transparent with primary-colored content.
 */
val textButtonDefaultColors: ButtonColors
    @Composable get() = ButtonDefaults.textButtonColors(
        contentColor = themeColor.primary,
    )
