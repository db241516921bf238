package com.elterel.unitedrentals.ui.component.appbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.ors.OrsCartItems
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Composable singletons for MainBottomBar
 */
object ComposableSingletonsMainBottomBar {
    
    /**
     * Badge text content lambda
     */
    val badgeTextLambda: @Composable RowScope.() -> Unit = {
        UrText(
            text = OrsCartItems.cartItemsCountString.value,
            style = themeTypo.labelSmall.medium().copy(letterSpacing = 0.7.sp),
            color = themeColor.onPrimary
        )
    }
    
    /**
     * Badge composable lambda
     */
    val badgeLambda: @Composable BoxScope.() -> Unit = {
        Badge(
            modifier = Modifier
                .padding(
                    top = spacing.small,
                )
                .offset(x = (-4).dp, y = (-4).dp),
            containerColor = customLightColors.badgeBackground,
            content = badgeTextLambda
        )
    }
}
