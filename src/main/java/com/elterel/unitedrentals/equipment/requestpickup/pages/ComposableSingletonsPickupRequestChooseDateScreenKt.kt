/*
 * Holds two reusable composable lambdas that draw a stars icon and an info icon with UrIcon,
 * tinted with the theme's primary color. @JvmField exposes each lambda as a plain static field, so
 * each one is created once and shared by every caller.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsPickupRequestChooseDateScreenKt {
    @JvmField
    val starsIcon: @Composable () -> Unit = {
        UrIcon(
            painter = painterResource(id = R.drawable.ic_stars),
            contentDescription = "",
            tint = getThemeColor().primary,
            includeFontPadding = true,
        )
    }

    /**
     * Same settings as starsIcon; only the drawable differs.
     */
    @JvmField
    val infoIcon: @Composable () -> Unit = {
        UrIcon(
            painter = painterResource(id = R.drawable.glyphs_small_info),
            contentDescription = "",
            tint = getThemeColor().primary,
            includeFontPadding = true,
        )
    }
}
