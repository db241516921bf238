package com.elterel.unitedrentals.maintenance

import com.elterel.unitedrentals.data.util.DataParser
import com.elterel.unitedrentals.util.config.ConfigService

/**
 * Reads the remote "maintenance" value again and publishes it on the bus, as the presenter does
 * at screen start. Nothing is published when the value cannot be parsed.
 */
class MaintenanceRunnable(
    private val maintenanceBus: MaintenanceBus,
    private val configService: ConfigService,
    private val dataParser: DataParser
) : Runnable {

    override fun run() {
        dataParser.parseToMaintenanceEntity(configService.getStringByKey("maintenance"))?.let {
            maintenanceBus.publish(
                if (it.isActive) {
                    MaintenanceEvent.MaintenanceOnEvent(it.title, it.body)
                } else {
                    MaintenanceEvent.MaintenanceOffEvent
                }
            )
        }
    }
}
