/*
 * Publishes the spacing scale as a Compose composition local and derives button padding presets
 * from it. Each getter reads LocalSpacing.current, so it runs only during composition and follows
 * any Spacing provided higher in the tree.
 */
@file:JvmName("SpacingKt")

package com.elterel.unitedrentals.util.ui.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf

/**
 * Falls back to the default Spacing when no provider exists.
 */
val LocalSpacing = compositionLocalOf { Spacing() }
val spacing: Spacing
    @Composable
    @ReadOnlyComposable
    get() = LocalSpacing.current

// UR Button Padding
val urButtonContentPadding: PaddingValues
    @Composable
    @ReadOnlyComposable
    get() {
        // With defaults, vertical is 4 dp plus 2 dp, giving 6 dp.
        return PaddingValues(
            horizontal = spacing.default,
            vertical = spacing.micro + spacing.nano
        )
    }

// UR Large Button Padding
val urButtonContentPaddingLarge: PaddingValues
    @Composable
    @ReadOnlyComposable
    get() {
        return PaddingValues(
            horizontal = spacing.default,
            vertical = spacing.medium
        )
    }

// UR Text Button with Icon Padding
val urTextButtonWithIconContentPadding: PaddingValues
    @Composable
    @ReadOnlyComposable
    get() {
        return PaddingValues(
            horizontal = spacing.medium,
            vertical = spacing.default
        )
    }
