/*
 * Composable outlined text field that caps its text at maxChars and shows a pluralized
 * characters-left count beneath it. The text lives in caller-owned MutableState, so edits and
 * outside changes both reach the field, and each edit goes through onValueChange, which trims
 * overflow and updates the count that the hint reads.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.util.ui.theme.outlinedTextFieldColors
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun OutlinedTextFieldCharsLimitHint(
    maxChars: Int, modifier: Modifier = Modifier, placeholder: String = "", label: String = "",
    text: MutableState<String>,
) {

    // Recomputed from the current text and maxChars whenever either changes, including changes
    // made from outside this field.
    val charsLeftQuantity = remember(maxChars, text.value) { mutableIntStateOf(maxChars - text.value.length) }

    // Remembered per maxChars and state object, so recompositions reuse one callback; for example,
    // with maxChars 5, pasting "abcdefg" stores "abcde" and sets the count to 0.
    val onValueChange = remember(maxChars, text) {
        { changedText: String ->
            text.value = if (changedText.length <= maxChars) {
                changedText
            } else {
                // Keeps only the first maxChars characters and drops the rest.
                changedText.substring(startIndex = 0, endIndex = maxChars)
            }
            charsLeftQuantity.intValue = maxChars - text.value.length
        }
    }

    Column {
        UrOutlinedTextField(
            value = text.value,
            onValueChange = onValueChange,
            modifier = modifier,
            label = {
                if (label.isNotEmpty()) {
                    UrTextUnspecifiedTextColor(text = label, textAlign = TextAlign.Start)
                }
            },
            placeholder = {
                if (placeholder.isNotEmpty()) {
                    UrTextUnspecifiedTextColor(text = placeholder)
                }
            },
            colors = outlinedTextFieldColors
        )
        // The count is passed twice, once to pick the plural form and once as the format argument.
        val charsLeftText =
            pluralStringResource(R.plurals.x_characters_left,
                charsLeftQuantity.intValue,
                charsLeftQuantity.intValue)
        UrText(text = charsLeftText,
            color = themeColor.outline,
            style = themeTypo.labelSmall)
    }
}
