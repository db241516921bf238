package com.elterel.unitedrentals.customviews.compose

import android.view.KeyEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.util.FilterInputCharacters
import com.elterel.unitedrentals.util.extensions.filterInputCharacters
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Preview of SearchQueryFieldView with an empty query, no-op callbacks, a short hint and the
 * divider turned on, so the hint text, search icon and underscore all show while the clear icon
 * stays hidden.
 */
@Preview
@Composable
fun SearchQueryFieldViewPreview() {
    // Keeping the query in remembered state lets the preview field take typed text across
    // recompositions, the same way a caller's state holder would.
    val searchTextState: MutableState<String> = remember { mutableStateOf(value = "") }
    SearchQueryFieldView(
        onDone = {},
        onChange = {},
        searchQuery = searchTextState,
        focusRequester = remember { FocusRequester() },
        searchHintText = "AAA",
        shouldKeepFocus = MutableStateFlow(true),
        underscoreEnabled = true,
    )
}

/**
 * Search box bound to a String state. Each edit is capped, filtered and stripped of newlines
 * before it is written back to searchQuery and reported through onChange. Enter, the IME Done or
 * Search action and the clear icon all go through the callbacks passed in, and searchInHeader
 * decides whether the field sits inside the header container.
 */
@Composable
fun SearchQueryFieldView(
    onDone: () -> Unit,
    onChange: (String) -> Unit,
    searchQuery: MutableState<String>,
    focusRequester: FocusRequester,
    enabled: Boolean = true,
    searchHintText: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done,
    ),
    shouldKeepFocus: MutableStateFlow<Boolean>,
    searchBarBackgroundColor: Color = themeColor.surfaceVariant,
    searchHintColor: Color = themeColor.outline,
    searchTextColor: Color = themeColor.onSurface,
    cursorColor: Color = themeColor.onSurface,
    underscoreEnabled: Boolean = false,
    searchInHeader: Boolean = false,
    onIsFocused: () -> Unit = {},
    padding: PaddingValues = PaddingValues(end = spacing.medium),
    filterInputCharacters: FilterInputCharacters = FilterInputCharacters.NONE,
    maxCharsLimit: Int? = null,
) {
    // Local composable that captures every parameter, so both branches at the end render the same
    // configured field without repeating the long argument list.
    @Composable
    fun SearchFieldContent() {
        BasicTextField(
            value = searchQuery.value,
            onValueChange = {
                val input = if (maxCharsLimit != null) {
                    // The cap is applied before filtering and newline removal, so the stored text
                    // can end up shorter than the limit. With maxCharsLimit = 5, typing "abcdef"
                    // keeps "abcde", and if a newline had been among the first five characters
                    // only four would remain.
                    it.take(maxCharsLimit)
                } else it

                searchQuery.value = input.filterInputCharacters(filterInputCharacters).replace("\n", "")
                onChange(searchQuery.value)
            },
            modifier = Modifier
                .padding(bottom = spacing.small)
                .searchField(padding, searchBarBackgroundColor, shouldKeepFocus, focusRequester, onDone, onIsFocused),
            enabled = enabled,
            readOnly = false,
            textStyle = themeTypo.bodyLarge.copy(color = searchTextColor),
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onDone = { onDone() },
                onSearch = { onDone() }
            ),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(cursorColor),
            decorationBox = { innerTextField ->
                SearchFieldDecorationBox(
                    searchHintColor = searchHintColor,
                    text = searchQuery.value,
                    searchHintText = searchHintText,
                    underscoreEnabled = underscoreEnabled,
                    onClear = {
                        focusRequester.requestFocus()
                        searchQuery.value = ""
                        onChange("")
                    }
                ) {
                    // The editable text is drawn inside the decoration's weighted middle slot,
                    // between the search icon and the clear icon.
                    innerTextField()
                }
            }
        )
    }

    // With searchInHeader the field is wrapped in SearchHeaderContainer's background and padding.
    // Otherwise it is placed directly where the caller puts it.
    if (searchInHeader) {
        SearchHeaderContainer {
            SearchFieldContent()
        }
    } else {
        SearchFieldContent()
    }
}

/**
 * Shared modifier chain for both search fields: full width, caller padding, a rounded background,
 * hardware Enter handling, touch tracking and focus wiring. Padding comes before background, so
 * the padded area lies outside the coloured shape.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.searchField(
    padding: PaddingValues,
    searchBarBackgroundColor: Color,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    focusRequester: FocusRequester,
    onDone: () -> Unit,
    onIsFocused: () -> Unit,
) = this
    .fillMaxWidth()
    .padding(padding)
    .background(searchBarBackgroundColor, shape = RoundedCornerShape(4.dp))
    .onKeyEvent {
        // Only the key-up half of a hardware Enter press calls onDone, so one press triggers it
        // once instead of on both down and up.
        if (it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER && it.nativeKeyEvent.action == KeyEvent.ACTION_UP) {
            onDone()
        }
        // Returning false leaves the key event unconsumed, so the text field and its parents still
        // receive it.
        false
    }
    .pointerInteropFilter {
        // Every pointer event that reaches the field sets the shared flag to true. Callers that
        // read this flow can tell that the user has touched the search box.
        shouldKeepFocus.value = true
        // Returning false means touches are not consumed, so taps still place the cursor and focus
        // the field.
        false
    }
    .focusRequester(focusRequester)
    .onFocusChanged {
        // The callback runs only when focus is gained. Losing focus also triggers onFocusChanged
        // but does nothing here.
        if (it.isFocused) {
            onIsFocused()
        }
    }

/**
 * Decoration for both fields: a leading search icon, a hint that shows only while the text is
 * empty, the editable text, a clear icon that shows only while there is text, and an optional
 * bottom divider.
 */
@Composable
private fun SearchFieldDecorationBox(
    searchHintColor: Color,
    text: String,
    searchHintText: String,
    underscoreEnabled: Boolean,
    onClear: () -> Unit,
    innerTextField: @Composable () -> Unit,
) {
    Box {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = spacing.default, vertical = spacing.small),
                tint = searchHintColor
            )

            // weight(1f) gives this slot all the row width left after the two icons. Hint and text
            // are stacked in the same Box, so the hint sits exactly where the text starts.
            Box(modifier = Modifier.weight(1f)) {
                SearchHintText(
                    searchTextEmpty = text.isEmpty(),
                    hintText = searchHintText,
                    hintColor = searchHintColor
                )
                innerTextField()
            }

            ClearIcon(
                isVisible = text.isNotEmpty(),
                onClear = onClear
            )
        }
        // The divider is aligned to the bottom of the outer Box, so it overlays the bottom edge of
        // the row instead of adding a line below it.
        if (underscoreEnabled) {
            UrHorizontalDivider(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(top = spacing.default)
            )
        }
    }
}

/**
 * Same field as SearchQueryFieldView, but bound to a TextFieldValue so the caller also owns the
 * selection and cursor position. Here only the text is filtered and stripped of newlines, with no
 * length cap and no extra bottom padding on the field.
 */
@Composable
fun SearchQueryFieldWithTextFieldValueView(
    onDone: () -> Unit,
    onChange: (String) -> Unit,
    textFieldValue: MutableState<TextFieldValue>,
    focusRequester: FocusRequester,
    enabled: Boolean = true,
    searchHintText: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Done,
    ),
    shouldKeepFocus: MutableStateFlow<Boolean>,
    searchBarBackgroundColor: Color = themeColor.surfaceVariant,
    searchHintColor: Color = themeColor.outline,
    searchTextColor: Color = themeColor.onSurface,
    cursorColor: Color = themeColor.onSurface,
    underscoreEnabled: Boolean = false,
    searchInHeader: Boolean = false,
    onIsFocused: () -> Unit = {},
    padding: PaddingValues = PaddingValues(end = spacing.medium),
    filterInputCharacters: FilterInputCharacters = FilterInputCharacters.NONE,
) {
    @Composable
    fun SearchFieldContent() {
        // onValueChange copies the incoming value and replaces only its text, so the cursor and
        // selection the field reports are kept while the text is cleaned. onChange receives the
        // plain string.
        BasicTextField(
            value = textFieldValue.value,
            onValueChange = {
                textFieldValue.value = it.copy(
                    text = it.text.filterInputCharacters(
                        filterInputCharacters
                    ).replace("\n", "")
                )
                onChange(textFieldValue.value.text)
            },
            modifier = Modifier
                .searchField(
                    padding,
                    searchBarBackgroundColor,
                    shouldKeepFocus,
                    focusRequester,
                    onDone,
                    onIsFocused
                ),
            enabled = enabled,
            readOnly = false,
            textStyle = themeTypo.bodyLarge.copy(color = searchTextColor),
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onDone = { onDone() },
                onSearch = { onDone() }
            ),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(cursorColor),
            decorationBox = { innerTextField ->
                SearchFieldDecorationBox(
                    searchHintColor = searchHintColor,
                    text = textFieldValue.value.text,
                    searchHintText = searchHintText,
                    underscoreEnabled = underscoreEnabled,
                    onClear = {
                        focusRequester.requestFocus()
                        textFieldValue.value = textFieldValue.value.copy(text = "")
                        onChange("")
                    }
                ) {
                    // As in the String variant, the inner text field fills the weighted middle
                    // slot of the shared decoration.
                    innerTextField()
                }
            }
        )
    }

    // Same choice as in SearchQueryFieldView: wrap the field in the header container or render it
    // bare.
    if (searchInHeader) {
        SearchHeaderContainer {
            SearchFieldContent()
        }
    } else {
        SearchFieldContent()
    }
}

/**
 * Header background with asymmetric padding: a larger end inset and a very small top inset around
 * the search field.
 */
@Composable
private fun SearchHeaderContainer(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .padding(
                start = spacing.default,
                top = spacing.micro,
                end = spacing.medium,
                bottom = spacing.small,
            )
    ) {
        content()
    }
}

@Composable
fun ClearIcon(isVisible: Boolean, onClear: () -> Unit) {
    // The icon animates in when the text becomes non-empty and animates out when it is cleared,
    // following the isVisible value passed by the decoration.
    AnimatedVisibility(isVisible) {
        // The click target is the padded icon. In both fields, onClear first requests focus, then
        // empties the state and reports "" through onChange.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = spacing.medium)
                .clickable { onClear() },
            tint = themeColor.outline
        )
    }
}

@Composable
fun SearchHintText(searchTextEmpty: Boolean, hintText: String, hintColor: Color) {
    // The hint is composed only while the query is empty, so it disappears as soon as the first
    // character is accepted.
    if (searchTextEmpty) {
        // The hint is limited to one line with an ellipsis, so a long hint cannot make the
        // single-line field taller.
        UrText(
            text = hintText,
            color = hintColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = themeTypo.bodyLarge
        )
    }
}
