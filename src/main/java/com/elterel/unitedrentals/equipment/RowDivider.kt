/*
 * List item with no data that marks a divider row.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.core.base.ListItem

class RowDivider : ListItem
