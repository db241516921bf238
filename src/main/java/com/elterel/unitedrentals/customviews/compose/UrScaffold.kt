package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Wraps mainContent in a vertically scrolling Column under a top bar built from topBarHelperInput.
 * The bottom inset comes from the caller's paddingValues, not from the Scaffold.
 */
@Composable
fun UrScaffold(
    paddingValues: PaddingValues,
    topBarHelperInput: TopBarHelperInput,
    mainContent: @Composable ColumnScope.() -> Unit,
) {
    // Padding comes after verticalScroll, so it scrolls with the content. The Scaffold's top inset
    // is zeroed, so the content is not pushed down by the top bar's height.
    Scaffold(
        topBar = {
            UrTopAppBarContainer(
                includeBackButton = topBarHelperInput.includeBackButton,
                includeBackLongPress = topBarHelperInput.includeBackLongPress,
                backIconYPadding = topBarHelperInput.backIconYPadding,
                popViewController = topBarHelperInput.popViewController,
                topBarText = topBarHelperInput.topBarText,
                shouldShowFontAndStyleButton = topBarHelperInput.shouldShowFontAndStyleButton,

            )
        }) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(
                    rememberScrollState()
                )
                .padding(
                    contentPadding.copy(
                        top = 0.dp,
                        bottom = paddingValues.calculateBottomPadding()
                    )
                ),
            content = mainContent
        )

    }
}
