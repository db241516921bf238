package com.elterel.unitedrentals.maintenance

import com.elterel.unitedrentals.bus.RxBus

/**
 * Carries the maintenance state read from remote config; a new subscriber gets the last state.
 */
open class MaintenanceBus : RxBus<MaintenanceEvent>()
