package com.elterel.unitedrentals.urshared.ui.equipment.list

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.data.inmemory.InMemoryCache

/**
 * In-memory cache for the last-rendered [SharedViewData] of the equipment list.
 *
 * Populated after every successful equipment list composition.
 */
class EquipmentListStateCache : InMemoryCache<SharedViewData>()
