/*
 * Thin wrappers over Material 3 and foundation composables that fix the app's look, taking colours
 * and type from themeColor and themeTypo and showing text through UrText. Each wrapper forwards
 * its slot lambda unchanged into the component it wraps. None of them keeps state, so they can be
 * composed in any order and nested freely.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Dialog
import com.elterel.unitedrentals.util.extensions.openLinkInCustomTabs
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.topAppBarsDefaultColors

/**
 * The modifier goes on the Box around the content, not on the dialog window itself. A back press
 * or outside tap reaches the caller through onDismissRequest as onDismiss, so the caller must hide
 * the dialog there.
 */
@Composable
fun UrDialog(modifier: Modifier = Modifier, onDismiss: () -> Unit, content: @Composable () -> Unit) =
    Dialog(onDismissRequest = onDismiss) { Box(modifier) { content() } }

/**
 * Modifier.size sets width and height to the same value, so one call gives a gap in either a Row
 * or a Column; 8.dp gives an 8 by 8 empty square.
 */
@Composable
fun UrSpacer(padding: Dp) = Spacer(Modifier.size(padding))

/**
 * Only the container colour is chosen here; the colour of the content is left to Badge's own
 * default.
 */
@Composable
fun UrBadge(container: Color, content: @Composable () -> Unit) =
    Badge(containerColor = container) { content() }

/**
 * The caller's modifier sizes the Box and the indicator is centred in it; with the default
 * modifier the Box just wraps the indicator.
 */
@Composable
fun UrLoader(modifier: Modifier = Modifier) = Box(modifier, contentAlignment = Alignment.Center) {
    CircularProgressIndicator(color = themeColor.primary)
}

/** A screen with a title bar; content gets the bottom inset it must keep clear. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UrScreen(title: String, content: @Composable (bottomPadding: Dp) -> Unit) = Scaffold(
    topBar = { TopAppBar(title = { UrText(title, style = themeTypo.titleLarge) }, colors = topAppBarsDefaultColors) }
) { padding: PaddingValues ->
    Box(Modifier.padding(top = padding.calculateTopPadding())) { content(padding.calculateBottomPadding()) }
}

@Composable
fun UrRebrandedLinkTextButton(url: String, text: String) {
    // The context is read during composition because a composition local can't be read inside the
    // onClick lambda; the lambda then uses this captured context when tapped.
    val context = LocalContext.current
    TextButton(onClick = { context.openLinkInCustomTabs(url) }) { UrText(text, style = themeTypo.labelLarge, color = themeColor.primary) }
}

@Composable
fun UrTopAppBarIconButton(onClick: () -> Unit, icon: @Composable () -> Unit) = IconButton(onClick = onClick) { icon() }
