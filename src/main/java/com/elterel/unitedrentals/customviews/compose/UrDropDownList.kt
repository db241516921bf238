/*
 * Two Compose drop-down selectors whose open/closed flag and current selection live in
 * MutableState objects owned by the caller. The generic one shows the chosen item's field name in
 * a read-only outlined text field and lists each item's list name in an exposed menu anchored to
 * that field. The string one shows the chosen text beside an arrow in a rounded, tinted box, and a
 * tap on it toggles a plain DropdownMenu. In both, tapping a row stores the item, closes the menu
 * and only then calls onValueChanged, so the callback sees the state already updated. A private
 * helper draws the arrow, which points up while the menu is open.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.interfaces.ComposeDropDownItem
import com.elterel.unitedrentals.util.ui.theme.outlinedTextFieldColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Reads and writes both expanded and selectedItem, so the caller must keep them across
 * recompositions. selectedItem needs a value before the first composition because the field reads
 * it at once. An empty items list still opens a menu, but it has no rows.
 */
@Composable
fun <T : ComposeDropDownItem> UrDropDownList(
    expanded: MutableState<Boolean>,
    label: String,
    items: List<T>,
    onValueChanged: (T) -> Unit,
    selectedItem: MutableState<T>,
) {
    // The expand-change lambda ignores the value the box requests and flips the flag itself. It is
    // remembered per MutableState instance, so it is rebuilt only when a different state object is
    // passed in.
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = remember(expanded) {
            { expanded.value = !expanded.value }
        },
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // With readOnly set and a no-op onValueChange, the text changes only through
            // selectedItem. menuAnchor marks this field as the anchor the exposed menu is placed
            // against and the target that opens it.
            UrOutlinedTextField(
                value = selectedItem.value.fieldItemName.value,
                onValueChange = { },
                modifier = Modifier.padding(vertical = spacing.small).menuAnchor().fillMaxWidth(),
                readOnly = true,
                label = { UrTextUnspecifiedTextColor(label) },
                trailingIcon = {
                    DropDownIcon(
                        isExpanded = expanded.value,
                        contentDescription = label,
                    )
                },
                colors = outlinedTextFieldColors,
            )
        }

        Box {
            // Dismissal, such as a tap outside or the back action, only sets the flag to false and
            // never toggles it, so a dismiss cannot reopen the menu.
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = remember(expanded) {
                    { expanded.value = false }
                },
                modifier = Modifier.background(themeColor.surface),
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Rows show listItemName while the field shows fieldItemName, so the same item
                    // may read differently in the list and in the field.
                    items.forEach { item: T ->
                        UrText(
                            text = item.listItemName.value,
                            modifier = Modifier
                                .clickable {
                                    // Assigning before the callback means that if onValueChanged
                                    // writes selectedItem again, its value is the one that
                                    // remains.
                                    selectedItem.value = item
                                    expanded.value = false
                                    onValueChanged(item)
                                }
                                .padding(spacing.medium)
                                .fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Default padding puts a medium gap before the arrow. The string selector passes zero padding so
 * the arrow sits right against its text.
 */
@Composable
private fun DropDownIcon(
    isExpanded: Boolean,
    contentDescription: String,
    paddingValues: PaddingValues = PaddingValues(start = spacing.medium),
    color: Color = themeColor.outline,
) {
    Icon(
        imageVector = if (isExpanded) Icons.Default.ArrowDropUp else Icons.Default.ArrowDropDown,
        contentDescription = contentDescription,
        modifier = Modifier.padding(paddingValues),
        tint = color,
    )
}

/**
 * A string-only variant with no label and no exposed menu box. Its colours and text style default
 * to theme values and can be overridden.
 */
@Composable
fun UrStringDropDownList(
    expanded: MutableState<Boolean>,
    items: List<String>,
    onValueChanged: (String) -> Unit,
    selectedItem: MutableState<String>,
    backgroundColor: Color = themeColor.primaryContainer,
    textStyle: TextStyle = themeTypo.bodyMedium,
    color: Color = themeColor.onSurface,
) {
    Box(
        modifier = Modifier.background(backgroundColor, shape = RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The whole row, text and arrow together, is the click target, and each tap flips
        // expanded. The lambda is remembered per state object, as in the generic selector.
        Row(
            modifier = Modifier.clickable(
                onClick = remember(expanded) {
                    { expanded.value = !expanded.value }
                },
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            UrText(
                text = selectedItem.value,
                modifier = Modifier.padding(start = spacing.nano),
                color = color,
                textAlign = TextAlign.Center,
                style = textStyle,
            )

            DropDownIcon(
                isExpanded = expanded.value,
                contentDescription = "",
                paddingValues = PaddingValues(spacing.none),
                color = color,
            )
        }

        Box {
            // The dismiss lambda only closes the menu, matching the generic selector, so taps
            // outside never flip the flag back to open.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = remember(expanded) {
                    { expanded.value = false }
                },
                modifier = Modifier.background(themeColor.surface),
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    items.forEach { item: String ->
                        UrText(
                            text = item,
                            modifier = Modifier
                                .clickable {
                                    // The order of steps matches the generic selector: the item is
                                    // stored and the menu closed before the caller is notified.
                                    selectedItem.value = item
                                    expanded.value = false
                                    onValueChanged(item)
                                }
                                .padding(spacing.small)
                                .fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }
}
