/*
 * Turns a contract's rentals into extend-equipment list items, one per rental and in the same
 * order. The class and its method are open, so they can be overridden.
 */
package com.elterel.unitedrentals.equipment.presenters

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentListItem
import com.elterel.unitedrentals.equipment.extend.viewdata.mapToExtendEquipmentListItem

open class ExtendEquipmentListItemMapper {

    open fun map(contractEntity: ContractEntity): List<ExtendEquipmentListItem> =
        contractEntity.rentals.map { it.mapToExtendEquipmentListItem() }
}
