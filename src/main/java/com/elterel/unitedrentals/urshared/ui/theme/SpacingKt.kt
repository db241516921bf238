/*
 * Lets composables read the current Spacing and builds button paddings from it, so those paddings
 * follow whatever Spacing a provider installs.
 */
@file:JvmName("SpacingKt")

package com.elterel.unitedrentals.urshared.ui.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf

/**
 * Falls back to a default Spacing() when no provider sits above the caller.
 */
val LocalSpacing =
    compositionLocalOf<Spacing> { Spacing() }

val spacing: Spacing
    @Composable
    get() = LocalSpacing.current

val UrTextButtonWithIconContentPadding: PaddingValues
    @Composable get() = PaddingValues(spacing.medium, spacing.default)

val UrButtonContentPadding: PaddingValues
    /**
     * With default spacing this gives 16 dp horizontal and 4 + 2 = 6 dp vertical padding.
     */
    @Composable
    get() = PaddingValues(
        spacing.default,
        spacing.micro + spacing.nano
    )

val UrButtonContentPaddingLarge: PaddingValues
    @Composable
    get() = PaddingValues(
        spacing.default,
        spacing.medium
    )
