/*
 * Data-less marker item that selects the empty-state row in equipment lists.
 */
package com.elterel.unitedrentals.dashboard.equipment.items

import com.elterel.unitedrentals.core.base.ListItem

class EmptyEquipmentListItem : ListItem
