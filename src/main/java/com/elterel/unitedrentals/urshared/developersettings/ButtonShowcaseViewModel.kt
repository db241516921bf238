/*
 * Builds a fixed catalogue of every button style in every size and publishes it once as screen
 * content through a read-only state flow. The flow starts at UiState.Initial. The init block
 * launches load in viewModelScope, which replaces that state with UiState.Content wrapping one
 * vertically scrolling column. Nothing updates the state afterwards, so a collector sees Initial
 * and then that single Content value, or only Content if it subscribes later.
 */
package com.elterel.unitedrentals.urshared.developersettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonSize
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.ui.da.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ButtonShowcaseViewModel : ViewModel() {

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { load() }
    }

    private fun load() {
        // buildShowcase does no suspending or failing work, so the content is produced in one
        // synchronous step inside the launched coroutine.
        _uiState.value = UiState.Content(buildShowcase())
    }

    // One header per button style, followed by that style in every size.
    private fun buildShowcase(): ColumnViewData =
        SharedThemeButton.entries.flatMap { purpose ->
            val headerId = "header_${purpose.name}"
            // Only the first character of the enum name is uppercased and the rest is left
            // unchanged, so a name such as "primary" becomes "Primary" and "PRIMARY" stays as it
            // is.
            val label = purpose.name.replaceFirstChar { it.uppercase() }

            buildList {
                add(TextViewData(id = headerId, text = label))
                // Ids join the style and size names, so they are distinct whenever enum names are.
                // With S styles and Z sizes the column holds S × (Z + 1) items; for example, 3
                // styles and 4 sizes give 15.
                ButtonSize.entries.forEach { size ->
                    add(
                        ButtonViewData(
                            id = "button_${purpose.name}_${size.name}",
                            text = "${size.name} – ${purpose.name}",
                            type = purpose,
                            size = size,
                        )
                    )
                }
            }
        }.let { components ->
            ColumnViewData(
                id = "button_showcase_column",
                spacing = 12,
                items = components,
                verticallyScroll = true,
                paddingHorizontal = 16,
                paddingVertical = 16,
            )
        }
}
