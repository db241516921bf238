/*
 * Bus that carries UpdateAppEvent values between publishers and subscribers.
 */
package com.elterel.unitedrentals.maintenance

import com.elterel.unitedrentals.bus.RxBus

open class UpdateAppBus : RxBus<UpdateAppEvent>()
