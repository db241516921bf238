/*
 * Builds top app bar parts for Compose screens: a bar that wraps the Material3 TopAppBar in a
 * shadowed Surface with optional content below it, and the buttons placed in its slots. The
 * String-title UrTopAppBar resolves its alias parameters and forwards to the overload with a
 * composable title. That overload builds the navigation slot through navigationButton and stacks
 * the bar and extra content in a Column. Cart, pay, cancel, share and help buttons are standalone
 * composables. Share and help go through the private TopBarIcon, which dims its tint when
 * disabled.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.util.ui.theme.DarkGrey
import com.elterel.unitedrentals.util.ui.theme.getTopAppBarsDefaultColors
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Each alias pair resolves to the first non-null value, in argument order. For example, if
 * onNavigationClick and onBackClick are null and navigationAction is set, navigationAction becomes
 * the click handler. With divider = false the shadow is 0.dp whatever value shadow holds.
 */
@Composable
fun UrTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    actions: @Composable () -> Unit = {},
    onNavigationClick: (() -> Unit)? = null,
    navigationIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    colors: TopAppBarColors = getTopAppBarsDefaultColors(),
    additionalContent: (@Composable () -> Unit)? = null,
    shadow: Dp = 4.dp,
    isNavigationActionEnabled: Boolean = true,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    onBackClick: (() -> Unit)? = null,
    navigationAction: (() -> Unit)? = null,
    navigationVector: ImageVector? = null,
    actionText: (@Composable () -> Unit)? = null,
    onBackButtonClicked: (() -> Unit)? = null,
    divider: Boolean = true,
) {
    // onBackClick is already merged into onNavigationClick here, so the target overload gets its
    // own onBackClick as null.
    UrTopAppBar(
        modifier = modifier,
        title = topAppBarTitle(title),
        // actionText and onBackButtonClicked are other names of actions and the navigation click;
        // without the divider the bar casts no shadow line.
        actions = actionText ?: actions,
        // navigationAction and navigationVector are other names of the navigation click and icon.
        onNavigationClick = onNavigationClick ?: onBackClick ?: navigationAction ?: onBackButtonClicked,
        navigationIcon = navigationVector ?: navigationIcon,
        scrollBehavior = scrollBehavior,
        colors = colors,
        additionalContent = additionalContent,
        shadow = if (divider) shadow else 0.dp,
        isNavigationActionEnabled = isNavigationActionEnabled,
        windowInsets = windowInsets
    )
}

/**
 * The shadow is applied by the Surface, not the TopAppBar. The bar and additionalContent sit in
 * one Column, so the shadow falls below both of them together. The column paints surfaceContainer
 * behind both, while colors only style the bar itself.
 */
@Composable
fun UrTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    actions: @Composable () -> Unit = {},
    onNavigationClick: (() -> Unit)? = null,
    navigationIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    colors: TopAppBarColors = getTopAppBarsDefaultColors(),
    additionalContent: (@Composable () -> Unit)? = null,
    shadow: Dp = 4.dp,
    isNavigationActionEnabled: Boolean = true,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    onBackClick: (() -> Unit)? = null,
) {
    // The navigation slot is built only when onNavigationClick (or onBackClick, its other name)
    // is non-null. With no action, isNavigationActionEnabled and navigationIcon have no effect.
    val navigationSlot: (@Composable () -> Unit)? = (onNavigationClick ?: onBackClick)?.let {
        // navigationButton returns a composable lambda rather than drawing anything, so the result
        // can be handed to the bar's navigation slot. Its contentDescription stays at the default
        // "".
        navigationButton(navigationIcon, it, isEnabled = isNavigationActionEnabled)
    }

    // shadowElevation takes the resolved shadow, so 0.dp draws no shadow.
    Surface(modifier = modifier, shadowElevation = shadow) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(themeColor.surfaceContainer),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When no click handler exists, the empty lambda leaves the navigation slot with no
            // content. Actions is wrapped because the Material3 slot expects a RowScope receiver,
            // while this API takes a plain lambda.
            TopAppBar(
                title,
                navigationIcon = navigationSlot ?: {},
                actions = { actions() },
                windowInsets = windowInsets,
                colors = colors,
                scrollBehavior = scrollBehavior
            )

            // Extra content, such as tabs or a search field, is drawn under the bar, aligned to
            // the top start. When it is null, the column holds only the bar.
            additionalContent?.let {
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    it()
                }
            }
        }
    }
}

/**
 * Returns the title as a lambda so it fits the composable-title overload. The text is DarkGrey in
 * headlineSmall.
 */
@Composable
private fun topAppBarTitle(title: String): @Composable () -> Unit = {
    UrText(
        text = title,
        color = DarkGrey,
        style = themeTypo.headlineSmall
    )
}

/**
 * isEnabled acts twice: it is passed to the button so clicks are ignored, and it sets the icon's
 * opacity so the disabled state is visible.
 */
@Composable
fun navigationButton(
    imageVector: ImageVector,
    onNavigationAction: () -> Unit,
    contentDescription: String? = "",
    isEnabled: Boolean = true,
): @Composable () -> Unit {
    return {
        // For example, isEnabled = false draws the icon at 0.2 alpha; true draws it fully opaque.
        val alpha = if (isEnabled) 1f else 0.2f
        // Keeps the navigation button out of focus traversal.
        val focusModifier = remember<FocusProperties.() -> Unit> { { canFocus = false } }

        UrIconButton(
            onClick = onNavigationAction,
            modifier = Modifier.focusProperties(focusModifier),
            enabled = isEnabled
        ) {
            Icon(
                imageVector = imageVector,
                contentDescription = contentDescription,
                modifier = Modifier.alpha(alpha),
                tint = themeColor.onSurface
            )
        }
    }
}

/**
 * The label is read from the string resource and uppercased, so a custom resource shows in
 * capitals as well. It defaults to R.string.cancel.
 */
@Composable
fun TopBarCancel(
    onCancel: () -> Unit,
    enabled: Boolean = true,
    @StringRes customLabelResId: Int = R.string.cancel,
) {
    UrTextButton(
        stringResource(customLabelResId).uppercase(),
        onClick = onCancel,
        enabled = enabled
    )
}

/**
 * Visibility, enabled state, badge text and badge offset are passed as State objects. They are
 * read only inside this composable, so changes recompose this button and not the caller.
 */
@Composable
fun ShoppingIconButton(
    onCartClicked: () -> Unit,
    isEnabled: State<Boolean>,
    isVisible: State<Boolean> = mutableStateOf(true),
    badgeCount: State<String?> = mutableStateOf(null),
    badgeOffset: State<Int> = mutableIntStateOf(0),
    contentDescription: String = "",
) {
    // On show, the button fades in while scaling from 0.8 to full size; on hide it does the
    // reverse.
    AnimatedVisibility(
        visible = isVisible.value,
        enter = fadeIn() + scaleIn(initialScale = 0.8f),
        exit = fadeOut() + scaleOut(targetScale = 0.8f)
    ) {
        // Sets onSurface as the default content color for children that pick no color of their
        // own; the cart icon sets its own tint.
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurface) {
            Box(modifier = Modifier) {
                // The badge appears only for non-null, non-empty text. For example, "3" shows a
                // badge reading 3, while null or "" shows the plain button from the else branch.
                // The badge is shifted badgeOffset dp horizontally and a fixed 6dp down.
                if (!badgeCount.value.isNullOrEmpty()) {
                    BadgedBox(
                        badge = {
                            Badge(
                                modifier = Modifier.offset(x = badgeOffset.value.dp, y = 6.dp)
                            ) {
                                UrText(
                                    text = "${badgeCount.value}",
                                    color = themeColor.onPrimary,
                                    style = themeTypo.labelSmall.medium().copy(letterSpacing = 0.7.sp)
                                )
                            }
                        }
                    ) {
                        UrIconButton(
                            onClick = { onCartClicked() },
                            enabled = isEnabled.value,
                        ) {
                            Icon(
                                imageVector = Icons.Default.ShoppingCart,
                                contentDescription = contentDescription.ifEmpty { stringResource(R.string.shopping_cart) },
                                tint = themeColor.primary
                            )
                        }
                    }
                } else {
                    UrIconButton(
                        onClick = { onCartClicked() },
                        enabled = isEnabled.value,
                    ) {
                        Icon(
                            imageVector = Icons.Default.ShoppingCart,
                            contentDescription = contentDescription.ifEmpty { stringResource(R.string.shopping_cart) },
                            tint = themeColor.primary
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws nothing when payVisible is false. payEnabled is passed to both the button and UrIcon, so
 * clicks and the icon's appearance follow the same flag.
 */
@Composable
fun InvoiceTopBarPayIcon(
    payVisible: Boolean,
    payEnabled: Boolean,
    contentDescription: String = "",
    onPay: () -> Unit,
) {
    if (payVisible) {
        UrIconButton(
            onClick = { onPay() },
            enabled = payEnabled,
        ) {
            UrIcon(
                painter = painterResource(R.drawable.ic_payment),
                contentDescription = contentDescription.ifEmpty { stringResource(R.string.invoice_make_a_payment) },
                tint = themeColor.primary,
                background = themeColor.outline.copy(0.5f),
                enabled = payEnabled
            )
        }
    }
}

/**
 * An empty description is replaced by the share string before it reaches TopBarIcon.
 */
@Composable
fun TopBarShareIcon(
    shareEnabled: Boolean = true,
    contentDescription: String = "",
    onShare: () -> Unit
) {
    TopBarIcon(
        enabled = shareEnabled,
        contentDescription = contentDescription.ifEmpty { stringResource(R.string.share) },
        R.drawable.ic_share,
        onShare
    )
}

/**
 * Unlike share, the description is passed unchanged, so the default "" reaches the Icon as is.
 */
@Composable
fun TopBarHelpIcon(
    enabled: Boolean = true,
    contentDescription: String = "",
    onClick: () -> Unit
) {
    TopBarIcon(enabled, contentDescription, R.drawable.ic_help_center, onClick)
}

/**
 * When enabled, the icon is tinted primary. When disabled, it is tinted outline at 30% alpha, and
 * the button also ignores clicks.
 */
@Composable
private fun TopBarIcon(
    enabled: Boolean = true,
    contentDescription: String = "",
    @DrawableRes drawableResource: Int,
    onClick: () -> Unit
) {
    UrIconButton(
        onClick = onClick,
        enabled = enabled
    ) {
        Icon(
            painter = painterResource(drawableResource),
            contentDescription = contentDescription,
            tint = if (enabled) themeColor.primary else themeColor.outline.copy(0.3f)
        )
    }
}
