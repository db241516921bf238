/*
 * Callback that a label row runs when its text is tapped.
 */
package com.elterel.unitedrentals.base.list.label

interface LabelListItemAction {
    fun onClick()
}
