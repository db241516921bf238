/*
 * Provides Compose helpers for the invoices screens: an extension that measures a string's text
 * layout under a given style, and a top app bar. The bar shows a numeric counter as its title, a
 * close icon, an optional end text button and a search field beneath. It reads and writes
 * caller-owned MutableState objects, so changes to counter, searchQuery or endButtonIsEnabled
 * recompose it, and typed text flows back through searchQuery.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.createFontFamilyResolver

import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Must run inside composition because it reads LocalDensity and LocalContext. The returned
 * ParagraphIntrinsics exposes min and max intrinsic widths in pixels for the current density. A
 * new font family resolver is created on each call.
 */
@Composable
fun String.width(
    style: TextStyle = themeTypo.bodyLarge
): ParagraphIntrinsics {
    // Two trailing spaces add some slack to the measured width
    return ParagraphIntrinsics(
        text = "$this  ",
        style = style,
        density = LocalDensity.current,
        fontFamilyResolver = createFontFamilyResolver(LocalContext.current)
    )
}

/**
 * If endButtonText is given without endButtonIsEnabled, the button is shown disabled, because the
 * default state starts at false.
 */
@Composable
fun TopAppBarWithCounterAndSearch(
    counter: MutableState<Int>,
    searchQuery: MutableState<String>,
    onCloseClick: () -> Unit,
    searchHintText: String,
    endButtonText: String? = null,
    endButtonIsEnabled: MutableState<Boolean> = mutableStateOf(false),
    onEndButtonClick: () -> Unit = { },
    shouldKeepFocus: MutableStateFlow<Boolean>
) {
    // Reading counter.value here makes the title recompose on change, so a count of 3 shows "3".
    UrTopAppBar(
        title = counter.value.toString(),
        actions = {
            endButtonText?.let {
                // Rendered only when endButtonText is non-null.
                UrTextButton(
                    text = endButtonText,
                    onClick = onEndButtonClick,
                    modifier = Modifier.padding(end = spacing.small),
                    enabled = endButtonIsEnabled.value
                )
            }
        },
        onNavigationClick = {
            onCloseClick()
        },
        navigationIcon = Icons.Default.Close,
        additionalContent = {
            Box(
                modifier = Modifier.padding(bottom = spacing.small),
                contentAlignment = Alignment.TopStart
            ) {
                // remember keeps one FocusRequester across recompositions for the search field.
                val focusRequester = remember {
                    FocusRequester()
                }
                // onDone does nothing, and each edit is written straight into searchQuery.
                SearchQueryFieldView(
                    onDone = {},
                    onChange = { searchQuery.value = it },
                    searchQuery = searchQuery,
                    focusRequester = focusRequester,
                    searchHintText = searchHintText,
                    shouldKeepFocus = shouldKeepFocus,
                    padding = PaddingValues(horizontal = spacing.default)
                )
            }
        }
    )
}
