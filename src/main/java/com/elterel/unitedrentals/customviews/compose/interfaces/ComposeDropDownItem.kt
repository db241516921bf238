/*
 * Declares the dropdown entry contract: separate observable names for field and list.
 */
package com.elterel.unitedrentals.customviews.compose.interfaces

import androidx.compose.runtime.MutableState

interface ComposeDropDownItem {
    val fieldItemName: MutableState<String>
    val listItemName: MutableState<String>
}
