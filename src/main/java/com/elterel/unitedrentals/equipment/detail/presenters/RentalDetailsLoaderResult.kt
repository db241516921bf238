/*
 * Pairs the cached rental entity chosen by RentalDetailLoader.load with the view data mapped from
 * it.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData

class RentalDetailsLoaderResult(val entity: RentableEntity, val model: RentalDetailViewData)
