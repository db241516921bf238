/*
 * Publish bus typed to SessionExpiredEvent, shared by BusSessionExpiredEventNotifier's publish and
 * subscribe.
 */
package com.elterel.unitedrentals.bus.token

import com.elterel.unitedrentals.bus.RxPublishBus
import com.elterel.unitedrentals.data.token.SessionExpiredEvent

class SessionExpiredEventBus : RxPublishBus<SessionExpiredEvent>()
