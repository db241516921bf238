/*
 * Typed RxBus carrying UnauthorizedState events from publishers to subscribers.
 */
package com.elterel.unitedrentals.bus.token

import com.elterel.unitedrentals.bus.RxBus
import com.elterel.unitedrentals.data.token.UnauthorizedState

class UnauthorizedEventBus : RxBus<UnauthorizedState>()
