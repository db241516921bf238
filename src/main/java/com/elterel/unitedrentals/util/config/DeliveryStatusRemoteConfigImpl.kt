/*
 * Exposes the remote-config list of driver-name values used by delivery status. The getter reads
 * the raw string and parses it with DataParser on every access, so it always reflects the
 * currently activated config.
 */
package com.elterel.unitedrentals.util.config

import com.elterel.unitedrentals.data.util.DataParser
import com.elterel.unitedrentals.urshared.transactions.viewdata.DeliveryStatusRemoteConfig

class DeliveryStatusRemoteConfigImpl(
    private val configService: ConfigService,
    private val dataParser: DataParser
) : DeliveryStatusRemoteConfig {

    /**
     * There is no caching, so a newly activated config is picked up on the next read without any
     * reset.
     */
    override val deliveryStatusNotAvailableDriverName: List<String> get() {
        val key = configService.getStringByKey(REMOTE_CONFIG_DETAILED_STATUS_NOT_AVAILABLE_DRIVER_NAME)
        return dataParser.parseToListOfStrings(key)
    }

    companion object {
        private const val REMOTE_CONFIG_DETAILED_STATUS_NOT_AVAILABLE_DRIVER_NAME =
            "delivery_detailed_status_not_available_driver_name"
    }
}
