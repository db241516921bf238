/*
 * Renders one purchase-order filter row, with the order number and a pluralized item count stacked
 * on the left and a check icon on the right when the item is selected. The row's modifier comes
 * from getFilterItemModifier, which receives the current item, the displayed text, the padding and
 * the click callback.
 */
package com.elterel.unitedrentals.equipment.filters.purchaseorder

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.filters.getFilterItemModifier
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun PurchaseOrderListItemView(purchaseOrderSelectorListItem: PurchaseOrderListItem, paddingValue: PaddingValues, onClick: (PurchaseOrderListItem) -> Unit) {
    // rememberUpdatedState hands back a State that is refreshed with the newest item on every
    // recomposition, so reading .value gives the modifier the current item.
    val updatedItem = rememberUpdatedState(purchaseOrderSelectorListItem)
    // An empty order number falls back to the localized unknown string. The same resolved text is
    // both shown and passed to the modifier, so the two always match.
    val purchaseOrderText = if (purchaseOrderSelectorListItem.purchaseOrderNumber.isEmpty()) stringResource(id = R.string.unknown) else purchaseOrderSelectorListItem.purchaseOrderNumber
    Row(modifier = Modifier.getFilterItemModifier(
        updatedItem.value,
        purchaseOrderText,
        paddingValue,
        onClick), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            UrText(
                text = purchaseOrderText,
                textStyle = themeTypo.bodyLarge,
                color = themeColor.onSurface,
            )
            // The count serves both as the quantity that picks the plural form and as the format
            // argument. In English, 1 selects the singular form and 3 the plural.
            UrText(
                text = pluralStringResource(id = R.plurals.filter_items_count, count = purchaseOrderSelectorListItem.count, purchaseOrderSelectorListItem.count), textStyle = themeTypo.labelMedium.bolded(), color = customLightColors.primaryLow
            )
        }
        if(purchaseOrderSelectorListItem.isSelected) {
            // fillMaxHeight with centered arrangement places the check mid-height in the row,
            // while the text column stays top-aligned.
            Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
                Image(
                    painter = painterResource(id = R.drawable.ic_check), contentDescription = ""
                )
            }
        }
    }
}
