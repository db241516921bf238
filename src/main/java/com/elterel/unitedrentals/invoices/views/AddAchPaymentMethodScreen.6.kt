package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.google.common.collect.ImmutableList
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.viewdata.AchTransactionType
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

// Radio button group that lets the user pick one ACH transaction type from a list of labelled options.
@Composable
private fun RadioButtons(
    list: ImmutableList<Pair<String, AchTransactionType>>,
    state: MutableState<AchTransactionType>,
    onSelectionChanged: () -> Unit
) {
    // Options share the width evenly, with small side padding and medium top padding setting the
    // group off from the content above.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getSpacing().small)
            .padding(top = getSpacing().medium),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Selection is by equality with state.value: if it matches no option, none shows selected;
        // if two options carry equal types, both do.
        list.forEach { item ->
            val isSelected = item.second == state.value
            // Making the whole row selectable with the radio-button role lets taps on the label
            // select the option too.
            Row(
                modifier = Modifier.selectable(
                    selected = isSelected,
                    role = Role.RadioButton,
                    onClick = { state.value = item.second }
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically

            ) {
                RadioButton(
                    selected = item.second == state.value,
                    onClick = {
                        state.value = item.second
                        onSelectionChanged()
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = getThemeColor().primary,
                        unselectedColor = getThemeColor().outline,
                        disabledSelectedColor = getThemeColor().outline
                    )
                )
                // End padding keeps this label from crowding the next option's button.
                UrText(
                    item.first,
                    modifier = Modifier.padding(end = getSpacing().default),
                    color = getThemeColor().onSurface,
                    style = getThemeTypo().bodyLarge
                )
            }
        }
    }
}
