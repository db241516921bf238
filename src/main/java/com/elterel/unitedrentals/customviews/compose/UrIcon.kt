/*
 * Wraps the Material 3 Icon with an enabled state and an optional circular background. The
 * ImageVector and drawable-resource overloads turn their source into a Painter and forward every
 * argument to the Painter version.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import com.elterel.unitedrentals.util.ui.theme.withDisableColor

/**
 * M3 Icon whose tint fades (withDisableColor) when not enabled, or takes disabledColor when one is given;
 * background draws a circle behind the icon.
 */
@Composable
fun UrIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    enabled: Boolean = true,
    disabledColor: Color? = null,
    background: Color = Color.Transparent,
) {
    // When disabled, an explicit disabledColor wins; otherwise the normal tint goes through
    // withDisableColor(true). Enabled icons use tint and ignore disabledColor.
    val shownTint = if (enabled) tint else disabledColor ?: tint.withDisableColor(true)
    // A transparent background adds no background modifier; any other colour is drawn as a circle
    // behind the icon.
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = if (background == Color.Transparent) modifier else modifier.background(background, CircleShape),
        tint = shownTint,
    )
}

/**
 * rememberVectorPainter keeps the painter across recompositions for the same vector.
 */
@Composable
fun UrIcon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    enabled: Boolean = true,
    disabledColor: Color? = null,
    background: Color = Color.Transparent,
) = UrIcon(rememberVectorPainter(imageVector), contentDescription, modifier, tint, enabled, disabledColor, background)

/**
 * painterResource loads the drawable by its resource id before forwarding it as a Painter.
 */
@Composable
fun UrIcon(
    @DrawableRes resId: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    enabled: Boolean = true,
    disabledColor: Color? = null,
    background: Color = Color.Transparent,
) = UrIcon(painterResource(resId), contentDescription, modifier, tint, enabled, disabledColor, background)
