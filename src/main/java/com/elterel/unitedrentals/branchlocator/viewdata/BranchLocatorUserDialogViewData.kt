/*
 * Content for a two-button dialog: text may be null, and only button one has a click handler.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

data class BranchLocatorUserDialogViewData(
    val header: String,
    val text: String?,
    val buttonOneText: String,
    val buttonTwoText: String,
    val onButtonOneClick: () -> Unit
)
