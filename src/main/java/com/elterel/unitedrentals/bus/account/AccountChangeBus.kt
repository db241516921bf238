package com.elterel.unitedrentals.bus.account

import com.elterel.unitedrentals.bus.RxBus

/**
 * Account change bus.
 */
class AccountChangeBus : RxBus<AccountChangeState>()
