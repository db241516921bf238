/*
 * Maps each rental of a contract to an extend list item, keeping rental order, so a contract with
 * no rentals yields an empty list.
 */
package com.elterel.unitedrentals.equipment.presenters

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentListItem
import com.elterel.unitedrentals.equipment.extend.viewdata.mapToExtendEquipmentListItem

open class ExtendEquipmentListItemFactory {

    open fun fromContractEntity(contractEntity: ContractEntity): List<ExtendEquipmentListItem> {
        return contractEntity.rentals.map { it.mapToExtendEquipmentListItem() }
    }
}
