package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.util.ui.theme.themeColor

/**
 * The screens' Scaffold: top bar, bottom bar, snackbar host and optional floating button around
 * content, on the theme's surface colour. content receives the insets the bars take.
 */
@Composable
fun UrScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    snackBarHost: (@Composable () -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) = Scaffold(
    modifier = modifier,
    topBar = topBar,
    bottomBar = bottomBar,
    // snackBarHost is another name of snackbarHost.
    snackbarHost = snackBarHost ?: snackbarHost,
    floatingActionButton = floatingActionButton,
    floatingActionButtonPosition = floatingActionButtonPosition,
    containerColor = themeColor.surface,
    content = content,
)
