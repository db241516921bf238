package com.elterel.unitedrentals.bus.navigation

import com.elterel.unitedrentals.bus.RxBus

/**
 * Observable bus carrying navigation arguments.
 */
class NavigationBus : RxBus<NavigationArguments>()
