package com.elterel.unitedrentals.bus.eam

import com.elterel.unitedrentals.bus.RxBus

/** * The RxBus container with the state of equipment fetching from dashboard. */
class EamBus : RxBus<EamState>()
