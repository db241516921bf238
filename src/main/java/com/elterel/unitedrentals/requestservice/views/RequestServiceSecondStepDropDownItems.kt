/*
 * Draws a column of tappable text options built from a list of labels. A tap writes the label into
 * the caller-owned selection state and sets the caller-owned expanded flag to false. Both states
 * live outside this class.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing

internal class RequestServiceSecondStepDropDownItems(
    private val states: List<String>, private val state: MutableState<String>,
    private val expanded: MutableState<Boolean>
) {
    /**
     * Declared as a ColumnScope extension, so it can only be invoked from inside a column-scoped
     * content block.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Emits one row per label in list order; an empty list gives an empty column, and
            // duplicate labels set the same value.
            states.forEach { label ->
                UrText(text = label,
                    modifier = Modifier
                        .clickable(onClick = {
                            state.value = label
                            expanded.value = false
                        })
                        .padding(spacing.medium)
                        .fillMaxWidth()
                )
            }
        }
    }
}
