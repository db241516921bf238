/*
 * Maps a device type string: null or empty gives null, exactly "DSE" gives DSE, anything else
 * OTHER.
 */
package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.DeviceSource

internal class DeviceSourceMapper {
    fun map(type: String?): DeviceSource? = when {
        type.isNullOrEmpty() -> null
        type == "DSE" -> DeviceSource.DSE
        else -> DeviceSource.OTHER
    }
}
