/*
 * Pairs copy and share callbacks, each receiving the string to act on.
 */
package com.elterel.unitedrentals.settings.viewdata

data class ContextMenuData(val onCopy: (String) -> Unit, val onShare: (String) -> Unit)
